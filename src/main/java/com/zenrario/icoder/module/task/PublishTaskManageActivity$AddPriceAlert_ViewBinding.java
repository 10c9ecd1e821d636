/*
 * Connects an AddPriceAlert dialog to its views: construction looks up the edit field, two text
 * views and two buttons by id and stores them in the dialog's public fields, while unbind sets
 * them back to null.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renletor.skillexchange.R;

public class PublishTaskManageActivity$AddPriceAlert_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. The null check in unbind relies on this.
   */
  public PublishTaskManageActivity.AddPriceAlert target;

  @UiThread
  public PublishTaskManageActivity$AddPriceAlert_ViewBinding(
      PublishTaskManageActivity.AddPriceAlert target) {
    // Searches the dialog window's decor view, which only holds the views once the dialog's
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishTaskManageActivity$AddPriceAlert_ViewBinding(
      PublishTaskManageActivity.AddPriceAlert target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw with the quoted field name in the
    // message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.countTextView = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.countTextView, "field 'countTextView'", TextView.class);
    target.servicePrice = Utils.findRequiredViewAsType(source, com.zenrario.icoder.R.id.servicePrice, "field 'servicePrice'", TextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", TextView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskManageActivity.AddPriceAlert target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first turns a second unbind into an IllegalStateException rather than a
    // silent repeat.
    this.target = null;

    target.editText = null;
    target.countTextView = null;
    target.servicePrice = null;
    target.cancelButton = null;
    target.confirmButton = null;
  }
}
