// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.Ad;

import android.content.Context;

public final class OnewaySdk {
    private OnewaySdk() {
    }

    /**
     * Sets the SDK up for the app's publish id; ads are created after this. The stand-in has
     * nothing to set up.
     */
    public static void configure(Context context, String publishId) {
    }
}
