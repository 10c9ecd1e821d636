/*
 * Binds the five view fields of AdminManageAppealListActivity from its layout and nulls them again
 * in unbind. Most ids come from com.renletor.skillexchange.R; emptyLayout's comes from
 * com.zenrario.icoder.R.
 */
package com.zenrario.icoder.module.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class AdminManageAppealListActivity_ViewBinding implements Unbinder {
  public AdminManageAppealListActivity target;

  @UiThread
  public AdminManageAppealListActivity_ViewBinding(AdminManageAppealListActivity target) {
    // Searches from the window's decor view, the root of everything the activity shows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminManageAppealListActivity_ViewBinding(AdminManageAppealListActivity target,
      View source) {
    this.target = target;

    // A missing view, or one of the wrong class, makes the lookup fail with the quoted field name
    // in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.empty_ll, "field 'emptyLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminManageAppealListActivity target = this.target;
    // Unbinding twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.listView = null;
    target.emptyLayout = null;
  }
}
