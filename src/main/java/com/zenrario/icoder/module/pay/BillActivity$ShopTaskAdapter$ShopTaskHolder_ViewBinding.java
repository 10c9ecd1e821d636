/*
 * Wires the five row views of a task-list holder from an inflated item view into its public
 * fields, and clears them again. The constructor looks up each view by id and required class, and
 * throws when one is missing or has the wrong type. unbind releases the holder and works only once
 * per binding, since a second call throws.
 */
package com.zenrario.icoder.module.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class BillActivity$ShopTaskAdapter$ShopTaskHolder_ViewBinding implements Unbinder {
  public BillActivity.ShopTaskAdapter.ShopTaskHolder target;

  @UiThread
  public BillActivity$ShopTaskAdapter$ShopTaskHolder_ViewBinding(
      BillActivity.ShopTaskAdapter.ShopTaskHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'imageView'", ImageView.class);
    target.projectNameTv = Utils.findRequiredViewAsType(source, R.id.projectName, "field 'projectNameTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTextView, "field 'moneyTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.remindingTv = Utils.findRequiredViewAsType(source, R.id.tv_reminding, "field 'remindingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillActivity.ShopTaskAdapter.ShopTaskHolder target = this.target;
    // A second unbind reaches this check because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.projectNameTv = null;
    target.moneyTv = null;
    target.titleTv = null;
    target.remindingTv = null;
  }
}
