/*
 * Binds the picture step row shared by step types 2 and 4 into StepPicShowHolder. It covers the
 * number, the title, the caption, the image and the save button, and releases them on unbind.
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

public class TaskDetailAdapter$StepPicShowHolder_ViewBinding implements Unbinder {
  public TaskDetailAdapter.StepPicShowHolder target;

  @UiThread
  public TaskDetailAdapter$StepPicShowHolder_ViewBinding(TaskDetailAdapter.StepPicShowHolder target,
      View source) {
    this.target = target;

    target.stepNumber = Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", TextView.class);
    target.stepTitle = Utils.findRequiredViewAsType(source, R.id.stepTitle, "field 'stepTitle'", TextView.class);
    target.picTips = Utils.findRequiredViewAsType(source, R.id.picTips, "field 'picTips'", TextView.class);
    // showPic must be an ImageView because the adapter loads the step image into it with Glide.
    // The other four views are TextViews.
    target.showPic = Utils.findRequiredViewAsType(source, R.id.showPic, "field 'showPic'", ImageView.class);
    target.saveCode = Utils.findRequiredViewAsType(source, R.id.saveCode, "field 'saveCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailAdapter.StepPicShowHolder target = this.target;
    // Reading target into a local before clearing the field keeps the holder reachable for the
    // nulling below, while any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepNumber = null;
    target.stepTitle = null;
    target.picTips = null;
    target.showPic = null;
    target.saveCode = null;
  }
}
