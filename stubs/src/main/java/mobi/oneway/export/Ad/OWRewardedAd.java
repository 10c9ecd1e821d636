// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

/**
 * Loads at once, and when shown plays to the end: the listener hears shown, finished and closed,
 * each with the close type COMPLETED. An ad is shown once; load it again to show it again.
 */
public class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onAdReady();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdShow(placementId);
        listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, null);
        listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED);
    }
}
