// Stand-in for the part of the pelridex ad SDK that is not in the tree: only what its present files call.
package com.pelridex.sdk.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class b {
    private b() {
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean a(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
