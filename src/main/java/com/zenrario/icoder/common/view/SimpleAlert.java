/*
 * A confirmation dialog that shows a message with confirm, cancel and close controls and an
 * optional checkbox. Constructors store the message and click listeners, and setters store button
 * labels and checkbox settings. onCreate reads all of these when it inflates the layout and binds
 * the views, so the setters only take effect if called before the dialog is first created. Without
 * a confirm listener, the confirm button and its divider line are hidden.
 */
package com.zenrario.icoder.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renletor.skillexchange.R;

public class SimpleAlert extends BaseAlertDialog {

    public SimpleAlert(@NonNull Context context, CharSequence descString, OnClickedListener onConfirmClickedListener) {
        super(context);
        this.descString = descString;
        this.onConfirmClickedListener = onConfirmClickedListener;
    }

    public SimpleAlert(@NonNull Context context, CharSequence descString, OnClickedListener onConfirmClickedListener,
                       OnClickedListener onCancelClickedListener) {
        super(context);
        this.descString = descString;
        this.onConfirmClickedListener = onConfirmClickedListener;
        this.onCancelClickedListener = onCancelClickedListener;
    }

    public CharSequence descString;
    public String confirmString;
    public String cancelString;
    public OnClickedListener onConfirmClickedListener;
    public OnClickedListener onCancelClickedListener;
    public boolean showCheckBox;
    public boolean checked;

    /**
     * These view fields are null until ButterKnife.bind in onCreate fills them.
     */
    @BindView(com.zenrario.icoder.R.id.desc)
    public TextView desc;

    @BindView(R.id.cancelButton)
    public TextView cancelButton;

    @BindView(R.id.closeButton)
    public ImageView closeButton;

    @BindView(com.zenrario.icoder.R.id.line)
    public View line;

    @BindView(R.id.confirmButton)
    public TextView confirmButton;

    @BindView(com.zenrario.icoder.R.id.checkBoxLayout)
    public View checkBoxLayout;

    @BindView(com.zenrario.icoder.R.id.checkBox)
    public CheckBox checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenrario.icoder.R.layout.alert_confirm);
        ButterKnife.bind(this);

        // Closing dismisses the dialog without calling either listener.
        closeButton.setOnClickListener(v -> dismiss());

        // Cancel dismisses first and then notifies the optional cancel listener.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (onCancelClickedListener != null) {
                onCancelClickedListener.onClicked(SimpleAlert.this);
            }
        });

        if (onConfirmClickedListener == null) {
            confirmButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            // Confirm calls the listener before dismissing, so the listener can still read the
            // checkbox state.
            confirmButton.setOnClickListener(v -> {
                onConfirmClickedListener.onClicked(SimpleAlert.this);
                dismiss();
            });
        }

        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(confirmString)) {
            confirmButton.setText(confirmString);
        }

        if (!TextUtils.isEmpty(cancelString)) {
            cancelButton.setText(cancelString);
        }

        // The checkbox row is shown only on request; otherwise it keeps the visibility set in the
        // layout.
        if (showCheckBox) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            checkBox.setChecked(checked);
        }

        desc.setText(descString);
    }

    public void setShowCheckBox(boolean show, boolean checked) {
        this.showCheckBox = show;
        this.checked = checked;
    }

    /**
     * Reads the live checkbox, which is bound only after onCreate, so it reports the user's choice
     * rather than the stored checked value.
     */
    public boolean getCheckBoxStatus() {
        return checkBox.isChecked();
    }

    public void setConfirmString(String confirmString) {
        this.confirmString = confirmString;
    }

    public void setCancelString(String cancelString) {
        this.cancelString = cancelString;
    }

    public interface OnClickedListener {
        void onClicked(SimpleAlert simpleAlert);
    }


}
