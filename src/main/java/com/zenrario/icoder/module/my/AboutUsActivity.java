/*
 * Shows the build's version name and handles three account actions: opening FeedbackActivity,
 * logging out, and deleting the account on the server. Logging out is purely local. It clears the
 * in-memory token, removes the stored token from MMKV, posts a LogoutEvent on the default EventBus
 * for any subscriber, and closes the screen. Deleting the account asks the server first and runs
 * the same logout only when the reply code is SUCCESS.
 */
package com.zenrario.icoder.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.prinotec.cnframework.mmkv.HBMMKV;
import com.zenrario.icoder.BuildConfig;
import com.zenrario.icoder.Constants;
import com.zenrario.icoder.R;
import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.LogoutEvent;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * About and account settings: the app version, feedback, log out and deleting the account.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.toolbarBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.toolbarTitle)).setText("关于我们");
        ((TextView) findViewById(R.id.versionTextView)).setText("版本号：" + BuildConfig.VERSION_NAME);

        findViewById(R.id.feedbackLayout).setOnClickListener(v -> {
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        findViewById(R.id.logoutButton).setOnClickListener(v -> logout());
        findViewById(R.id.unregisterButton).setOnClickListener(v -> unregister());
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void logout() {
        // Both copies of the token are dropped, the one held by UserInfoManager and the one stored
        // under MMKV_LOGIN_TOKEN.
        UserInfoManager.INSTANCE.setLoginToken(null);
        HBMMKV.remove(Constants.MMKV_LOGIN_TOKEN);
        EventBus.getDefault().post(new LogoutEvent());
        finish();
    }

    private void unregister() {
        RequestManager.getInstance().unregister(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A null Throwable falls back to a fixed text. Otherwise the exception's own
                // message is shown.
                ToastUtils.showToast(e == null ? "服务器开小差了~" : e.getMessage());
            }

            @Override
            public void onNext(ResultData resultData) {
                // The server's message is shown whether or not the request succeeded. Only a
                // SUCCESS code goes on to logout().
                ToastUtils.showToast(resultData.msg);
                if (resultData.code == RequestManager.SUCCESS) {
                    logout();
                }
            }
        });
    }
}
