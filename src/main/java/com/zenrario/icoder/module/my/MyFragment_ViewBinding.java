/*
 * Binds the views of the fragment's layout. The constructor finds each view by resource id under
 * the supplied root and writes it into a public field of the fragment, and unbind writes null into
 * the same fields in the same order. No one-argument constructor exists, so the caller must pass a
 * root that contains every id. Construction must finish before the fragment reads any of these
 * fields, and unbind may follow at most once.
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

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on that null both to refuse a second
   * call and to stop holding the fragment.
   */
  public MyFragment target;

  /**
   * Every lookup is required. If any id is absent from source, the constructor throws partway
   * through; the fields assigned before that point keep their views, and the rest keep whatever
   * they held before.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    // Stored first; unbind reads it back to know which fragment's fields to clear.
    this.target = target;

    // Each call finds the view with the given id and casts it to the class passed last. The quoted
    // text appears only in the error message, and the field name inside it is never used to locate
    // a view.
    target.userLogo = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.userLogo, "field 'userLogo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, com.renletor.skillexchange.R.id.userName, "field 'userName'", TextView.class);
    target.invitedCode = Utils.findRequiredViewAsType(source, R.id.invitedCode, "field 'invitedCode'", TextView.class);
    target.jobWithdrawCash = Utils.findRequiredViewAsType(source, R.id.jobWithdrawCash, "field 'jobWithdrawCash'", TextView.class);
    target.publishJobCount = Utils.findRequiredViewAsType(source, R.id.publishJobCount, "field 'publishJobCount'", TextView.class);
    target.recommendWithdrawCash = Utils.findRequiredViewAsType(source, R.id.recommendWithdrawCash, "field 'recommendWithdrawCash'", TextView.class);
    target.balanceWithdrawCash = Utils.findRequiredViewAsType(source, R.id.balanceWithdrawCash, "field 'balanceWithdrawCash'", TextView.class);
    target.bondWithdrawCash = Utils.findRequiredViewAsType(source, R.id.bondWithdrawCash, "field 'bondWithdrawCash'", TextView.class);
    target.publishJobTextView = Utils.findRequiredViewAsType(source, R.id.publishJobTextView, "field 'publishJobTextView'", TextView.class);
    target.myJobTextView = Utils.findRequiredViewAsType(source, R.id.myJobTextView, "field 'myJobTextView'", TextView.class);
    // The declared class must match the view in the layout. A RelativeLayout field bound to a view
    // of another type fails inside the lookup, not later when the fragment uses the field.
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", RelativeLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.loginLayout, "field 'loginLayout'", RelativeLayout.class);
    target.openMember = Utils.findRequiredViewAsType(source, R.id.openMember, "field 'openMember'", TextView.class);
    target.myStore = Utils.findRequiredViewAsType(source, R.id.myStore, "field 'myStore'", TextView.class);
    target.fanLayout = Utils.findRequiredViewAsType(source, R.id.fanLayout, "field 'fanLayout'", RelativeLayout.class);
    target.rechargeLayout = Utils.findRequiredViewAsType(source, R.id.rechargeLayout, "field 'rechargeLayout'", LinearLayout.class);
    target.bondLayout = Utils.findRequiredViewAsType(source, R.id.bondLayout, "field 'bondLayout'", LinearLayout.class);
    target.jobWithdrawLayout = Utils.findRequiredViewAsType(source, R.id.jobWithdrawLayout, "field 'jobWithdrawLayout'", LinearLayout.class);
    target.recommendWithdrawLayout = Utils.findRequiredViewAsType(source, R.id.recommendWithdrawLayout, "field 'recommendWithdrawLayout'", LinearLayout.class);
    target.balanceWithdrawLayout = Utils.findRequiredViewAsType(source, R.id.balanceWithdrawLayout, "field 'balanceWithdrawLayout'", LinearLayout.class);
    target.bondWithdrawLayout = Utils.findRequiredViewAsType(source, R.id.bondWithdrawLayout, "field 'bondWithdrawLayout'", LinearLayout.class);
    target.userManageLayout = Utils.findRequiredViewAsType(source, R.id.userManageLayout, "field 'userManageLayout'", RelativeLayout.class);
    target.manageLayout = Utils.findRequiredViewAsType(source, R.id.manageLayout, "field 'manageLayout'", RelativeLayout.class);
    target.complaintLayout = Utils.findRequiredViewAsType(source, R.id.complaintLayout, "field 'complaintLayout'", RelativeLayout.class);
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.reportLayout, "field 'reportLayout'", RelativeLayout.class);
    target.appealLayout = Utils.findRequiredViewAsType(source, R.id.appealLayout, "field 'appealLayout'", RelativeLayout.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.inviteLayout, "field 'inviteLayout'", RelativeLayout.class);
    target.wechatPushLayout = Utils.findRequiredViewAsType(source, R.id.wechatPushLayout, "field 'wechatPushLayout'", RelativeLayout.class);
    // Field names and ids need not match, as with weixinPushImage read from image_weixin_push.
    // Renaming a layout id means changing the id here, not the field.
    target.weixinPushImage = Utils.findRequiredViewAsType(source, R.id.image_weixin_push, "field 'weixinPushImage'", ImageView.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.creditLayout, "field 'creditLayout'", RelativeLayout.class);
    target.memberCard = Utils.findRequiredViewAsType(source, R.id.memberCard, "field 'memberCard'", RelativeLayout.class);
    target.aboutUsLayout = Utils.findRequiredViewAsType(source, R.id.aboutUsLayout, "field 'aboutUsLayout'", LinearLayout.class);
    target.bindWeixinLayout = Utils.findRequiredViewAsType(source, R.id.bindWeixinLayout, "field 'bindWeixinLayout'", LinearLayout.class);
    target.cooperationWeixin = Utils.findRequiredViewAsType(source, R.id.cooperationWeixin, "field 'cooperationWeixin'", TextView.class);
    target.cooperationQQ = Utils.findRequiredViewAsType(source, R.id.cooperationQQ, "field 'cooperationQQ'", TextView.class);
    target.cooperationQQGroup = Utils.findRequiredViewAsType(source, R.id.cooperationQQGroup, "field 'cooperationQQGroup'", TextView.class);
    target.inviteUserName = Utils.findRequiredViewAsType(source, R.id.inviteUserName, "field 'inviteUserName'", TextView.class);
    target.complaintCount = Utils.findRequiredViewAsType(source, R.id.complaintCount, "field 'complaintCount'", TextView.class);
    target.reportCount = Utils.findRequiredViewAsType(source, R.id.reportCount, "field 'reportCount'", TextView.class);
    target.appealCount = Utils.findRequiredViewAsType(source, R.id.appealCount, "field 'appealCount'", TextView.class);
    target.manageCount = Utils.findRequiredViewAsType(source, R.id.manageCount, "field 'manageCount'", TextView.class);
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.messageCount, "field 'messageCount'", TextView.class);
    target.cooperation = Utils.findRequiredViewAsType(source, R.id.cooperation, "field 'cooperation'", TextView.class);
    target.creditTextView = Utils.findRequiredViewAsType(source, R.id.creditTextView, "field 'creditTextView'", TextView.class);
    target.creditGradeTextView = Utils.findRequiredViewAsType(source, R.id.creditGradeTextView, "field 'creditGradeTextView'", TextView.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.copyButton, "field 'copyButton'", TextView.class);
    target.inviteUserLogo = Utils.findRequiredViewAsType(source, R.id.inviteUserLogo, "field 'inviteUserLogo'", ImageView.class);
    target.inviteArrow = Utils.findRequiredViewAsType(source, R.id.inviteArrow, "field 'inviteArrow'", ImageView.class);
    target.memberLogo = Utils.findRequiredViewAsType(source, R.id.memberLogo, "field 'memberLogo'", ImageView.class);
    target.billLayout = Utils.findRequiredViewAsType(source, R.id.billLayout, "field 'billLayout'", LinearLayout.class);
    target.myContactsLayout = Utils.findRequiredViewAsType(source, R.id.myContactsLayout, "field 'myContactsLayout'", RelativeLayout.class);
    // Here too the id and the field name differ. Ids are generated Java constants, so their mixed
    // case must stay exactly as declared in the layout.
    target.cashOfflineLayout = Utils.findRequiredViewAsType(source, R.id.manage_offline_Layout, "field 'cashOfflineLayout'", RelativeLayout.class);
    target.cashOfflineCountTv = Utils.findRequiredViewAsType(source, R.id.tv_cash_offline_Count, "field 'cashOfflineCountTv'", TextView.class);
    // Last binding. Any new view added to the fragment needs a line here and a matching null
    // assignment in unbind; without it the fragment keeps a stale reference after unbind.
    target.dataInfoLayout = Utils.findRequiredViewAsType(source, R.id.data_info_Layout, "field 'dataInfoLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared before the views are released.
    MyFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference releases the fragment even while the binding object itself is still
    // referenced.
    this.target = null;

    // Nulls each field the constructor set, in the same order, so the fragment holds no views from
    // the old layout. Fragment code that runs after unbind must expect null in these fields.
    target.userLogo = null;
    target.userName = null;
    target.invitedCode = null;
    target.jobWithdrawCash = null;
    target.publishJobCount = null;
    target.recommendWithdrawCash = null;
    target.balanceWithdrawCash = null;
    target.bondWithdrawCash = null;
    target.publishJobTextView = null;
    target.myJobTextView = null;
    target.messageLayout = null;
    target.loginLayout = null;
    target.openMember = null;
    target.myStore = null;
    target.fanLayout = null;
    target.rechargeLayout = null;
    target.bondLayout = null;
    target.jobWithdrawLayout = null;
    target.recommendWithdrawLayout = null;
    target.balanceWithdrawLayout = null;
    target.bondWithdrawLayout = null;
    target.userManageLayout = null;
    target.manageLayout = null;
    target.complaintLayout = null;
    target.reportLayout = null;
    target.appealLayout = null;
    target.inviteLayout = null;
    target.wechatPushLayout = null;
    target.weixinPushImage = null;
    target.creditLayout = null;
    target.memberCard = null;
    target.aboutUsLayout = null;
    target.bindWeixinLayout = null;
    target.cooperationWeixin = null;
    target.cooperationQQ = null;
    target.cooperationQQGroup = null;
    target.inviteUserName = null;
    target.complaintCount = null;
    target.reportCount = null;
    target.appealCount = null;
    target.manageCount = null;
    target.messageCount = null;
    target.cooperation = null;
    target.creditTextView = null;
    target.creditGradeTextView = null;
    target.copyButton = null;
    target.inviteUserLogo = null;
    target.inviteArrow = null;
    target.memberLogo = null;
    target.billLayout = null;
    target.myContactsLayout = null;
    target.cashOfflineLayout = null;
    target.cashOfflineCountTv = null;
    target.dataInfoLayout = null;
  }
}
