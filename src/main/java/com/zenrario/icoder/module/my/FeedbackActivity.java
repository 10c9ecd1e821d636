/*
 * Collects free-text feedback, sends it to the server and reports the outcome in a toast. onCreate
 * binds the toolbar back button and title, and onConfirmButtonClicked checks the text and submits
 * it through RequestManager.
 */
package com.zenrario.icoder.module.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.zenrario.icoder.bean.ResultData;
import com.zenrario.icoder.common.BaseActivity;
import com.zenrario.icoder.common.utils.ToastUtils;
import com.zenrario.icoder.net.RequestManager;
import com.renletor.skillexchange.R;

import rx.Subscriber;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.toolbarBack)
    public ImageView back;
    @BindView(R.id.toolbarTitle)
    public TextView toolbarTitle;
    /**
     * This id and the layout come from com.zenrario.icoder.R, while the toolbar ids use the
     * imported com.renletor.skillexchange.R.
     */
    @BindView(com.zenrario.icoder.R.id.feedbackEditText)
    public EditText feedbackEditText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.activity_feedback);
        ButterKnife.bind(this);
        // The back arrow simply closes the screen.
        back.setOnClickListener(view -> finish());
        toolbarTitle.setText("用户反馈");
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    public void onConfirmButtonClicked(View view) {
        String feedback = feedbackEditText.getText().toString();
        // Only an empty string is rejected; whitespace-only text such as three spaces passes and
        // is sent.
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(this, "反馈内容不能为空哦~", Toast.LENGTH_LONG).show();
            return;
        }
        // The text is sent exactly as typed; on success the field is not cleared and the screen
        // stays open.
        RequestManager.getInstance().feedback(new Subscriber<ResultData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A null throwable falls back to a fixed message; otherwise the throwable's own
                // message is shown.
                if (e == null) {
                    ToastUtils.showToast("服务器开小差了~");
                    return;
                }
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(ResultData data) {
                // Any code other than SUCCESS gets one generic retry-later toast, whatever the
                // server returned.
                if (data.code == RequestManager.SUCCESS) {
                    ToastUtils.showToast("提交成功啦~");
                } else {
                    ToastUtils.showToast("服务器开小差了，待会再来试吧~");
                }
            }
        }, feedback);
    }
}
