/*
 * Connects the activity's toolbar back button, title and list view to its fields, and clears those
 * fields again on unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.common.view.MyListView;
import com.renletor.skillexchange.R;

public class PublishTaskStatusListActivity_ViewBinding implements Unbinder {
  public PublishTaskStatusListActivity target;

  @UiThread
  public PublishTaskStatusListActivity_ViewBinding(PublishTaskStatusListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskStatusListActivity_ViewBinding(PublishTaskStatusListActivity target,
      View source) {
    // Each lookup is required: a missing id or a view of the wrong type throws rather than leaving
    // a field null.
    this.target = target;

    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskStatusListActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw; the activity's three fields
    // are then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.listView = null;
  }
}
