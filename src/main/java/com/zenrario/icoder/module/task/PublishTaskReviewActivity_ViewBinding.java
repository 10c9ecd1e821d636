/*
 * Binds PublishTaskReviewActivity's view fields by looking up each id in a source view, and clears
 * them again in unbind. Both constructors fill the same eighteen fields, and unbind nulls that
 * same set and detaches the target, so it can run only once. The lookups need the layout already
 * inflated, which is why binding comes after setContentView.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class PublishTaskReviewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  public PublishTaskReviewActivity target;

  @UiThread
  public PublishTaskReviewActivity_ViewBinding(PublishTaskReviewActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskReviewActivity_ViewBinding(PublishTaskReviewActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type. A layout change therefore breaks binding immediately rather than leaving a
    // null field.
    target.verifiedTaskCount = Utils.findRequiredViewAsType(source, R.id.verifiedTaskCount, "field 'verifiedTaskCount'", TextView.class);
    target.verifyingTaskCount = Utils.findRequiredViewAsType(source, R.id.verifyingTaskCount, "field 'verifyingTaskCount'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.taskName, "field 'taskName'", TextView.class);
    target.joinTime = Utils.findRequiredViewAsType(source, R.id.joinTime, "field 'joinTime'", TextView.class);
    target.submitTime = Utils.findRequiredViewAsType(source, R.id.submitTime, "field 'submitTime'", TextView.class);
    // middleBg, line1 and line3 are bound as plain View, so no type check applies to them.
    target.middleBg = Utils.findRequiredView(source, R.id.middleBg, "field 'middleBg'");
    target.lastPage = Utils.findRequiredViewAsType(source, R.id.lastPage, "field 'lastPage'", TextView.class);
    target.rejectTask = Utils.findRequiredViewAsType(source, R.id.rejectTask, "field 'rejectTask'", TextView.class);
    target.passTask = Utils.findRequiredViewAsType(source, R.id.passTask, "field 'passTask'", TextView.class);
    target.nextPage = Utils.findRequiredViewAsType(source, R.id.nextPage, "field 'nextPage'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.complaintTextView = Utils.findRequiredViewAsType(source, R.id.complaintTextView, "field 'complaintTextView'", TextView.class);
    target.chatTextView = Utils.findRequiredViewAsType(source, R.id.chatTextView, "field 'chatTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskReviewActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.verifiedTaskCount = null;
    target.verifyingTaskCount = null;
    target.userAvatar = null;
    target.taskName = null;
    target.joinTime = null;
    target.submitTime = null;
    target.middleBg = null;
    target.lastPage = null;
    target.rejectTask = null;
    target.passTask = null;
    target.nextPage = null;
    target.line1 = null;
    target.line3 = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.complaintTextView = null;
    target.chatTextView = null;
    target.recyclerView = null;
  }
}
