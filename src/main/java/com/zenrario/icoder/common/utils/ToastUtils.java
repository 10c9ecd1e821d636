/*
 * Shows centered toasts from any thread by posting the work to the main looper. The last toast and
 * its text are cached in static fields so that repeating the same message reshows the existing
 * toast. Up to Android Q the toast uses a custom layout; later versions use a plain text toast.
 */
package com.zenrario.icoder.common.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrario.icoder.EarnUnionApplication;
import com.zenrario.icoder.R;

public class ToastUtils {
    /**
     * Within this class these fields are read and written only inside the posted runnable, so they
     * change on the main thread.
     */
    public static Toast mToast;
    public static String mContent;
    public static TextView mToastTv;

    /**
     * Posts toasts on the main thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a centered toast, reusing the last one when the text is unchanged.
     */
    @SuppressLint("ShowToast")
    public static void showToast(final String content) {
        // Null or empty text returns before anything is posted.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mHandler.post(() -> {
            // A new toast is built only when none exists or the text differs from mContent;
            // otherwise the cached instance is shown again.
            if (mToast == null || !TextUtils.equals(mContent, content)) {
                // Custom toast views via setView are deprecated from API 30, so newer versions
                // fall back to makeText.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    mToast = new Toast(EarnUnionApplication.Companion.getInstance());
                    View view = LayoutInflater.from(EarnUnionApplication.Companion.getInstance()).inflate(R.layout.layout_toast, null);
                    mToastTv = view.findViewById(R.id.tv_toast);
                    mToast.setView(view);
                    mToastTv.setText(content);
                    mContent = content;
                }
                else {
                    mToast = Toast.makeText(EarnUnionApplication.Companion.getInstance(), content, Toast.LENGTH_LONG);
                    mContent = content;
                }
            }
            // Gravity is applied on each call, so the reused and the new toast both appear
            // centered.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        });
    }

}
