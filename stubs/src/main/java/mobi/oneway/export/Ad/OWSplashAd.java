// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.Ad;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

/**
 * Loads at once, and when shown runs at once to its end, like OWRewardedAd: it puts a plain view into the
 * container and the listener hears shown, then finished with the close type COMPLETED (its time is over).
 * A tap on the view, while it is still there, is heard as clicked. An ad is shown once; load it again to show
 * it again.
 */
public class OWSplashAd {
    private final String placementId;
    private final OWSplashAdListener listener;
    private boolean ready;

    public OWSplashAd(Context context, String placementId, OWSplashAdListener listener) {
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

    public void show(ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        TextView view = new TextView(container.getContext());
        view.setText("OneWay splash ad " + placementId);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onAdClick(placementId));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(placementId);
        listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED);
    }
}
