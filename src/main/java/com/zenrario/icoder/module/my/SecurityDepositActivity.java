/*
 * Shows the deposit balance from the cached user profile, with one button opening RechargeActivity
 * in bond mode and one opening WithdrawActivity in bond-cash mode. Each onStart shows the cached
 * value at once, then fetches the profile again, stores it in UserInfoManager and redraws. A
 * balance changed on those screens therefore appears when the user returns. A failed fetch leaves
 * the cached figure in place.
 */
package com.zenrario.icoder.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.bean.UserProfileData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.module.pay.RechargeActivity;
import com.zenrario.icoder.net.RequestManager;

import rx.Subscriber;

/**
 * The security deposit: its balance, paying it in through RechargeActivity and withdrawing it
 * through WithdrawActivity.
 */
public class SecurityDepositActivity extends BaseActivity {
    /**
     * Assigned in onCreate. showBailCash relies on it, and that holds because onStart runs after
     * onCreate.
     */
    public TextView bailCashTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_deposit);
        bailCashTextView = findViewById(R.id.bailCashTextView);
        findViewById(R.id.ll_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("保证金");
        findViewById(R.id.payBailButton).setOnClickListener(v -> {
            Intent intent = new Intent(this, RechargeActivity.class);
            // The charge-type extra makes RechargeActivity take a deposit payment rather than its
            // other kind of charge.
            intent.putExtra(RechargeActivity.EXTRA_CHARGE_TYPE, RechargeActivity.CHARGE_TYPE_BOND);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        findViewById(R.id.withdrawBailButton).setOnClickListener(v -> {
            Intent intent = new Intent(this, WithdrawActivity.class);
            intent.putExtra(WithdrawActivity.EXTRA_WITHDRAW_TYPE, WithdrawActivity.WITHDRAW_TYPE_BOND_CASH);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the cached balance right away, before the fresh profile arrives.
        showBailCash();
        RequestManager.getInstance().getUserInfo(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultData data) {
                if (data.code != RequestManager.SUCCESS) {
                    return;
                }
                // The fresh profile replaces the shared copy in UserInfoManager, so any other
                // reader of it sees the new balance too.
                UserInfoManager.INSTANCE.setUserProfileData(new Gson().fromJson(new Gson().toJson(data.data), UserProfileData.class));
                showBailCash();
            }
        });
    }

    private void showBailCash() {
        UserProfileData profile = UserInfoManager.INSTANCE.getUserProfileData();
        // With no cached profile, the text keeps its layout value until a fetch succeeds.
        if (profile != null) {
            bailCashTextView.setText(String.valueOf(profile.getBailCash()));
        }
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
}
