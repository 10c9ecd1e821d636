/*
 * Binds the picture-answer row for step type 5 into StepPicSubmitHolder and releases it on unbind.
 * The row holds the step's sample image plus the collect button, the collected image and the
 * cancel control.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class TaskDetailAdapter$StepPicSubmitHolder_ViewBinding implements Unbinder {
  public TaskDetailAdapter.StepPicSubmitHolder target;

  @UiThread
  public TaskDetailAdapter$StepPicSubmitHolder_ViewBinding(
      TaskDetailAdapter.StepPicSubmitHolder target, View source) {
    this.target = target;

    target.stepNumber = Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", TextView.class);
    target.stepTitle = Utils.findRequiredViewAsType(source, R.id.stepTitle, "field 'stepTitle'", TextView.class);
    target.picTips = Utils.findRequiredViewAsType(source, R.id.picTips, "field 'picTips'", TextView.class);
    target.showPic = Utils.findRequiredViewAsType(source, R.id.showPic, "field 'showPic'", ImageView.class);
    // btnCollect is requested as a TextView while btnCancel is requested as an ImageView. These
    // types must match the holder's field types and the widgets in the layout, or binding fails.
    target.btnCollect = Utils.findRequiredViewAsType(source, R.id.btnCollect, "field 'btnCollect'", TextView.class);
    target.showCollectPic = Utils.findRequiredViewAsType(source, R.id.showCollectPic, "field 'showCollectPic'", ImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailAdapter.StepPicSubmitHolder target = this.target;
    // Throws on a repeated unbind, because the field is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven view fields are nulled, matching the seven looked up in the constructor.
    target.stepNumber = null;
    target.stepTitle = null;
    target.picTips = null;
    target.showPic = null;
    target.btnCollect = null;
    target.showCollectPic = null;
    target.btnCancel = null;
  }
}
