/*
 * Fills one of two posters and shares it as an image to a WeChat chat. The task-id extra picks the
 * mode: 0 or absent shows the invitation layout and requests the user's QR code, and any other id
 * shows the task layout and requests that task's QR code. Both requests report to a
 * PosterSubscriber, which reads taskId again to choose the filler method. Sharing draws rootRl
 * into a bitmap, so the image holds whatever had loaded when the button was pressed.
 */
package com.zenrario.icoder.module.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.CommonUtil;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;
import com.zenrario.icoder.wxapi.WXManager;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * A poster with a QR code to share as an image to WeChat: the user's invitation, or, with
 * EXTRA_TASK_ID, one task.
 */
public class ShareQrImageActivity extends BaseActivity {
    /**
     * Key of an int extra. When it is absent, getIntExtra returns the default 0, which selects the
     * invitation poster.
     */
    public static final String EXTRA_TASK_ID = "EXTRA_TASK_ID";

    @BindView(R.id.img_qr_code)
    public ImageView qrCodeImageView;
    @BindView(R.id.img_qr_code_2)
    public ImageView qrCodeTwoImageView;
    @BindView(R.id.tv_to_share)
    public TextView toShareTv;
    @BindView(R.id.root_rl)
    public RelativeLayout rootRl;
    @BindView(R.id.avatar)
    public ImageView avatarImageView;
    @BindView(R.id.tv_user_name)
    public TextView nickNameTv;
    @BindView(R.id.tv_money_tips)
    public TextView moneyTipsTv;
    @BindView(R.id.tv_money)
    public TextView moneyTv;
    @BindView(R.id.tv_invite_code)
    public TextView inviteCodeTv;
    @BindView(R.id.ll_left)
    public LinearLayout leftLl;
    @BindView(R.id.userAvatar)
    public ImageView userAvatar;
    @BindView(R.id.userID)
    public TextView userID;
    @BindView(R.id.taskID)
    public TextView taskID;
    @BindView(R.id.taskNum)
    public TextView taskNum;
    @BindView(R.id.taskPass)
    public TextView taskPass;
    @BindView(R.id.submitLimit)
    public TextView submitLimit;
    @BindView(R.id.auditLimit)
    public TextView auditLimit;
    @BindView(R.id.taskTitle)
    public TextView taskTitle;
    @BindView(R.id.taskType)
    public TextView taskType;
    @BindView(R.id.taskClass)
    public TextView taskClass;
    @BindView(R.id.taskReward)
    public TextView taskReward;
    @BindView(R.id.ll_task_content_1)
    public LinearLayout contentOneLl;
    @BindView(R.id.ll_task_content_2)
    public LinearLayout contentTwoLl;
    @BindView(R.id.rl_qr_code)
    public RelativeLayout qrCodeRl;

    /**
     * 0 shows the invitation poster, any other value the poster of that task.
     */
    public int taskId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qr_image);
        // Binding comes after setContentView so the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        leftLl.setOnClickListener(v -> finish());
        taskId = getIntent().getIntExtra(EXTRA_TASK_ID, 0);
        // Exactly one content block is left visible, so the shared snapshot shows a single poster.
        if (taskId == 0) {
            contentOneLl.setVisibility(View.VISIBLE);
            contentTwoLl.setVisibility(View.GONE);
            RequestManager.getInstance().getQrCode(new PosterSubscriber());
        } else {
            contentOneLl.setVisibility(View.GONE);
            contentTwoLl.setVisibility(View.VISIBLE);
            RequestManager.getInstance().getJobQrCode(new PosterSubscriber(), taskId);
        }
        toShareTv.setOnClickListener(v -> {
            // When the helper returns no bitmap, nothing is shared.
            Bitmap bitmap = CommonUtil.INSTANCE.loadBitmapFromView(rootRl);
            if (bitmap != null) {
                WXManager.INSTANCE.shareImage(WXManager.WX_SHARE_TYPE_SESSION, bitmap);
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void showInvitePoster(JSONObject data) {
        // optString does not throw for a missing key, so an absent field only leaves its view
        // blank. A failed avatar load shows empty_avatar.
        Glide.with(this).load(data.optString("userAvatar")).error(R.drawable.empty_avatar).into(avatarImageView);
        Glide.with(this).load(data.optString("qrCodeUrl")).into(qrCodeImageView);
        nickNameTv.setText(data.optString("nickname"));
        moneyTipsTv.setText(data.optString("moneyTips"));
        moneyTv.setText(data.optString("money"));
        inviteCodeTv.setText("邀请码：" + data.optString("invitationCode"));
    }

    private void showTaskPoster(JSONObject data) {
        Glide.with(this).load(data.optString("userAvatar")).error(R.drawable.empty_avatar).into(userAvatar);
        Glide.with(this).load(data.optString("qrCodeUrl")).into(qrCodeTwoImageView);
        // Each task field is read as a string and prefixed with its label, so numbers appear as
        // the JSON gave them.
        userID.setText("商家ID：" + data.optString("userId"));
        taskID.setText("悬赏ID：" + data.optString("id"));
        taskNum.setText("剩余名额：" + data.optString("restNum"));
        taskPass.setText("已通过：" + data.optString("successCount"));
        submitLimit.setText("做单时限：" + data.optString("limitTime"));
        auditLimit.setText("审核时限：" + data.optString("reviewTime"));
        taskTitle.setText(data.optString("jobTitle"));
        taskType.setText(data.optString("categoryNameSlug"));
        taskClass.setText(data.optString("jobNameSlug"));
        taskReward.setText("赏金：" + data.optString("rewardPrice") + "元");
    }

    /**
     * It is an inner class, so it can read taskId and fill this activity's views.
     */
    private class PosterSubscriber extends Subscriber<ResultData> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A null Throwable falls back to a fixed text. Otherwise the exception's message is
            // shown.
            ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
        }

        @Override
        public void onNext(ResultData resultData) {
            // On a failed code, the server's message is shown and the poster stays unfilled.
            if (resultData.code != RequestManager.SUCCESS) {
                ToastUtils.showToast(resultData.msg);
                return;
            }
            try {
                // Untyped data is serialised back to JSON for org.json. Any exception while
                // filling is only printed, leaving the poster partly or wholly blank.
                JSONObject data = new JSONObject(new Gson().toJson(resultData.data));
                if (taskId == 0) {
                    showInvitePoster(data);
                } else {
                    showTaskPoster(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
