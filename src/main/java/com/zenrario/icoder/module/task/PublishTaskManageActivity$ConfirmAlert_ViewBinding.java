/*
 * Connects a ConfirmAlert dialog to its prompt text and its cancel and confirm buttons, and
 * detaches them again on unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class PublishTaskManageActivity$ConfirmAlert_ViewBinding implements Unbinder {
  public PublishTaskManageActivity.ConfirmAlert target;

  @UiThread
  public PublishTaskManageActivity$ConfirmAlert_ViewBinding(
      PublishTaskManageActivity.ConfirmAlert target) {
    // Without an explicit root, the dialog window's decor view is searched, so the layout must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskManageActivity$ConfirmAlert_ViewBinding(
      PublishTaskManageActivity.ConfirmAlert target, View source) {
    this.target = target;

    // Lookups throw, naming the field, when the id is missing or the view is not a TextView.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.cancelButton, "field 'cancelButton'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.confirmButton, "field 'confirmButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskManageActivity.ConfirmAlert target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target here is what makes a second unbind throw.
    this.target = null;

    target.desc = null;
    target.cancelButton = null;
    target.confirmButton = null;
  }
}
