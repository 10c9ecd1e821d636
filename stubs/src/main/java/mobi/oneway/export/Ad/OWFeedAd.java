// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.Ad;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;
import mobi.oneway.export.AdListener.feed.OWFeedAdListener;
import mobi.oneway.export.feed.IFeedAd;

/**
 * Feed (express) ads of one placement. load answers at once with one ad: a title, no icon and no images.
 * That ad, given a container, reports it exposed at once and reports each tap on the container as a click.
 */
public class OWFeedAd {
    private final String placementId;

    public OWFeedAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(OWFeedAdListener listener) {
        listener.onAdLoad(Collections.singletonList(new IFeedAd() {
            @Override
            public String getTitle() {
                return "OneWay feed ad " + placementId;
            }

            @Override
            public String getIconImage() {
                return "";
            }

            @Override
            public List<String> getImages() {
                return Collections.emptyList();
            }

            @Override
            public void handleAdEvent(ViewGroup container, OWFeedAdEventListener eventListener) {
                IFeedAd ad = this;
                container.setOnClickListener(v -> eventListener.onClicked(ad));
                eventListener.onExposured(ad);
            }
        }));
    }
}
