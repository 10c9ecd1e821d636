// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.AdListener.feed;

import mobi.oneway.export.feed.IFeedAd;

public interface OWFeedAdEventListener {
    void onClicked(IFeedAd feedAd);

    void onExposured(IFeedAd feedAd);
}
