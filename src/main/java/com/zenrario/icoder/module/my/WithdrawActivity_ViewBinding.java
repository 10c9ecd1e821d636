/*
 * Wires the withdrawal screen's ten layout views into the fields of WithdrawActivity, and clears
 * them again. The one-argument constructor passes the window's decor view to the two-argument one,
 * which assigns each view by id and type. unbind then drops the activity and nulls those same ten
 * fields.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  public WithdrawActivity target;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Searching from the decor view finds the ids placed by setContentView, so that call must come
    // first, as WithdrawActivity.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an exception naming the quoted field, and the
    // remaining lookups are skipped.
    target.back = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'back'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.tipTv1 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_1, "field 'tipTv1'", TextView.class);
    target.tipTv2 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_2, "field 'tipTv2'", TextView.class);
    target.tipTv3 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_3, "field 'tipTv3'", TextView.class);
    target.tipTv4 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_4, "field 'tipTv4'", TextView.class);
    target.rechargeTv = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'rechargeTv'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.ed_recharge_amount, "field 'editText'", EditText.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balance'", TextView.class);
    target.tips4Layout = Utils.findRequiredViewAsType(source, R.id.ll_charge_tip_line_4, "field 'tips4Layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleTv = null;
    target.tipTv1 = null;
    target.tipTv2 = null;
    target.tipTv3 = null;
    target.tipTv4 = null;
    target.rechargeTv = null;
    target.editText = null;
    target.balance = null;
    target.tips4Layout = null;
  }
}
