/*
 * Connects a FastAuditAlert dialog to its two buttons, description text and hour-selection
 * RecyclerView, and clears those fields again on unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class PublishTaskManageActivity$FastAuditAlert_ViewBinding implements Unbinder {
  public PublishTaskManageActivity.FastAuditAlert target;

  @UiThread
  public PublishTaskManageActivity$FastAuditAlert_ViewBinding(
      PublishTaskManageActivity.FastAuditAlert target) {
    // Searches from the dialog window's decor view, so the dialog's layout has to be in place
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskManageActivity$FastAuditAlert_ViewBinding(
      PublishTaskManageActivity.FastAuditAlert target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong type throws with the quoted field name.
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.tv_dialog_content, "field 'contentTv'", TextView.class);
    // The RecyclerView is bound here, but its layout manager and adapter are set later by the
    // dialog itself.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.rcy_sel_hour, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskManageActivity.FastAuditAlert target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so calling unbind twice throws.
    this.target = null;

    target.cancelButton = null;
    target.confirmButton = null;
    target.contentTv = null;
    target.recyclerView = null;
  }
}
