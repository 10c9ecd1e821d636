/*
 * Connects the five views that SpeedLimitTimeTaskActivity uses, from its toolbar and back button
 * to the tab strip and task list, to its fields, and clears them again on unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.common.view.MyListView;
import com.renletor.skillexchange.R;

public class SpeedLimitTimeTaskActivity_ViewBinding implements Unbinder {
  public SpeedLimitTimeTaskActivity target;

  @UiThread
  public SpeedLimitTimeTaskActivity_ViewBinding(SpeedLimitTimeTaskActivity target) {
    // Searches under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedLimitTimeTaskActivity_ViewBinding(SpeedLimitTimeTaskActivity target, View source) {
    // Each lookup is required: a missing id or a view of another type throws instead of leaving a
    // field null, and the toolbar and taskList ids are taken from the com.zenrario.icoder R class.
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tabRecyclerView, "field 'tabRecyclerView'", RecyclerView.class);
    target.taskList = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskList, "field 'taskList'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedLimitTimeTaskActivity target = this.target;
    // Clearing target on the first call makes any repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five view fields are set to null, so the activity no longer refers to the views after
    // unbinding.
    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tabRecyclerView = null;
    target.taskList = null;
  }
}
