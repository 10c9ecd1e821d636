/*
 * Lets the user submit an inviter code. On a save tap, an empty field is rejected with a toast;
 * otherwise the text goes through RequestManager.inputInviterCode. The reply's message is shown in
 * every case, but the screen closes only when the code equals RequestManager.SUCCESS. A failed
 * request shows a retry toast and leaves the screen open.
 */
package com.zenrario.icoder.module.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;
import com.renletor.skillexchange.R;

import rx.Subscriber;

public class InviteFriendActivity extends BaseActivity {
    @BindView(R.id.toolbarBack)
    public ImageView back;

    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;

    /**
     * This id and inputEditText come from com.zenrario.icoder.R, while the toolbar ids use the
     * imported R. All of them must exist in the inflated layout.
     */
    @BindView(com.zenrario.icoder.R.id.save)
    public TextView save;

    @BindView(com.zenrario.icoder.R.id.inputEditText)
    public EditText inputEditText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        back.setOnClickListener(v -> finish());
        toolbarTitle.setText("我的邀请人");
        save.setOnClickListener(v -> {
            // The text is sent exactly as typed, without trimming, so a code made only of spaces
            // passes the empty check.
            final String inviteCode = inputEditText.getText().toString();
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtils.showToast("邀请码不能为空");
                return;
            }
            RequestManager.getInstance().inputInviterCode(new Subscriber<ResultData>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast("提交失败，请重试");
                }

                @Override
                public void onNext(ResultData resultData) {
                    // Calling finish here does not stop the toast below, so the server message
                    // still appears after the screen closes.
                    if (resultData.code == RequestManager.SUCCESS) {
                        finish();
                    }
                    ToastUtils.showToast(resultData.msg);
                }
            }, inviteCode);
        });
    }
}
