/*
 * A dialog that asks for a text and one of three radio actions, then passes an action code and the
 * text to a listener before dismissing itself. onCreate inflates the layout, binds the views, lets
 * the soft keyboard appear and wires the buttons. It is the only place that reads
 * closeButtonVisible and titleString, so setCloseButtonVisible and setTitle must be called before
 * the dialog is created.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrario.icoder.R;
import com.zenrario.icoder.common.utils.ToastUtils;

public class JudgeAlert extends BaseAlertDialog {

    @BindView(R.id.collectEditText)
    public EditText collectEditText;
    @BindView(R.id.actionRadioGroup)
    public RadioGroup actionRadioGroup;
    @BindView(com.renletor.skillexchange.R.id.confirmButton)
    public TextView confirmButton;
    @BindView(com.renletor.skillexchange.R.id.closeButton)
    public ImageView closeButton;
    @BindView(R.id.title)
    public TextView title;

    public OnConfirmListener onConfirmListener;

    public boolean closeButtonVisible;
    public String titleString;

    public JudgeAlert(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_judge);
        // Binding searches the dialog's window, so it must follow setContentView.
        ButterKnife.bind(this);
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 允许弹出输入键盘
        }
        confirmButton.setOnClickListener(view -> {
            String collect = collectEditText.getText().toString();
            // When a listener is set, empty text shows a toast and keeps the dialog open; when
            // none is set, the button only dismisses, whatever was typed.
            if (TextUtils.isEmpty(collect) && onConfirmListener != null) {
                ToastUtils.showToast("内容不能为空");
                return;
            }
            if (onConfirmListener == null) {
                dismiss();
                return;
            }
            // Radio ids map to codes out of order: action1 gives 1, action2 gives 3, action3 gives
            // 2. If no button is checked, the listener is not called but the dialog still closes.
            switch (actionRadioGroup.getCheckedRadioButtonId()) {
                case R.id.action1:
                    onConfirmListener.onClicked(1, collect);
                    break;
                case R.id.action2:
                    onConfirmListener.onClicked(3, collect);
                    break;
                case R.id.action3:
                    onConfirmListener.onClicked(2, collect);
                    break;
                default:
                    break;
            }
            dismiss();
        });
        // The close button gets a click handler only when requested; otherwise its visibility from
        // the layout is left unchanged.
        if (closeButtonVisible) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> dismiss());
        }
        if (!TextUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onClicked(int action, String content);
    }

    public void setCloseButtonVisible() {
        closeButtonVisible = true;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only a String
     * argument reaches this method, which just stores the text for onCreate.
     */
    public void setTitle(String title) {
        this.titleString = title;
    }
}
