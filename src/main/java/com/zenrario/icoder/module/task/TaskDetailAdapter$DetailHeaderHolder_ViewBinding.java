/*
 * Wires the task detail header row's views into a DetailHeaderHolder and releases them again. The
 * constructor looks up each view by id inside the row's view and stores it in the holder field of
 * the same name. unbind hands those references back and can run once per binding. ButterKnife.bind
 * in DetailHeaderHolder finds this class by the holder's binary name plus _ViewBinding, so the
 * class name has to follow the nested class name.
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

public class TaskDetailAdapter$DetailHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind is detected.
   */
  public TaskDetailAdapter.DetailHeaderHolder target;

  /**
   * Must run on the main thread. Each lookup throws an exception naming the field when the id is
   * missing from source or the view is not of the requested class. The header layout therefore has
   * to contain all eighteen ids with these widget types.
   */
  @UiThread
  public TaskDetailAdapter$DetailHeaderHolder_ViewBinding(TaskDetailAdapter.DetailHeaderHolder target,
      View source) {
    this.target = target;

    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userID = Utils.findRequiredViewAsType(source, R.id.userID, "field 'userID'", TextView.class);
    target.taskID = Utils.findRequiredViewAsType(source, R.id.taskID, "field 'taskID'", TextView.class);
    target.taskNum = Utils.findRequiredViewAsType(source, R.id.taskNum, "field 'taskNum'", TextView.class);
    target.taskPass = Utils.findRequiredViewAsType(source, R.id.taskPass, "field 'taskPass'", TextView.class);
    target.submitLimit = Utils.findRequiredViewAsType(source, R.id.submitLimit, "field 'submitLimit'", TextView.class);
    target.auditLimit = Utils.findRequiredViewAsType(source, R.id.auditLimit, "field 'auditLimit'", TextView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.taskTitle, "field 'taskTitle'", TextView.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.taskType, "field 'taskType'", TextView.class);
    target.taskClass = Utils.findRequiredViewAsType(source, R.id.taskClass, "field 'taskClass'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.taskReward = Utils.findRequiredViewAsType(source, R.id.taskReward, "field 'taskReward'", TextView.class);
    target.taskTips1 = Utils.findRequiredViewAsType(source, R.id.taskTips1, "field 'taskTips1'", TextView.class);
    target.taskTips2 = Utils.findRequiredViewAsType(source, R.id.taskTips2, "field 'taskTips2'", TextView.class);
    target.taskTips3 = Utils.findRequiredViewAsType(source, R.id.taskTips3, "field 'taskTips3'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.taskSafeImage = Utils.findRequiredViewAsType(source, R.id.taskSafeImage, "field 'taskSafeImage'", ImageView.class);
    // The field name appealCountTv differs from the id tv_appeal_count, and the description string
    // carries the field name, so an error message points at the Java field rather than the id.
    target.appealCountTv = Utils.findRequiredViewAsType(source, R.id.tv_appeal_count, "field 'appealCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailAdapter.DetailHeaderHolder target = this.target;
    // A second unbind hits this check because the next line clears target before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field looked up in the constructor is nulled here, so the holder stops referencing the
    // row's views after unbind.
    target.userAvatar = null;
    target.userID = null;
    target.taskID = null;
    target.taskNum = null;
    target.taskPass = null;
    target.submitLimit = null;
    target.auditLimit = null;
    target.taskTitle = null;
    target.taskType = null;
    target.taskClass = null;
    target.deposit = null;
    target.taskReward = null;
    target.taskTips1 = null;
    target.taskTips2 = null;
    target.taskTips3 = null;
    target.comment = null;
    target.taskSafeImage = null;
    target.appealCountTv = null;
  }
}
