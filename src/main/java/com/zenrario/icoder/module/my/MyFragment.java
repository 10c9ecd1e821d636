/*
 * Builds the account tab of MainActivity: a profile header, balance and withdraw entries, member
 * badge, counter badges and admin-only entries, each opening another screen. updateView picks
 * between two paths by the stored login token: with no token it resets the views to a logged-out
 * placeholder; with a token it requests the user profile, caches it in UserInfoManager and fills
 * every view from it. Most click handlers check UserInfoManager.isLogin() first and send
 * logged-out users to the login flow instead of their target. updateView runs when the view is
 * created, on resume or tab selection while visible, and on login or logout events from EventBus.
 * EventBus registration runs from onViewCreated to onDestroyView, and all listeners are attached
 * only after ButterKnife has bound the fields.
 */
package com.zenrario.icoder.module.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.EarnUnionApplication;
import com.zenrario.icoder.MainActivity;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.UserProfileData;
import com.zenrario.icoder.common.BaseFragment;
import com.zenrario.icoder.common.LoginEvent;
import com.zenrario.icoder.common.LogoutEvent;
import com.zenrario.icoder.common.utils.ImageUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.module.chat.AdminManageAppealListActivity;
import com.zenrario.icoder.module.chat.MessageManagerActivity;
import com.zenrario.icoder.module.complaint.AdminTaskReportListActivity;
import com.zenrario.icoder.module.credit.CreditDetailActivity;
import com.zenrario.icoder.module.login.PhoneNumLoginActivity;
import com.zenrario.icoder.module.login.WeixinBindActivity;
import com.zenrario.icoder.module.pay.BillActivity;
import com.zenrario.icoder.module.pay.CashOfflineListActivity;
import com.zenrario.icoder.module.pay.RechargeActivity;
import com.zenrario.icoder.module.task.PublishTaskListActivity;
import com.zenrario.icoder.module.task.TaskListActivity;
import com.zenrario.icoder.module.task.view.ImagePreviewAlert;
import com.zenrario.icoder.module.usermanage.UserManageActivity;
import com.zenrario.icoder.net.RequestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * A fragment that must be attached to a MainActivity, since onAttach casts its context to that
 * type and a different host throws ClassCastException.
 */
public class MyFragment extends BaseFragment {
    /**
     * Header row; a tap opens phone login only while logged out and does nothing once logged in.
     */
    @BindView(R.id.loginLayout)
    public RelativeLayout loginLayout;
    @BindView(com.renletor.skillexchange.R.id.userLogo)
    public ImageView userLogo;
    /**
     * Shown while the profile has no inviter name, matching the invite row, which only opens the
     * invite screen in that case.
     */
    @BindView(R.id.inviteArrow)
    public ImageView inviteArrow;
    /**
     * Badge for the profile's audit count on the admin task-management row; hidden when the count
     * is zero or logged out.
     */
    @BindView(R.id.manageCount)
    public TextView manageCount;
    /**
     * Badge for the profile's offline-cash count on the admin offline-cash row; hidden only when a
     * loaded profile reports zero.
     */
    @BindView(R.id.tv_cash_offline_Count)
    public TextView cashOfflineCountTv;
    /**
     * Badge for the profile's complaint count; hidden at zero and in the logged-out placeholder.
     */
    @BindView(R.id.complaintCount)
    public TextView complaintCount;
    /**
     * Admin-only row whose visibility follows the profile's isAdmin flag.
     */
    @BindView(R.id.appealLayout)
    public RelativeLayout appealLayout;
    @BindView(R.id.appealCount)
    public TextView appealCount;
    @BindView(com.renletor.skillexchange.R.id.userName)
    public TextView userName;
    @BindView(R.id.invitedCode)
    public TextView invitedCode;
    @BindView(R.id.copyButton)
    public TextView copyButton;
    @BindView(R.id.inviteUserLogo)
    public ImageView inviteUserLogo;
    @BindView(R.id.inviteUserName)
    public TextView inviteUserName;
    /**
     * Shows "信誉等级" followed by the profile's grade name; cleared when logged out.
     */
    @BindView(R.id.creditGradeTextView)
    public TextView creditGradeTextView;
    /**
     * Entry to the member center; the same screen also opens from memberLogo.
     */
    @BindView(R.id.openMember)
    public TextView openMember;
    /**
     * Join-member card, visible when logged out or when the member grade is 0, hidden for grades 1
     * to 3.
     */
    @BindView(R.id.memberCard)
    public RelativeLayout memberCard;
    /**
     * Member badge whose image is chosen by member grade; gone when logged out or at grade 0.
     */
    @BindView(R.id.memberLogo)
    public ImageView memberLogo;
    /**
     * Contact block shown only after a profile has loaded and hidden again in the logged-out
     * placeholder.
     */
    @BindView(R.id.cooperation)
    public TextView cooperation;
    @BindView(R.id.cooperationWeixin)
    public TextView cooperationWeixin;
    /**
     * Image for the WeChat official account; updateView resizes it to a banner of full screen
     * width when a URL is present.
     */
    @BindView(R.id.image_weixin_push)
    public ImageView weixinPushImage;
    /**
     * Badge for the profile's notice count on the message row.
     */
    @BindView(R.id.messageCount)
    public TextView messageCount;

    @BindView(R.id.cooperationQQ)
    public TextView cooperationQQ;
    @BindView(R.id.cooperationQQGroup)
    public TextView cooperationQQGroup;

    /**
     * Badge for the profile's needAuditNum, shown only when that number is above zero.
     */
    @BindView(R.id.publishJobCount)
    public TextView publishJobCount;

    /**
     * First of seven admin-only rows that updateView shows when isAdmin is 1 and hides otherwise.
     */
    @BindView(R.id.userManageLayout)
    public RelativeLayout userManageLayout;

    @BindView(R.id.manageLayout)
    public RelativeLayout manageLayout;

    @BindView(R.id.complaintLayout)
    public RelativeLayout complaintLayout;
    @BindView(R.id.messageLayout)
    public RelativeLayout messageLayout;

    @BindView(R.id.reportLayout)
    public RelativeLayout reportLayout;
    @BindView(R.id.reportCount)
    public TextView reportCount;
    @BindView(R.id.publishJobTextView)
    public TextView publishJobTextView;
    @BindView(R.id.creditTextView)
    public TextView creditTextView;
    @BindView(R.id.creditLayout)
    public RelativeLayout creditLayout;

    @BindView(R.id.myJobTextView)
    public TextView myJobTextView;
    /**
     * Shows the profile's bailCash; "0" while logged out.
     */
    @BindView(R.id.bondWithdrawCash)
    public TextView bondWithdrawCash;
    /**
     * Shows the profile's investCash, not a field named balance; "0" while logged out.
     */
    @BindView(R.id.balanceWithdrawCash)
    public TextView balanceWithdrawCash;

    /**
     * Shows the profile's recommendCash; "0" while logged out.
     */
    @BindView(R.id.recommendWithdrawCash)
    public TextView recommendWithdrawCash;
    /**
     * Shows the profile's jobCash; "0" while logged out.
     */
    @BindView(R.id.jobWithdrawCash)
    public TextView jobWithdrawCash;
    /**
     * Admin-only row for the offline cash list, opened through CashOfflineListActivity.
     */
    @BindView(R.id.manage_offline_Layout)
    public RelativeLayout cashOfflineLayout;
    @BindView(R.id.fanLayout)
    public RelativeLayout fanLayout;

    @BindView(R.id.myStore)
    public TextView myStore;
    @BindView(R.id.rechargeLayout)
    public LinearLayout rechargeLayout;
    @BindView(R.id.bondLayout)
    public LinearLayout bondLayout;

    @BindView(R.id.aboutUsLayout)
    public LinearLayout aboutUsLayout;
    @BindView(R.id.inviteLayout)
    public RelativeLayout inviteLayout;
    @BindView(R.id.myContactsLayout)
    public RelativeLayout myContactsLayout;

    @BindView(R.id.jobWithdrawLayout)
    public LinearLayout jobWithdrawLayout;
    @BindView(R.id.recommendWithdrawLayout)
    public LinearLayout recommendWithdrawLayout;
    @BindView(R.id.balanceWithdrawLayout)
    public LinearLayout balanceWithdrawLayout;

    @BindView(R.id.bondWithdrawLayout)
    public LinearLayout bondWithdrawLayout;
    @BindView(R.id.billLayout)
    public LinearLayout billLayout;
    @BindView(R.id.bindWeixinLayout)
    public LinearLayout bindWeixinLayout;
    @BindView(R.id.wechatPushLayout)
    public RelativeLayout wechatPushLayout;

    @BindView(R.id.data_info_Layout)
    public RelativeLayout dataInfoLayout;

    public static final String TAG = "MyFragment";

    /**
     * Host activity kept from onAttach; used as the context for intents, Glide loads, dialogs, the
     * clipboard and the screen width.
     */
    public MainActivity activity;
    /**
     * Stores the host before any view callback runs, so the listeners and updateView can rely on
     * activity being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Inflates fragment_my without attaching it; the framework adds the returned view to the
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    /**
     * Refreshes on return to the screen, but only while this fragment is the visible tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The hint is false for a tab that is not selected, so hidden tabs skip the network
        // request that updateView would start.
        if ( ! getUserVisibleHint()) {
            return;
        }
        updateView();
    }

    /**
     * Binds the views, wires every click handler, fills the views once and then subscribes to
     * login and logout events.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the annotated fields are null until bound, and every line below
        // dereferences them.
        ButterKnife.bind(this, view);

        // Logged-in users get no action here; logged-out users go straight to
        // PhoneNumLoginActivity rather than through the application's login helper.
        loginLayout.setOnClickListener(v -> {
            if (UserInfoManager.INSTANCE.isLogin()) {
                return;
            }
            Intent intent = new Intent(getContext(), PhoneNumLoginActivity.class);
            // SINGLE_TOP with CLEAR_TOP makes Android reuse an existing instance of the target in
            // the task, clearing the screens above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });
        // The avatar opens AboutUsActivity for a logged-in user and phone login otherwise.
        userLogo.setOnClickListener(v -> {
            if (UserInfoManager.INSTANCE.isLogin()) {
                Intent intent = new Intent(activity, AboutUsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(getContext(), PhoneNumLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });



        // Opens the user's own published-task list; manageLayout opens the same activity with an
        // admin flag.
        publishJobTextView.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                // Each handler below repeats this gate: when isLogin() is false the tap only
                // starts the login screen and returns before the target intent is built.
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, PublishTaskListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Admin row that opens user management; visible only when the profile marks the user as
        // admin.
        userManageLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, UserManageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        messageLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, MessageManagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        myJobTextView.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, TaskListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Written as an anonymous class but behaves like the lambdas around it: login gate, then
        // CreditDetailActivity.
        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoManager.INSTANCE.isLogin()) {
                    EarnUnionApplication.Companion.startLoginActivity(activity);
                    return;
                }
                Intent intent = new Intent(activity, CreditDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        openMember.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, MemberCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        myStore.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, MyStoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Same PublishTaskListActivity as the publish-job entry; the extra below tells it to act
        // in admin mode.
        manageLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, PublishTaskListActivity.class);
            // Read by PublishTaskListActivity under the key EXTRA_IS_ADMIN; the key string must
            // match what that activity reads.
            intent.putExtra("EXTRA_IS_ADMIN", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Complaint and appeal rows open the same AdminManageAppealListActivity and differ only in
        // the message-type extra they pass.
        complaintLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }

            Intent intent = new Intent(activity, AdminManageAppealListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Selects the complaint-chat list; the appeal row passes the appeal-chat constant
            // instead.
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT);
            startActivity(intent);
        });

        reportLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, AdminTaskReportListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        // Admin appeal row; same target as the complaint row, with the appeal message type.
        appealLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, AdminManageAppealListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_MESSAGE_TYPE", Constants.EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT);
            startActivity(intent);
        });

        myJobTextView.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, TaskListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        openMember.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, MemberCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        myStore.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, MyStoreActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Opens FollowActivity for logged-in users.
        fanLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, FollowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Opens the recharge screen with EXTRA_WITHDRAW_TYPE set to 1.
        rechargeLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, RechargeActivity.class);
            intent.putExtra("EXTRA_WITHDRAW_TYPE", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        bondLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, SecurityDepositActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        aboutUsLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, AboutUsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Two gates: logged-out users go to login, and users whose profile already has an inviter
        // name get no action.
        inviteLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }

            // When no profile has been cached yet, the check falls through and the invite screen
            // opens.
            if (UserInfoManager.INSTANCE.getUserProfileData() != null
                    && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserProfileData().getInvitorName())) {
               return;
            }
            Intent intent = new Intent(activity, InviteFriendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // The four withdraw rows share WithdrawActivity and differ only in the type constant,
        // which selects job, recommend, balance or bond cash to match the four amount fields.
        jobWithdrawLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }

            Intent intent = new Intent(activity, WithdrawActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Job cash, the amount shown in jobWithdrawCash.
            intent.putExtra(WithdrawActivity.EXTRA_WITHDRAW_TYPE, WithdrawActivity.WITHDRAW_TYPE_JOB_CASH);
            startActivity(intent);
        });
        recommendWithdrawLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }

            Intent intent = new Intent(activity, WithdrawActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(WithdrawActivity.EXTRA_WITHDRAW_TYPE, WithdrawActivity.WITHDRAW_TYPE_RECOMMEND_CASH);
            startActivity(intent);
        });
        balanceWithdrawLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }

            Intent intent = new Intent(activity, WithdrawActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(WithdrawActivity.EXTRA_WITHDRAW_TYPE, WithdrawActivity.WITHDRAW_TYPE_BALANCE_CASH);
            startActivity(intent);
        });
        bondWithdrawLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }

            Intent intent = new Intent(activity, WithdrawActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(WithdrawActivity.EXTRA_WITHDRAW_TYPE, WithdrawActivity.WITHDRAW_TYPE_BOND_CASH);
            startActivity(intent);
        });

        // The member badge leads to the same member center as openMember.
        memberLogo.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, MemberCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        billLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, BillActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Visible only while the loaded profile has no WeChat id; it opens WeixinBindActivity.
        bindWeixinLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, WeixinBindActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        myContactsLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, ContactsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // No login gate here: the row is only made visible when the profile carries an
        // official-account image URL, and the handler rechecks that URL.
        wechatPushLayout.setOnClickListener(v -> {
            // A missing profile or an empty URL makes the tap a no-op, so the preview below always
            // has a non-empty URL.
            if (UserInfoManager.INSTANCE.getUserProfileData() == null||TextUtils.isEmpty(UserInfoManager.INSTANCE.getUserProfileData().getWeixinOfficialImgUrl())) {
                return;
            }


            // Shows the QR image in a preview dialog that can save it; the owner activity is set
            // so the dialog is tied to the host.
            ImagePreviewAlert alert = new ImagePreviewAlert(activity, UserInfoManager.INSTANCE.getUserProfileData().getWeixinOfficialImgUrl());
            alert.setOwnerActivity(activity);
            // Save outcome is reported by toast: failure, or success with a hint to scan the saved
            // image from the album in WeChat.
            alert.setListener(new ImageUtil.DownloadListener() {
                @Override
                public void onFailed() {
                    ToastUtils.showToast("保存失败！");
                }

                @Override
                public void onSucceed() {
                    ToastUtils.showToast("成功保存：\n打开微信扫一扫，从相册选取二维码！");
                }
            });
            alert.show();
        });

        // Admin-only row that opens the offline cash list.
        cashOfflineLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, CashOfflineListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // Admin-only row that opens DataStatisticsActivity.
        dataInfoLayout.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                EarnUnionApplication.Companion.startLoginActivity(activity);
                return;
            }
            Intent intent = new Intent(activity, DataStatisticsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });

        // First fill of the views; unlike onResume this runs without checking the visibility hint.
        updateView();
        // Registered after the listeners and the first refresh; onDestroyView unregisters, so each
        // created view is registered exactly once.
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the registration in onViewCreated; registering the same subscriber again without
     * this would make EventBus throw on the next onViewCreated.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Logging in (phone or WeChat) or out elsewhere refreshes the tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        updateView();
    }

    /**
     * Same refresh as for login; updateView picks its branch from the stored login token, so the
     * result depends on what logout left there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        updateView();
    }

    /**
     * Called when the tab selection changes; refreshes only when the tab becomes selected and its
     * view is already shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view exists and is attached, so a hint delivered before
        // onViewCreated cannot touch unbound fields.
        if (isVisibleToUser && isVisible()) {
            updateView();
        }
    }

    /**
     * Chooses the branch by the login token, not by isLogin(), which the click handlers use.
     */
    @Override
    public void updateView() {
        // An empty or null token counts as logged out and resets the screen without any request.
        if (TextUtils.isEmpty(UserInfoManager.INSTANCE.getLoginToken())) {
            userLogo.setImageResource(R.drawable.empty_avatar);
            // Shows the join-member card and hides the badge, the same state as member grade 0.
            memberCard.setVisibility(View.VISIBLE);
            memberLogo.setVisibility(View.GONE);
            inviteArrow.setVisibility(View.VISIBLE);
            userManageLayout.setVisibility(View.GONE);
            complaintLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            manageLayout.setVisibility(View.GONE);
            messageCount.setVisibility(View.GONE);
            manageCount.setVisibility(View.GONE);
            complaintCount.setVisibility(View.GONE);
            appealCount.setVisibility(View.GONE);
            appealLayout.setVisibility(View.GONE);
            cooperation.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);

            // Placeholder texts for a logged-out user: slogan in place of the invite code, "点击登录"
            // as the name, "0" for every amount.
            inviteUserLogo.setImageDrawable(null);
            invitedCode.setText("让您在家就能挣钱");
            inviteUserName.setText(null);
            userName.setText("点击登录");
            recommendWithdrawCash.setText("0");
            balanceWithdrawCash.setText("0");
            bondWithdrawCash.setText("0");
            jobWithdrawCash.setText("0");
            creditTextView.setText(null);
            creditGradeTextView.setText(null);
            publishJobCount.setVisibility(View.GONE);
            cashOfflineLayout.setVisibility(View.GONE);
            dataInfoLayout.setVisibility(View.GONE);
            return;
        }

        // Asynchronous request; the views change only when onNext delivers a result, so the screen
        // keeps its previous contents until then.
        RequestManager.getInstance().getUserInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            // Failures show a toast and leave the views as they were.
            @Override
            public void onError(Throwable e) {
                // A null error falls back to a fixed server-error message.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            // Fills the whole screen from one profile response.
            @Override
            public void onNext(ResultData resultData) {
                // Any exception, such as a null data payload, is printed and skips every step
                // after the failing line; steps before it stay applied.
                try {
                    // Converts the untyped data payload into UserProfileData by serializing it to
                    // JSON with Gson and parsing that text back as the profile class.
                    UserProfileData userProfileData = new Gson().fromJson(new Gson().toJson(resultData.data), UserProfileData.class);
                    // Cached before any view work, so the cached profile is updated even if a
                    // later step throws; the invite and WeChat handlers read this cache.
                    UserInfoManager.INSTANCE.setUserProfileData(userProfileData);
                    // Avatar load tied to the host activity's lifecycle, with disk caching for
                    // both source and transformed images.
                    Glide.with(activity).load(userProfileData.getUserAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(userLogo);
                    userName.setText(userProfileData.getNickname());
                    // Logged in, the invite line shows "邀请码：" plus the code; the copy button only
                    // appears on this path.
                    invitedCode.setText("邀请码：" + userProfileData.getInvitationCode());
                    copyButton.setVisibility(View.VISIBLE);
                    // Replaced on every successful refresh, so it copies the code from the latest
                    // profile; the code is put on the system clipboard as plain text labelled
                    // InviteCode.
                    copyButton.setOnClickListener(v -> {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 新建一份ClipboardData
                        ClipData clipData = ClipData.newPlainText("InviteCode", userProfileData.getInvitationCode());
                        //设置系统剪贴板
                        cmb.setPrimaryClip(clipData);
                        ToastUtils.showToast("邀请码复制成功");
                    });
                    // Amount-to-field mapping: jobCash, recommendCash, investCash and bailCash go
                    // to the job, recommend, balance and bond fields, matching the four withdraw
                    // types.
                    jobWithdrawCash.setText(String.valueOf(userProfileData.getJobCash()));
                    recommendWithdrawCash.setText(String.valueOf(userProfileData.getRecommendCash()));
                    balanceWithdrawCash.setText(String.valueOf(userProfileData.getInvestCash()));
                    bondWithdrawCash.setText(String.valueOf(userProfileData.getBailCash()));
                    // Fills the contact block; the block is only made visible below, after all
                    // three lines are set.
                    cooperationWeixin.setText("微信：" + userProfileData.getWeixin());
                    cooperationQQ.setText("QQ：" + userProfileData.getQq());
                    cooperationQQGroup.setText("官方QQ群：" + userProfileData.getQqGroup());
                    cooperation.setVisibility(View.VISIBLE);
                    creditGradeTextView.setText("信誉等级" + userProfileData.getGradeName());
                    // No inviter shows the arrow so the row reads as tappable; an inviter hides it
                    // and shows the inviter's name and avatar instead.
                    if (TextUtils.isEmpty(userProfileData.getInvitorName())) {
                        inviteArrow.setVisibility(View.VISIBLE);
                    } else {
                        inviteArrow.setVisibility(View.GONE);

                        inviteUserName.setText(userProfileData.getInvitorName());
                        Glide.with(activity).load(userProfileData.getInvitorAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(inviteUserLogo);
                    }

                    // Each counter badge below follows one rule: a count of 0 hides it, any other
                    // value shows the number, for example a notice count of 5 shows "5".
                    if (userProfileData.getNoticeCount() == 0) {
                        messageCount.setVisibility(View.GONE);
                    } else {
                        messageCount.setVisibility(View.VISIBLE);
                        messageCount.setText(String.valueOf(userProfileData.getNoticeCount()));
                    }
                    // Audit count for the admin task-management row.
                    if (userProfileData.getAuditCount() == 0) {
                        manageCount.setVisibility(View.GONE);
                    } else {
                        manageCount.setVisibility(View.VISIBLE);
                        manageCount.setText(String.valueOf(userProfileData.getAuditCount()));
                    }

                    if (userProfileData.getComplaintCount() == 0) {
                        complaintCount.setVisibility(View.GONE);
                    } else {
                        complaintCount.setVisibility(View.VISIBLE);
                        complaintCount.setText(String.valueOf(userProfileData.getComplaintCount()));
                    }

                    if (userProfileData.getCashOfflineCount() == 0) {
                        cashOfflineCountTv.setVisibility(View.GONE);
                    } else {
                        cashOfflineCountTv.setVisibility(View.VISIBLE);
                        cashOfflineCountTv.setText(String.valueOf(userProfileData.getCashOfflineCount()));
                    }

                    // Report count for the admin report row.
                    if (userProfileData.getReportCount() == 0) {
                        reportCount.setVisibility(View.GONE);
                    } else {
                        reportCount.setVisibility(View.VISIBLE);
                        reportCount.setText(String.valueOf(userProfileData.getReportCount()));
                    }

                    if (userProfileData.getAppealCount() == 0) {
                        appealCount.setVisibility(View.GONE);
                    } else {
                        appealCount.setVisibility(View.VISIBLE);
                        appealCount.setText(String.valueOf(userProfileData.getAppealCount()));
                    }

                    // Reads the score back from UserInfoManager after the profile was stored there
                    // and appends "分", so a score of 95 shows "95分".
                    creditTextView.setText(UserInfoManager.INSTANCE.getUserProfileData().getCreditScore() + "分");
                    // Grade 0 shows the join-member card and hides memberLogo. Grades 1 to 3 swap
                    // the card for the matching badge. Any other grade changes neither view.
                    switch (userProfileData.getMemberGrade()) {
                        case 0:
                            memberCard.setVisibility(View.VISIBLE);
                            memberLogo.setVisibility(View.GONE);
                            break;
                        case 1:
                            memberCard.setVisibility(View.GONE);
                            memberLogo.setVisibility(View.VISIBLE);
                            memberLogo.setImageResource(R.drawable.icon_member_y);
                            break;
                        case 2:
                            memberCard.setVisibility(View.GONE);
                            memberLogo.setVisibility(View.VISIBLE);
                            memberLogo.setImageResource(R.drawable.icon_member_j);
                            break;
                        case 3:
                            memberCard.setVisibility(View.GONE);
                            memberLogo.setVisibility(View.VISIBLE);
                            memberLogo.setImageResource(R.drawable.icon_member_n);
                            break;
                    }
                    // Only the value 1 counts as admin; 0 or any other value hides all seven admin
                    // rows.
                    if (userProfileData.getIsAdmin() == 1) {
                        userManageLayout.setVisibility(View.VISIBLE);
                        complaintLayout.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.VISIBLE);
                        appealLayout.setVisibility(View.VISIBLE);
                        manageLayout.setVisibility(View.VISIBLE);
                        cashOfflineLayout.setVisibility(View.VISIBLE);
                        dataInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        userManageLayout.setVisibility(View.GONE);
                        complaintLayout.setVisibility(View.GONE);
                        reportLayout.setVisibility(View.GONE);
                        appealLayout.setVisibility(View.GONE);
                        manageLayout.setVisibility(View.GONE);
                        cashOfflineLayout.setVisibility(View.GONE);
                        dataInfoLayout.setVisibility(View.GONE);
                    }

                    // Unlike the counters above, only values above zero show this badge; 0 or a
                    // negative value hides it.
                    if (userProfileData.getNeedAuditNum() > 0) {
                        publishJobCount.setVisibility(View.VISIBLE);
                        publishJobCount.setText(String.valueOf(userProfileData.getNeedAuditNum()));
                    } else {
                        publishJobCount.setVisibility(View.GONE);
                    }

                    // A bound WeChat id hides the bind entry; a profile without one shows it.
                    if (!TextUtils.isEmpty(userProfileData.getWeixinId())) {
                        bindWeixinLayout.setVisibility(View.GONE);
                    } else {
                        bindWeixinLayout.setVisibility(View.VISIBLE);
                    }

                    // An empty URL hides the official-account row; otherwise the image is loaded
                    // and the row shown, which also enables its click handler.
                    if (TextUtils.isEmpty(userProfileData.getWeixinOfficialImgUrl())) {
                        wechatPushLayout.setVisibility(View.GONE);
                    } else {
                        Glide.with(activity).load(userProfileData.getWeixinOfficialImgUrl()).into(weixinPushImage);
                        wechatPushLayout.setVisibility(View.VISIBLE);

                        // Banner size comes from the display width in pixels.
                        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        // Height is 30% of the width using integer division, for example 1080
                        // gives 3240 / 10 = 324 and 1079 gives 3237 / 10 = 323.
                        int height = width * 3 / 10;
                        // New params set the banner to exactly width by height, replacing the
                        // image's existing layout params.
                        RelativeLayout.LayoutParams   bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
                        weixinPushImage.setLayoutParams(bannerLayoutParams);
                    }



                } catch (Exception e) {
                    // Errors are only printed; no toast is shown, so a failed parse leaves the
                    // screen partly or wholly from the previous state.
                    e.printStackTrace();
                }

            }
        });
    }
}
