/*
 * Binds the views of a PayExposerAlert dialog onto its fields and clears them again. The
 * one-argument constructor searches the dialog's window, while the two-argument form takes any
 * root view to search. unbind nulls the same nine fields and throws on a second call.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class PublishTaskListAdapter$PayExposerAlert_ViewBinding implements Unbinder {
  public PublishTaskListAdapter.PayExposerAlert target;

  @UiThread
  public PublishTaskListAdapter$PayExposerAlert_ViewBinding(
      PublishTaskListAdapter.PayExposerAlert target) {
    // Delegates with the window's decor view as the search root. The dialog's content must already
    // be set before this runs, or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskListAdapter$PayExposerAlert_ViewBinding(
      PublishTaskListAdapter.PayExposerAlert target, View source) {
    this.target = target;

    target.payTitle = Utils.findRequiredViewAsType(source, R.id.payTitle, "field 'payTitle'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    // Ids here come from two different R classes. The lookup only needs each id to exist somewhere
    // inside source, and it fails at once if one does not.
    target.payGroup = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.payGroup, "field 'payGroup'", RadioGroup.class);
    // The list of package options must be present in the layout as a RecyclerView, since the
    // lookup is required and type-checked.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.pay1 = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.pay1, "field 'pay1'", RadioButton.class);
    target.pay2 = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.pay2, "field 'pay2'", RadioButton.class);
    target.pay3 = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.pay3, "field 'pay3'", RadioButton.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.negativeButton, "field 'negativeButton'", TextView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.positiveButton, "field 'positiveButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskListAdapter.PayExposerAlert target = this.target;
    // A null target means unbind already ran, so a double unbind fails with an exception rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTitle = null;
    target.payMoney = null;
    target.payGroup = null;
    target.recyclerView = null;
    target.pay1 = null;
    target.pay2 = null;
    target.pay3 = null;
    target.negativeButton = null;
    target.positiveButton = null;
  }
}
