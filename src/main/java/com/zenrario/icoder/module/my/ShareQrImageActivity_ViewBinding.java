/*
 * Wires the share-QR screen's layout views into the fields of a ShareQrImageActivity, and later
 * clears them. The one-argument constructor searches the activity's window decor view and hands it
 * to the two-argument one. That constructor looks up each id and assigns the view, cast to the
 * field's type, to the matching activity field. unbind may run only once: it drops the held
 * activity first, then nulls every field the constructor set, so the screen keeps no references to
 * its views.
 */
package com.zenrario.icoder.module.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrario.icoder.R;

public class ShareQrImageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value afterwards marks the
   * bindings as cleared, and unbind checks for that on any later call.
   */
  public ShareQrImageActivity target;

  @UiThread
  public ShareQrImageActivity_ViewBinding(ShareQrImageActivity target) {
    // The decor view is the root of the whole window, so every id placed by setContentView can be
    // found under it; the content view must be set before this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareQrImageActivity_ViewBinding(ShareQrImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an exception when the id is absent from source or the view has
    // another type, and the quoted field name goes into that message. The 24 lookups run in order,
    // so the first failing one stops binding of the rest.
    target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'qrCodeImageView'", ImageView.class);
    target.qrCodeTwoImageView = Utils.findRequiredViewAsType(source, R.id.img_qr_code_2, "field 'qrCodeTwoImageView'", ImageView.class);
    target.toShareTv = Utils.findRequiredViewAsType(source, R.id.tv_to_share, "field 'toShareTv'", TextView.class);
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'nickNameTv'", TextView.class);
    target.moneyTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_money_tips, "field 'moneyTipsTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyTv'", TextView.class);
    target.inviteCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'inviteCodeTv'", TextView.class);
    target.leftLl = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'leftLl'", LinearLayout.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userID = Utils.findRequiredViewAsType(source, R.id.userID, "field 'userID'", TextView.class);
    target.taskID = Utils.findRequiredViewAsType(source, R.id.taskID, "field 'taskID'", TextView.class);
    target.taskNum = Utils.findRequiredViewAsType(source, R.id.taskNum, "field 'taskNum'", TextView.class);
    target.taskPass = Utils.findRequiredViewAsType(source, R.id.taskPass, "field 'taskPass'", TextView.class);
    target.submitLimit = Utils.findRequiredViewAsType(source, R.id.submitLimit, "field 'submitLimit'", TextView.class);
    target.auditLimit = Utils.findRequiredViewAsType(source, R.id.auditLimit, "field 'auditLimit'", TextView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.taskTitle, "field 'taskTitle'", TextView.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.taskType, "field 'taskType'", TextView.class);
    target.taskClass = Utils.findRequiredViewAsType(source, R.id.taskClass, "field 'taskClass'", TextView.class);
    target.taskReward = Utils.findRequiredViewAsType(source, R.id.taskReward, "field 'taskReward'", TextView.class);
    target.contentOneLl = Utils.findRequiredViewAsType(source, R.id.ll_task_content_1, "field 'contentOneLl'", LinearLayout.class);
    target.contentTwoLl = Utils.findRequiredViewAsType(source, R.id.ll_task_content_2, "field 'contentTwoLl'", LinearLayout.class);
    target.qrCodeRl = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'qrCodeRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareQrImageActivity target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here, so the activity holds no views after
    // unbinding.
    target.qrCodeImageView = null;
    target.qrCodeTwoImageView = null;
    target.toShareTv = null;
    target.rootRl = null;
    target.avatarImageView = null;
    target.nickNameTv = null;
    target.moneyTipsTv = null;
    target.moneyTv = null;
    target.inviteCodeTv = null;
    target.leftLl = null;
    target.userAvatar = null;
    target.userID = null;
    target.taskID = null;
    target.taskNum = null;
    target.taskPass = null;
    target.submitLimit = null;
    target.auditLimit = null;
    target.taskTitle = null;
    target.taskType = null;
    target.taskClass = null;
    target.taskReward = null;
    target.contentOneLl = null;
    target.contentTwoLl = null;
    target.qrCodeRl = null;
  }
}
