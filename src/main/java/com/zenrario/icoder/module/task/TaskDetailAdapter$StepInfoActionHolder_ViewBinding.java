/*
 * Binds the five views of the text step row, which the adapter uses for step types 1 and 3, into
 * StepInfoActionHolder and releases them on unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class TaskDetailAdapter$StepInfoActionHolder_ViewBinding implements Unbinder {
  public TaskDetailAdapter.StepInfoActionHolder target;

  /**
   * Looks up the number, the title, the info text and the two action buttons. All five are
   * required TextViews, so item_task_step_info_action must provide each id.
   */
  @UiThread
  public TaskDetailAdapter$StepInfoActionHolder_ViewBinding(
      TaskDetailAdapter.StepInfoActionHolder target, View source) {
    this.target = target;

    target.stepNumber = Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", TextView.class);
    target.stepTitle = Utils.findRequiredViewAsType(source, R.id.stepTitle, "field 'stepTitle'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.action1 = Utils.findRequiredViewAsType(source, R.id.action1, "field 'action1'", TextView.class);
    target.action2 = Utils.findRequiredViewAsType(source, R.id.action2, "field 'action2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailAdapter.StepInfoActionHolder target = this.target;
    // Once target is null the bindings are gone, and a second call throws instead of nulling an
    // already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepNumber = null;
    target.stepTitle = null;
    target.info = null;
    target.action1 = null;
    target.action2 = null;
  }
}
