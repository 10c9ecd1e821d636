// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.feed;

import android.view.ViewGroup;

import java.util.List;

import mobi.oneway.export.AdListener.feed.OWFeedAdEventListener;

/**
 * A loaded feed ad: its content, which the app lays out itself.
 */
public interface IFeedAd {
    String getTitle();

    String getIconImage();

    List<String> getImages();

    /**
     * Reports clicks on and exposures of the container to the listener.
     */
    void handleAdEvent(ViewGroup container, OWFeedAdEventListener listener);
}
