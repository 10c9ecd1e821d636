/*
 * Shows a dialog with one text field and cancel, confirm and optional close buttons. Callers
 * configure the title, button labels, close-button visibility and listeners through the setters
 * before the dialog is first shown, because onCreate reads those fields only once. Either button
 * passes the entered text to its listener and dismisses the dialog. If that button has a listener
 * and the field is empty, a toast says the content can't be empty and the dialog stays open.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrario.icoder.common.utils.ToastUtils;
import com.renletor.skillexchange.R;

public class CollectInfoAlert extends BaseAlertDialog {
    @BindView(com.zenrario.icoder.R.id.collectEditText)
    public EditText collectEditText;
    @BindView(R.id.cancelButton)
    public TextView cancelButton;
    @BindView(R.id.confirmButton)
    public TextView confirmButton;
    @BindView(R.id.closeButton)
    public ImageView closeButton;
    @BindView(R.id.title)
    public TextView title;

    /**
     * Plain configuration fields read once in onCreate; changes made after the dialog is created
     * have no effect on the views.
     */
    public boolean closeButtonVisible;
    public String titleString;
    public ButtonClickedListener confirmButtonClickedListener;
    public ButtonClickedListener cancelButtonClickedListener;
    public String confirmString;
    public String cancelString;

    public CollectInfoAlert(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.alert_collect_info);
        // Binding must follow setContentView, because the generated binding looks views up in the
        // window's decor view.
        ButterKnife.bind(this);
        if (getWindow() != null) {
            // Clearing this flag lets the EditText raise the soft keyboard inside the dialog.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        cancelButton.setOnClickListener(view -> {
            String content = collectEditText.getText().toString();
            // The empty check applies only when a listener is set; with no listener, an empty
            // field simply dismisses the dialog.
            if (TextUtils.isEmpty(content) && cancelButtonClickedListener != null) {
                ToastUtils.showToast("内容不能为空");
                return;
            }
            if (cancelButtonClickedListener != null) {
                cancelButtonClickedListener.onClicked(content);
            }
            dismiss();
        });
        confirmButton.setOnClickListener(view -> {
            String content = collectEditText.getText().toString();
            if (TextUtils.isEmpty(content) && confirmButtonClickedListener != null) {
                ToastUtils.showToast("内容不能为空");
                return;
            }
            if (confirmButtonClickedListener != null){
                confirmButtonClickedListener.onClicked(content);
            }
            dismiss();
        });
        // Without setCloseButtonVisible, the close button keeps its visibility from the layout and
        // gets no click handler.
        if (closeButtonVisible) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(view -> dismiss());
        }
        // A null or empty title keeps the layout's text; the same rule applies to both button
        // labels below.
        if (!TextUtils.isEmpty(titleString)) {
            title.setText(titleString);
        }
        if (!TextUtils.isEmpty(cancelString)) {
            cancelButton.setText(cancelString);
        }
        if (!TextUtils.isEmpty(confirmString)) {
            confirmButton.setText(confirmString);
        }
    }

    public void setCancelButtonClickedListener(ButtonClickedListener cancelButtonClickedListener) {
        this.cancelButtonClickedListener = cancelButtonClickedListener;
    }

    public void setCancelString(String cancelString) {
        this.cancelString = cancelString;
    }

    public void setCloseButtonVisible() {
        this.closeButtonVisible = true;
    }

    public void setConfirmButtonClickedListener(ButtonClickedListener confirmButtonClickedListener) {
        this.confirmButtonClickedListener = confirmButtonClickedListener;
    }

    public void setConfirmString(String confirmString) {
        this.confirmString = confirmString;
    }

    /**
     * Overloads Dialog's setTitle for String arguments and only stores the text, which onCreate
     * then puts in the title TextView rather than the window title.
     */
    public void setTitle(String title) {
        this.titleString = title;
    }

    public interface ButtonClickedListener {
        void onClicked(String content);
    }
}
