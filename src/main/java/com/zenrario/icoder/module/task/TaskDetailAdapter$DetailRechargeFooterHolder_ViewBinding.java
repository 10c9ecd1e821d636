/*
 * Binds the single tips text view of the offline recharge footer row into
 * DetailRechargeFooterHolder and clears it again on unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class TaskDetailAdapter$DetailRechargeFooterHolder_ViewBinding implements Unbinder {
  public TaskDetailAdapter.DetailRechargeFooterHolder target;

  /**
   * Throws if the footer layout has no taskTips view or if that view is not a TextView.
   */
  @UiThread
  public TaskDetailAdapter$DetailRechargeFooterHolder_ViewBinding(
      TaskDetailAdapter.DetailRechargeFooterHolder target, View source) {
    this.target = target;

    target.taskTips = Utils.findRequiredViewAsType(source, R.id.taskTips, "field 'taskTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailAdapter.DetailRechargeFooterHolder target = this.target;
    // Guards against unbinding twice, since target is cleared before the field so any repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskTips = null;
  }
}
