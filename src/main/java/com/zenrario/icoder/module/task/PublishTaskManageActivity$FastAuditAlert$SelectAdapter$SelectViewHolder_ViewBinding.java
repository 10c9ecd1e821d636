/*
 * Fills a SelectViewHolder's check image and time label from its row view, and nulls both on
 * unbind.
 */
package com.zenrario.icoder.module.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class PublishTaskManageActivity$FastAuditAlert$SelectAdapter$SelectViewHolder_ViewBinding implements Unbinder {
  public PublishTaskManageActivity.FastAuditAlert.SelectAdapter.SelectViewHolder target;

  /**
   * Only an explicit source is accepted. The holder passes its own item view, so the lookups
   * search that single row.
   */
  @UiThread
  public PublishTaskManageActivity$FastAuditAlert$SelectAdapter$SelectViewHolder_ViewBinding(
      PublishTaskManageActivity.FastAuditAlert.SelectAdapter.SelectViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the row layout lacks the id or holds another view type.
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'checkImage'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishTaskManageActivity.FastAuditAlert.SelectAdapter.SelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this a repeat unbind fails, because the target is gone.
    this.target = null;

    target.checkImage = null;
    target.timeTv = null;
  }
}
