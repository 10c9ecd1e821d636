// Stand-in for the maker's unserved cnframework library: only the members this app calls.
package com.prinotec.cnframework.analytics;

import android.content.Context;
import android.util.Log;

/** Analytics facade: writes every call to the log (tag "HBAnalytics") and sends nothing. */
public final class HBAnalytics {

    public static final String TAG = "HBAnalytics";

    private HBAnalytics() {
    }

    public static void init(String appKey, String channel, boolean debug) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " debug=" + debug);
    }

    /** Logs one event, e.g. logEvent(ctx, "ad", placementId, "clicked"). */
    public static void logEvent(Context context, String eventId, String label, String action) {
        Log.i(TAG, "event " + eventId + " label=" + label + " action=" + action);
    }
}
