// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    /**
     * The ad has gone: its time is over (COMPLETED).
     */
    void onAdFinish(String tag, OnewayAdCloseType type);

    void onSdkError(OnewaySdkError error, String message);
}
