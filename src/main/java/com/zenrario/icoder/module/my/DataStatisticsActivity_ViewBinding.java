/*
 * Looks up the five views of the statistics screen by id, assigns them to the activity's fields,
 * and nulls them again on unbind.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class DataStatisticsActivity_ViewBinding implements Unbinder {
  public DataStatisticsActivity target;

  @UiThread
  public DataStatisticsActivity_ViewBinding(DataStatisticsActivity target) {
    // With no root given, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataStatisticsActivity_ViewBinding(DataStatisticsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, and names the field
    // in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.leftLl = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'leftLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataStatisticsActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.swipeRefreshLayout = null;
    target.dateTv = null;
    target.dataRecyclerView = null;
    target.leftLl = null;
  }
}
