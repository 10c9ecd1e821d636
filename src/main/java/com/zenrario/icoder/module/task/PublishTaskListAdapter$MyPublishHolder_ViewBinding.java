/*
 * Binds the views of one task-list row onto a MyPublishHolder and later releases them. The
 * constructor looks up each view by resource id inside the given source view and stores it in the
 * holder field of the same name. unbind clears those same fields so the holder stops referring to
 * the row's views. One instance serves one holder, and unbind may run only once; after that the
 * binding keeps no target.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class PublishTaskListAdapter$MyPublishHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set to null as soon as unbind starts, and that
   * null is how a second unbind call is detected.
   */
  public PublishTaskListAdapter.MyPublishHolder target;

  /**
   * Must run on the UI thread. Every lookup is a required one: if an id is absent from source, or
   * the view found is not of the requested class, the library call throws. The quoted field name
   * in each call goes into that error message, so a missing view fails at bind time rather than on
   * first use.
   */
  @UiThread
  public PublishTaskListAdapter$MyPublishHolder_ViewBinding(PublishTaskListAdapter.MyPublishHolder target,
      View source) {
    this.target = target;

    // itemTask is stored as a plain View with no type check, because the holder declares it as
    // View. Every other field is checked against the widget class passed as the last argument.
    target.itemTask = Utils.findRequiredView(source, R.id.itemTask, "field 'itemTask'");
    target.taskIcon = Utils.findRequiredViewAsType(source, R.id.taskIcon, "field 'taskIcon'", ImageView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.taskTitle, "field 'taskTitle'", TextView.class);
    target.projectName = Utils.findRequiredViewAsType(source, R.id.projectName, "field 'projectName'", TextView.class);
    target.moneyTextView = Utils.findRequiredViewAsType(source, R.id.moneyTextView, "field 'moneyTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.recommendTime = Utils.findRequiredViewAsType(source, R.id.recommendTime, "field 'recommendTime'", TextView.class);
    target.topTime = Utils.findRequiredViewAsType(source, R.id.topTime, "field 'topTime'", TextView.class);
    target.reviewLayout = Utils.findRequiredViewAsType(source, R.id.reviewLayout, "field 'reviewLayout'", FrameLayout.class);
    target.reviewCount = Utils.findRequiredViewAsType(source, R.id.reviewCount, "field 'reviewCount'", TextView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommendLayout, "field 'recommendLayout'", FrameLayout.class);
    target.exposureLayout = Utils.findRequiredViewAsType(source, R.id.exposureLayout, "field 'exposureLayout'", FrameLayout.class);
    target.exposureTextView = Utils.findRequiredViewAsType(source, R.id.exposureTextView, "field 'exposureTextView'", TextView.class);
    target.downLayout = Utils.findRequiredViewAsType(source, R.id.downLayout, "field 'downLayout'", FrameLayout.class);
    target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.cancelLayout, "field 'cancelLayout'", FrameLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.deleteLayout, "field 'deleteLayout'", FrameLayout.class);
    target.rejectLayout = Utils.findRequiredViewAsType(source, R.id.rejectLayout, "field 'rejectLayout'", FrameLayout.class);
    target.modifyLayout = Utils.findRequiredViewAsType(source, R.id.modifyLayout, "field 'modifyLayout'", FrameLayout.class);
    target.upLayout = Utils.findRequiredViewAsType(source, R.id.upLayout, "field 'upLayout'", FrameLayout.class);
    target.topJobLayout = Utils.findRequiredViewAsType(source, R.id.topJobLayout, "field 'topJobLayout'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", FrameLayout.class);
    target.refreshTextView = Utils.findRequiredViewAsType(source, R.id.refreshTextView, "field 'refreshTextView'", TextView.class);
  }

  /**
   * Reads the target and nulls it before touching any field. A repeat call therefore finds null
   * and throws IllegalStateException instead of clearing twice. Overriding subclasses must call
   * this method through super.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishTaskListAdapter.MyPublishHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled here, one for one. A field added to the constructor
    // needs a matching line below, or the holder will keep that view after unbind.
    target.itemTask = null;
    target.taskIcon = null;
    target.taskTitle = null;
    target.projectName = null;
    target.moneyTextView = null;
    target.countTextView = null;
    target.timeLayout = null;
    target.recommendTime = null;
    target.topTime = null;
    target.reviewLayout = null;
    target.reviewCount = null;
    target.recommendLayout = null;
    target.exposureLayout = null;
    target.exposureTextView = null;
    target.downLayout = null;
    target.cancelLayout = null;
    target.deleteLayout = null;
    target.rejectLayout = null;
    target.modifyLayout = null;
    target.upLayout = null;
    target.topJobLayout = null;
    target.refreshLayout = null;
    target.refreshTextView = null;
  }
}
