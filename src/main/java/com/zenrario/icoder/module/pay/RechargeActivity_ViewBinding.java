/*
 * Binds the fourteen view fields of RechargeActivity to views found by id, and unbind sets all
 * fourteen back to null. The one-argument constructor searches the window's decor view, so
 * setContentView must run first, as RechargeActivity.onCreate does before ButterKnife.bind. Each
 * lookup throws if its view is missing, and the typed lookups also throw if the view is of another
 * class; the message names the field. After unbind the activity must not touch these fields, since
 * they are all null.
 */
package com.zenrario.icoder.module.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    public RechargeActivity target;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
        // Kept so unbind can later reach the same activity's fields.
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'back'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.tipTv1 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_1, "field 'tipTv1'", TextView.class);
        target.tipTv2 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_2, "field 'tipTv2'", TextView.class);
        target.tipTv3 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_3, "field 'tipTv3'", TextView.class);
        target.tipTv4 = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip_line_4, "field 'tipTv4'", TextView.class);
        target.rechargeTv = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'rechargeTv'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.ed_recharge_amount, "field 'editText'", EditText.class);
        target.hotImage = Utils.findRequiredViewAsType(source, R.id.image_hot, "field 'hotImage'", ImageView.class);
        // These two fields are typed as plain View, so findRequiredView is used with no type check
        // and any view class with these ids is accepted.
        target.selfRechargeLayout = Utils.findRequiredView(source, R.id.selfRechargeLayout, "field 'selfRechargeLayout'");
        target.weixinRechargeTextView = Utils.findRequiredView(source, R.id.weixinRechargeTextView, "field 'weixinRechargeTextView'");
        target.rechargeRadioGroup = Utils.findRequiredViewAsType(source, R.id.rechargeRadioGroup, "field 'rechargeRadioGroup'", RadioGroup.class);
        target.selfRechargeRadioButton = Utils.findRequiredViewAsType(source, R.id.selfRechargeRadioButton, "field 'selfRechargeRadioButton'", RadioButton.class);
        target.weixinRechargeRadioButton = Utils.findRequiredViewAsType(source, R.id.weixinRechargeRadioButton, "field 'weixinRechargeRadioButton'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RechargeActivity target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of running
        // again.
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
        target.hotImage = null;
        target.selfRechargeLayout = null;
        target.weixinRechargeTextView = null;
        target.rechargeRadioGroup = null;
        target.selfRechargeRadioButton = null;
        target.weixinRechargeRadioButton = null;
    }
}
