/*
 * A Dialog base that records its context and skips show and dismiss once that context is a
 * finishing Activity. It catches and prints any exception thrown by the platform's show or
 * dismiss. It mirrors setCancelable into a public flag and calls an empty back-key hook from every
 * constructor. Touch events that land beyond the window edges plus the touch slop are turned into
 * calls to the overridable onTouchOutside.
 */
package com.zenrario.icoder.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CommonDialog extends Dialog {
    public boolean isCancelable = true;
    public Context mContext;
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        finishWhenUncancelable = true;
        this.mContext = context;
        // The hook runs inside the constructor, so a subclass override runs before that subclass's
        // own field initializers.
        this.setOnBackPressed();
    }

    public CommonDialog(Context context) {
        super(context);
        finishWhenUncancelable = true;
        this.mContext = context;
        this.setOnBackPressed();
    }

    public CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        finishWhenUncancelable = true;
        this.mContext = context;
        this.setOnBackPressed();
    }

    public boolean finishWhenUncancelable;

    public void setFinishWhenUncancelable(boolean finish) {
        this.finishWhenUncancelable = finish;
    }

    @Override
    public void show() {
        // Showing is skipped only for an Activity that is finishing; any other context always
        // reaches super.show.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        isCancelable = flag;
        super.setCancelable(flag);
    }
    public void setOnBackPressed() {}

    /**
     * 设置点击back键事件
     *
     * @param keyListener
     * @return CommonDialog
     */
    public CommonDialog setOnBackPressed(DialogInterface.OnKeyListener keyListener) {
        setOnKeyListener(keyListener);

        // Returns this dialog so calls can be chained.
        return CommonDialog.this;
    }

    @Override
    public void dismiss() {
        // Same guard as show; an exception from super.dismiss is printed, not rethrown.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Coordinates are relative to the window, and the slop widens the bounds on every side:
        // with a slop of 16 and a width of 600, x = -10 counts as inside and x = 620 as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(this.getContext(), event)) {
            onTouchOutside();
        }

        // Default handling still runs after the hook, so the cancel-on-outside-touch setting
        // applies as usual.
        return super.onTouchEvent(event);
    }

    public void onTouchOutside() {
    }
}
