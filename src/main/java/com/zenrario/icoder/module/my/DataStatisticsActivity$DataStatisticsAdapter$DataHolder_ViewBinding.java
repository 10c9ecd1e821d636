/*
 * Sets the money and title text views of one statistics row holder from its item view, and clears
 * them again when unbind is called.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class DataStatisticsActivity$DataStatisticsAdapter$DataHolder_ViewBinding implements Unbinder {
  public DataStatisticsActivity.DataStatisticsAdapter.DataHolder target;

  @UiThread
  public DataStatisticsActivity$DataStatisticsAdapter$DataHolder_ViewBinding(DataStatisticsActivity.DataStatisticsAdapter.DataHolder target,
      View source) {
    this.target = target;

    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTextView, "field 'moneyTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataStatisticsActivity.DataStatisticsAdapter.DataHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moneyTv = null;
    target.titleTv = null;
  }
}
