/*
 * Binds the activity's view fields to the views of a layout and clears them again. The
 * one-argument constructor passes the window's decor view as the root to search. The two-argument
 * one looks up each id and assigns it to the matching field, and unbind nulls those same fields.
 * The instance keeps its target until unbind runs.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class PublishTaskStatusDetailActivity_ViewBinding implements Unbinder {
  public PublishTaskStatusDetailActivity target;

  @UiThread
  public PublishTaskStatusDetailActivity_ViewBinding(PublishTaskStatusDetailActivity target) {
    // Uses the window's decor view, so the content view must already be set or the lookups find
    // nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskStatusDetailActivity_ViewBinding(PublishTaskStatusDetailActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view has another type,
    // so a layout missing any of these ids fails here.
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbarBack, "field 'toolbarBack'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.taskName, "field 'taskName'", TextView.class);
    target.joinTime = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.joinTime, "field 'joinTime'", TextView.class);
    target.submitTime = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.submitTime, "field 'submitTime'", TextView.class);
    target.rejectReason = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.rejectReason, "field 'rejectReason'", TextView.class);
    target.rejectImage = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.rejectImage, "field 'rejectImage'", ImageView.class);
    // middleBg is declared as a plain View, so it needs no type check.
    target.middleBg = Utils.findRequiredView(source, com.zenrario.icoder.R.id.middleBg, "field 'middleBg'");
    target.chatTextView = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.chatTextView, "field 'chatTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskStatusDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.userAvatar = null;
    target.taskName = null;
    target.joinTime = null;
    target.submitTime = null;
    target.rejectReason = null;
    target.rejectImage = null;
    target.middleBg = null;
    target.chatTextView = null;
    target.recyclerView = null;
  }
}
