/*
 * Finds the task list screen's toolbar, pager, tab radio buttons and empty-state layout inside a
 * root view and stores them in the activity's fields. unbind later sets each of those fields to
 * null. The one-argument constructor searches the window's decor view, so it needs the content
 * view to be set first. Each lookup is required and typed, so a missing id or wrong class throws
 * at bind time. Calling unbind a second time throws instead of silently doing nothing.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class TaskListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled on the first unbind. That null is how a repeated unbind is
   * detected.
   */
  public TaskListActivity target;

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity target) {
    // Searches from the decor view, so the activity's layout must be inflated before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the view is missing or has
    // another type.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    target.toolbarMenu = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.toolbarMenu, "field 'toolbarMenu'", ImageView.class);
    target.taskMinePager = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskMinePager, "field 'taskMinePager'", ViewPager.class);
    target.tabTaskGroup = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.tabTaskGroup, "field 'tabTaskGroup'", RadioGroup.class);
    target.tabTaskDoing = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.tabTaskDoing, "field 'tabTaskDoing'", RadioButton.class);
    target.tabTaskPassed = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.tabTaskPassed, "field 'tabTaskPassed'", RadioButton.class);
    target.tabTaskNotPassed = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.tabTaskNotPassed, "field 'tabTaskNotPassed'", RadioButton.class);
    // The field name and the resource id differ here: emptyLayout is filled from empty_ll.
    target.emptyLayout = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.empty_ll, "field 'emptyLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListActivity target = this.target;
    // Fails loudly on a second unbind, because this.target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.toolbarMenu = null;
    target.taskMinePager = null;
    target.tabTaskGroup = null;
    target.tabTaskDoing = null;
    target.tabTaskPassed = null;
    target.tabTaskNotPassed = null;
    target.emptyLayout = null;
  }
}
