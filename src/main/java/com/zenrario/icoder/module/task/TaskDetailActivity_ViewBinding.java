/*
 * Finds the task detail screen's views inside a root view, stores them in the activity's fields,
 * and clears those fields when unbind is called. The one-argument constructor uses the window's
 * decor view as the root, so the activity's content must already be set. Every lookup is required,
 * so a missing id or a view of the wrong type throws in the constructor rather than later on use.
 * unbind works once; a second call throws.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class TaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses the null to detect a repeated
   * call.
   */
  public TaskDetailActivity target;

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskDetailActivity_ViewBinding(TaskDetailActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message if the id is absent or the view has
    // another type.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarMenu = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbarMenu, "field 'toolbarMenu'", ImageView.class);
    target.toolbarShare = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbarShare, "field 'toolbarShare'", ImageView.class);
    target.toolbarDownTask = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbarDownTask, "field 'toolbarDownTask'", TextView.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.actionImageView, "field 'actionImageView'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // contentView is bound as a plain View, with no type check.
    target.contentView = Utils.findRequiredView(source, com.zenrario.icoder.R.id.contentView, "field 'contentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the activity before clearing the activity's view
    // fields.
    this.target = null;

    target.toolbarBack = null;
    target.toolbarMenu = null;
    target.toolbarShare = null;
    target.toolbarDownTask = null;
    target.actionImageView = null;
    target.toolbarTitle = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.contentView = null;
  }
}
