/*
 * Attaches the cancel label and the type list of the bottom type-picker dialog to its fields, and
 * releases them on unbind. A dialog can be bound from its own window's decor view or from a given
 * root view. Each lookup throws when the id is missing or the view has the wrong class, and unbind
 * throws if it is called twice.
 */
package com.zenrario.icoder.module.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class BillActivity$TypeSelectyDialog_ViewBinding implements Unbinder {
  public BillActivity.TypeSelectyDialog target;

  @UiThread
  public BillActivity$TypeSelectyDialog_ViewBinding(
      BillActivity.TypeSelectyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillActivity$TypeSelectyDialog_ViewBinding(
      BillActivity.TypeSelectyDialog target, View source) {
    this.target = target;

    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancelLayout, "field 'cancelTv'", TextView.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_type, "field 'typeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillActivity.TypeSelectyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelTv = null;
    target.typeRecyclerView = null;
  }
}
