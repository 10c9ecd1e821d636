/*
 * Looks up the eight views of `PublishTaskListActivity` by id in a root view, assigns them to its
 * fields, and sets them back to null on `unbind`. A binding holds its target until `unbind` runs
 * and cannot be unbound twice.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.view.MyListView;

public class PublishTaskListActivity_ViewBinding implements Unbinder {
  public PublishTaskListActivity target;

  /**
   * This constructor uses the window's decor view as the root, so the content view must already be
   * set. `onCreate` calls `setContentView` before binding.
   */
  @UiThread
  public PublishTaskListActivity_ViewBinding(PublishTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskListActivity_ViewBinding(PublishTaskListActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent or the view has another type. The quoted
    // field name goes into that error message.
    target.jobOnTv = Utils.findRequiredViewAsType(source, R.id.tv_job_on, "field 'jobOnTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'back'", LinearLayout.class);
    target.jobStopTv = Utils.findRequiredViewAsType(source, R.id.tv_job_stop, "field 'jobStopTv'", TextView.class);
    target.jobWaitTv = Utils.findRequiredViewAsType(source, R.id.tv_job_wait, "field 'jobWaitTv'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.common_recy, "field 'myListView'", MyListView.class);
    target.publishTv = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'publishTv'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_ll, "field 'emptyLayout'", ConstraintLayout.class);
  }

  @CallSuper
  public void unbind() {
    PublishTaskListActivity target = this.target;
    // A second `unbind` throws here. The target is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jobOnTv = null;
    target.titleTv = null;
    target.back = null;
    target.jobStopTv = null;
    target.jobWaitTv = null;
    target.myListView = null;
    target.publishTv = null;
    target.emptyLayout = null;
  }
}
