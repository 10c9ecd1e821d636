/*
 * Assigns the thirteen view fields of TaskReportDetailActivity from a view tree and clears them on
 * unbind. The one-argument constructor passes the window's decor view to the two-argument one,
 * which looks up each id. unbind nulls the same fields and the target.
 */
package com.zenrario.icoder.module.complaint;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class TaskReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which relies on that to reject a second call.
   */
  public TaskReportDetailActivity target;

  @UiThread
  public TaskReportDetailActivity_ViewBinding(TaskReportDetailActivity target) {
    // Every view inflated by setContentView sits under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskReportDetailActivity_ViewBinding(TaskReportDetailActivity target, View source) {
    this.target = target;

    // The view under this id must be a FrameLayout because the field is typed so; any other class
    // makes the lookup throw.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    // toolbarBack, toolbarTitle and progressBar come from com.renletor.skillexchange.R and the other
    // ids from com.zenrario.icoder.R. All must exist in the layout.
    target.toolbarBack = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.taskIcon = Utils.findRequiredViewAsType(source, R.id.taskIcon, "field 'taskIcon'", ImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.taskMoney = Utils.findRequiredViewAsType(source, R.id.taskMoney, "field 'taskMoney'", TextView.class);
    // The three report views bind to fields with other names: reportTitle to complaintTitle,
    // reportDesc to complaintDesc and reportContent to complaintContent. The quoted text names the
    // field in any error.
    target.complaintTitle = Utils.findRequiredViewAsType(source, R.id.reportTitle, "field 'complaintTitle'", TextView.class);
    target.complaintDesc = Utils.findRequiredViewAsType(source, R.id.reportDesc, "field 'complaintDesc'", TextView.class);
    // Here reportContent must be an EditText, while the admin screen binds the same id as a
    // TextView from its own layout.
    target.complaintContent = Utils.findRequiredViewAsType(source, R.id.reportContent, "field 'complaintContent'", EditText.class);
    target.addPhotoImageView = Utils.findRequiredViewAsType(source, R.id.addPhotoImageView, "field 'addPhotoImageView'", ImageView.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.uploadImage, "field 'uploadImage'", ImageView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskReportDetailActivity target = this.target;
    // Throws on a repeat call rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's hold on its views.
    target.toolbar = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.taskIcon = null;
    target.taskName = null;
    target.taskMoney = null;
    target.complaintTitle = null;
    target.complaintDesc = null;
    target.complaintContent = null;
    target.addPhotoImageView = null;
    target.uploadImage = null;
    target.submitButton = null;
    target.progressBar = null;
  }
}
