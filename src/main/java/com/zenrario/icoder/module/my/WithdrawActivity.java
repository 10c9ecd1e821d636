/*
 * Shows a withdrawal screen for one of four kinds of cash, sends the typed amount to the server,
 * and keeps the shown balance in step with the user's profile. The kind is read from the launching
 * Intent in onCreate; it picks both the balance label and the type argument of the request.
 * onCreate fills the labels from the profile cached in UserInfoManager. onStart and each
 * successful withdrawal call updateUserInfo, which fetches the profile, stores it in that shared
 * cache and fills the same labels again. A reply code of 8003 opens WeixinBindActivity.
 */
package com.zenrario.icoder.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.UserProfileData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.common.view.MyTextWatcher;
import com.zenrario.icoder.module.login.WeixinBindActivity;
import com.zenrario.icoder.net.RequestManager;

import rx.Subscriber;

public class WithdrawActivity extends BaseActivity {
    /**
     * Intent extra that holds one of the WITHDRAW_TYPE_ values; a launch without it falls back to
     * WITHDRAW_TYPE_JOB_CASH.
     */
    public static final String EXTRA_WITHDRAW_TYPE = "EXTRA_WITHDRAW_TYPE";

    /**
     * Each type chooses which profile amount is shown (job, recommend, invest or bail cash). It is
     * also passed unchanged as the type of the withdraw request.
     */
    public static final int WITHDRAW_TYPE_JOB_CASH = 1;
    public static final int WITHDRAW_TYPE_RECOMMEND_CASH = 2;
    public static final int WITHDRAW_TYPE_BALANCE_CASH = 3;
    public static final int WITHDRAW_TYPE_BOND_CASH = 4;

    @BindView(R.id.ll_left)
    public LinearLayout back;

    @BindView(R.id.tv_title)
    public TextView titleTv;

    @BindView(R.id.tv_charge_tip_line_1)
    public TextView tipTv1;

    @BindView(R.id.tv_charge_tip_line_2)
    public TextView tipTv2;

    @BindView(R.id.tv_charge_tip_line_3)
    public TextView tipTv3;

    @BindView(R.id.tv_charge_tip_line_4)
    public TextView tipTv4;

    @BindView(R.id.tv_recharge)
    public TextView rechargeTv;

    @BindView(R.id.ed_recharge_amount)
    public EditText editText;

    @BindView(R.id.tv_balance)
    public TextView balance;

    @BindView(R.id.ll_charge_tip_line_4)
    public LinearLayout tips4Layout;


    /**
     * Stays 0 until onCreate reads the Intent. A value other than 1 to 4 matches no case in either
     * switch, so the balance text keeps its layout default, while requests still carry that value.
     */
    public int withdrawType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_layout);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            withdrawType = getIntent().getIntExtra(EXTRA_WITHDRAW_TYPE, WITHDRAW_TYPE_JOB_CASH);
        }
        // With no cached profile, the balance label and tips are left for updateUserInfo to fill.
        if (UserInfoManager.INSTANCE.getUserProfileData() != null) {
        switch (withdrawType) {
            case WITHDRAW_TYPE_JOB_CASH:
                balance.setText("做单赏金：" + UserInfoManager.INSTANCE.getUserProfileData().getJobCash());
                break;
            case WITHDRAW_TYPE_RECOMMEND_CASH:
                balance.setText("推广奖励：" + UserInfoManager.INSTANCE.getUserProfileData().getRecommendCash());
                break;
            case WITHDRAW_TYPE_BALANCE_CASH:
                balance.setText("充值余额：" + UserInfoManager.INSTANCE.getUserProfileData().getInvestCash());
                // Only the balance-cash type makes the fourth tip row visible; no branch hides it.
                tips4Layout.setVisibility(View.VISIBLE);
                break;
            case WITHDRAW_TYPE_BOND_CASH:
                balance.setText("保证金：" + UserInfoManager.INSTANCE.getUserProfileData().getBailCash());
                // The bond type replaces the text of the first three tip lines with bond-specific
                // wording.
                tipTv1.setText("申请提现保证金前请确认相关悬赏均已下架，否则无法提现");
                tipTv2.setText("保证金提交申请15天工作日，经审核无违规行为及投诉，保证金将全额退还，退还时收取1%的支付手续费");
                tipTv3.setText("如申请15天后未到账，请在工作日期间联系客服人员协助处理");
                break;
        }
        }
        back.setOnClickListener(view -> {
            finish();
        });

        editText.addTextChangedListener(new MyTextWatcher(-1, 2));

        rechargeTv.setOnClickListener(view -> {
            String amount = editText.getText().toString();
            // Only emptiness is checked here; any non-empty text is sent as a string, and problems
            // come back through onError or the reply's msg.
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showToast("请输入正取提现金额");
                return;
            }
            RequestManager.getInstance().withdraw(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    // A null throwable has no message to show, so a fixed text is used instead.
                    if (throwable == null) {
                        ToastUtils.showToast("服务器开小差了~");
                        return;
                    }
                    ToastUtils.showToast(throwable.getMessage());
                }

                @Override
                public void onNext(ResultData data) {
                    // 8003: WeChat account not bound yet
                    if (data.code == 8003) {
                        Intent intent = new Intent(WithdrawActivity.this, WeixinBindActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses a bind screen already in the
                        // task and removes the activities above it, instead of stacking a new copy
                        // on repeated taps.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (data.code == RequestManager.SUCCESS) {
                        // On success the profile is fetched again, and the balance label is
                        // rebuilt from it.
                        updateUserInfo();
                    }
                    // The server's message is shown for every code, including 8003 and success.
                    ToastUtils.showToast(data.msg);
                }
            }, amount, withdrawType);
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from WeixinBindActivity.
        // The label therefore follows the latest fetched profile, not only the cache read in
        // onCreate.
        updateUserInfo();
    }

    final void updateUserInfo() {
        RequestManager.getInstance().getUserInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData data) {
                try {
                    Gson gson = new Gson();
                    // data.data goes through a JSON round trip into UserProfileData, so whatever
                    // object the reply's generic field holds becomes the typed profile.
                    String json = gson.toJson(data.data);
                    UserProfileData userProfileData = gson.fromJson(json, UserProfileData.class);
                    // The profile is stored in the shared UserInfoManager, the same cache onCreate
                    // reads, before the labels below are drawn from it.
                    UserInfoManager.INSTANCE.setUserProfileData(userProfileData);
                    switch (withdrawType) {
                        case WITHDRAW_TYPE_JOB_CASH:
                            balance.setText("做单赏金：" + UserInfoManager.INSTANCE.getUserProfileData().getJobCash());
                            break;
                        case WITHDRAW_TYPE_RECOMMEND_CASH:
                            balance.setText("推广奖励：" + UserInfoManager.INSTANCE.getUserProfileData().getRecommendCash());
                            break;
                        case WITHDRAW_TYPE_BALANCE_CASH:
                            balance.setText("充值余额：" + UserInfoManager.INSTANCE.getUserProfileData().getInvestCash());
                            tips4Layout.setVisibility(View.VISIBLE);
                            break;
                        case WITHDRAW_TYPE_BOND_CASH:
                            balance.setText("保证金：" + UserInfoManager.INSTANCE.getUserProfileData().getBailCash());
                            tipTv1.setText("申请提现保证金前请确认相关悬赏均已下架，否则无法提现");
                            tipTv2.setText("保证金提交申请15天工作日，经审核无违规行为及投诉，保证金将全额退还，退还时收取1%的支付手续费");
                            tipTv3.setText("如申请15天后未到账，请在工作日期间联系客服人员协助处理");
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while converting or filling the labels is only logged, and the
                    // previous label text stays in place.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        // Overrides BaseActivity's status bar setup to use dark status bar icons on this screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

}
