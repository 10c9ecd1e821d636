/*
 * On click, closes the dialog, then branches on the boolean that com.pelridex.sdk.ad.utils.b.a
 * returns for context and packageName. When it is true, it starts the package's launch intent if
 * url is empty, or an ACTION_VIEW intent for url otherwise. When it is false, it only shows a
 * toast with messageResId. Before branching, the boolean is passed as 1 or -1 to
 * com.pelridex.sdk.ad.tracker.a_2.a, together with adData and url.
 */
package com.pelridex.sdk.ad.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelridex.sdk.R;

public final class LaunchClickListener implements View.OnClickListener {
    public final Context context;
    public final String packageName;
    public final Dialog dialog;
    public final String url;
    public final com.pelridex.sdk.ad.a.a_2 adData;
    public final int messageResId;

    public LaunchClickListener(Dialog dialog, Context context, String packageName, com.pelridex.sdk.ad.a.a_2 adData, String url, int messageResId) {
        this.dialog = dialog;
        this.context = context;
        this.packageName = packageName;
        this.adData = adData;
        this.url = url;
        this.messageResId = messageResId;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first, so the dialog closes on every path, including a failed start.
        dialog.dismiss();

        //检测处理
        Intent intent;
        boolean isInstalled = com.pelridex.sdk.ad.utils.b.a(context, packageName);
        //统计APP唤醒
        com.pelridex.sdk.ad.tracker.a_2.a(adData, "", url, 0L, isInstalled ? 1 : -1);
        if (isInstalled) {
            if (TextUtils.isEmpty(url)) {//没有跳转链接，直接启动应用
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
            }

            //种类处理
            try {

                if (context instanceof Activity) {
                    context.startActivity(intent);
                } else {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 关键的一步，设置启动模式
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception from starting the intent lands here; it is passed on with code
                // 60011, and a null message is sent as an empty string.
                com.pelridex.sdk.ad.tracker.a_2.a(adData, 60011, e.getMessage() == null ? "" : e.getMessage());
                Toast.makeText(context, context.getText(R.string.ad_video_jump_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getText(messageResId), Toast.LENGTH_SHORT).show();
        }
    }
}
