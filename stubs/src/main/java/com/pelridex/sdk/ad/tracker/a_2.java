// Stand-in for the part of the pelridex ad SDK that is not in the tree: only what its present files call.
package com.pelridex.sdk.ad.tracker;

import android.util.Log;

/**
 * Tracks ad events. There is no tracking service to send them to, so they are only logged.
 */
public final class a_2 {
    private static final String TAG = "AdTracker";

    private a_2() {
    }

    /**
     * An app launch from an ad: installed is 1 when the app is installed, -1 when it is not.
     */
    public static void a(com.pelridex.sdk.ad.a.a_2 adData, String tag, String url, long time, int installed) {
        Log.i(TAG, "app launch, tag:" + tag + ", url:" + url + ", time:" + time + ", installed:" + installed);
    }

    /**
     * An error while handling an ad.
     */
    public static void a(com.pelridex.sdk.ad.a.a_2 adData, int code, String message) {
        Log.i(TAG, "ad error, code:" + code + ", message:" + message);
    }
}
