/*
 * Binds the views of a PayRecommendAlert dialog onto its fields and clears them in unbind. The
 * one-argument form searches the dialog's window decor view, so the dialog's content must be set
 * first. Every lookup is required, so any missing or mistyped view throws while binding.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class PublishTaskListAdapter$PayRecommendAlert_ViewBinding implements Unbinder {
  public PublishTaskListAdapter.PayRecommendAlert target;

  @UiThread
  public PublishTaskListAdapter$PayRecommendAlert_ViewBinding(
      PublishTaskListAdapter.PayRecommendAlert target) {
    // Searches the whole window of the dialog for the ids below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskListAdapter$PayRecommendAlert_ViewBinding(
      PublishTaskListAdapter.PayRecommendAlert target, View source) {
    this.target = target;

    // The payTitle and payMoney fields are filled from views whose ids differ from the field
    // names. The quoted string names the field, not the id, and it is what appears if the lookup
    // fails.
    target.payTitle = Utils.findRequiredViewAsType(source, R.id.payTitleTextView, "field 'payTitle'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoneyTextView, "field 'payMoney'", TextView.class);
    target.payGroup = Utils.findRequiredViewAsType(source, R.id.payGroup, "field 'payGroup'", RadioGroup.class);
    target.pay1 = Utils.findRequiredViewAsType(source, R.id.pay1, "field 'pay1'", RadioButton.class);
    target.pay2 = Utils.findRequiredViewAsType(source, R.id.pay2, "field 'pay2'", RadioButton.class);
    target.pay3 = Utils.findRequiredViewAsType(source, R.id.pay3, "field 'pay3'", RadioButton.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.negativeButton, "field 'negativeButton'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.positiveButton, "field 'positiveButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskListAdapter.PayRecommendAlert target = this.target;
    // Throws if unbind already ran, then clears the target before nulling the eight fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTitle = null;
    target.payMoney = null;
    target.payGroup = null;
    target.pay1 = null;
    target.pay2 = null;
    target.pay3 = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
