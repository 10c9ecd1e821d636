/*
 * Fills the bill screen's view fields by looking each one up by id in the activity, and clears
 * them on unbind. The single-argument constructor searches the window's decor view, so it must run
 * after setContentView has installed the layout. A missing id or a wrong view class throws at bind
 * time. After unbinding, target is null and a second unbind throws.
 */
package com.zenrario.icoder.module.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.view.MyListView;

public class BillActivity_ViewBinding implements Unbinder {
  public BillActivity target;

  @UiThread
  public BillActivity_ViewBinding(BillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillActivity_ViewBinding(BillActivity target, View source) {
    this.target = target;

    target.typeTv = Utils.findRequiredViewAsType(source, R.id.btn_sel_type, "field 'typeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.billDateTv = Utils.findRequiredViewAsType(source, R.id.tv_bill_data, "field 'billDateTv'", TextView.class);
    // The list is bound as the custom MyListView so the activity can use its refresh and load
    // callbacks.
    target.billListView = Utils.findRequiredViewAsType(source, R.id.bill_list, "field 'billListView'", MyListView.class);
    target.billMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_bill_money, "field 'billMoneyTv'", TextView.class);
    target.backLl = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'backLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;
    target.titleTv = null;
    target.billDateTv = null;
    target.billListView = null;
    target.billMoneyTv = null;
    target.backLl = null;
  }
}
