/*
 * Assigns the twelve view fields of AdminTaskReportDetailActivity from a view tree and clears them
 * again. The one-argument constructor hands the window's decor view to the two-argument one, which
 * looks up each id and stores the view in the matching field. unbind nulls the same fields and its
 * stored target.
 */
package com.zenrario.icoder.module.complaint;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

/**
 * Binds this activity's views. It is created by ButterKnife.bind(this), which must run after
 * setContentView so the ids can be found.
 */
public class AdminTaskReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  public AdminTaskReportDetailActivity target;

  @UiThread
  public AdminTaskReportDetailActivity_ViewBinding(AdminTaskReportDetailActivity target) {
    // The decor view is the window's root, so every id inflated by setContentView is reachable
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminTaskReportDetailActivity_ViewBinding(AdminTaskReportDetailActivity target, View source) {
    this.target = target;

    // The toolbar ids come from com.renletor.skillexchange.R and the rest from
    // com.zenrario.icoder.R. Both must be present in the inflated layout.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // titleLayout is a plain View field, so it is fetched without a type check and any view class
    // with that id fits.
    target.titleLayout = Utils.findRequiredView(source, com.zenrario.icoder.R.id.titleLayout, "field 'titleLayout'");
    target.taskIcon = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskIcon, "field 'taskIcon'", ImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskName, "field 'taskName'", TextView.class);
    target.taskMoney = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskMoney, "field 'taskMoney'", TextView.class);
    target.reportTitle = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.reportTitle, "field 'reportTitle'", TextView.class);
    target.reportContent = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.reportContent, "field 'reportContent'", TextView.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.uploadImage, "field 'uploadImage'", ImageView.class);
    // Each typed lookup throws IllegalStateException naming the quoted field if the id is absent
    // or the view has another type.
    target.goodButton = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.goodButton, "field 'goodButton'", Button.class);
    target.badButton = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.badButton, "field 'badButton'", Button.class);
    target.noActionButton = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.noActionButton, "field 'noActionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminTaskReportDetailActivity target = this.target;
    // A second unbind throws instead of doing nothing, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected while the activity object itself
    // still lives.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.titleLayout = null;
    target.taskIcon = null;
    target.taskName = null;
    target.taskMoney = null;
    target.reportTitle = null;
    target.reportContent = null;
    target.uploadImage = null;
    target.goodButton = null;
    target.badButton = null;
    target.noActionButton = null;
  }
}
