/*
 * Binds the follow screen's tab layout, title, refresh layout, list, empty view and back area from
 * a root view, and nulls those fields on unbind.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zenrario.icoder.R;

public class FollowActivity_ViewBinding implements Unbinder {
  public FollowActivity target;

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target) {
    // Without an explicit root, views are searched under the window's decor view, which needs the
    // layout already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, with the field
    // named in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_follow, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewFollow = Utils.findRequiredViewAsType(source, R.id.recy_follow, "field 'recyclerViewFollow'", RecyclerView.class);
    // The empty view is bound as a ConstraintLayout, so the layout element with this id must be
    // one.
    target.emptyLl = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLl'", ConstraintLayout.class);
    target.backLl = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'backLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowActivity target = this.target;
    // A second unbind throws, as target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tabLayout = null;
    target.titleTv = null;
    target.swipeRefreshLayout = null;
    target.recyclerViewFollow = null;
    target.emptyLl = null;
    target.backLl = null;
  }
}
