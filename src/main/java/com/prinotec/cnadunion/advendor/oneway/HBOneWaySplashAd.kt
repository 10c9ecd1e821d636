/*
 * Adapts a loaded OneWay splash ad to HBSplashAd. show stores the listener and hands the container
 * to the SDK. The on* methods, which the loader calls from the SDK callbacks, turn each event into
 * this framework's terms for that listener. A view also records the vendor's last show time for
 * the placement, and views and clicks are reported with the ad's config ids.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.util.Log
import android.view.ViewGroup

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

import mobi.oneway.export.Ad.OWSplashAd
import mobi.oneway.export.enums.OnewayAdCloseType

/**
 * The loader forwards the SDK's events to the on* methods here, which pass them on to the listener given to
 * show; events before show are dropped.
 */
class HBOneWaySplashAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long, val owSplashAd: OWSplashAd) :
    HBSplashAd(adPlacement, adInfo, loadedTime) {

    companion object {
        const val TAG = "HBOneWaySplashAd"
    }

    private var listener: HBSplashAdListener? = null

    override fun show(container: ViewGroup, listener: HBSplashAdListener) {
        // The listener is stored before the SDK show, so events fired during show reach it.
        this.listener = listener
        owSplashAd.show(container)
        Log.d(TAG, "$adPlacement owSplashAd.show(container)")
    }

    fun onAdViewed() {
        listener?.onAdViewed()
        // The last show time and the report are written even when no listener is set.
        HBOneWayAdHelper.setLastShowAdTime(adPlacement)
        ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    fun onAdClicked() {
        listener?.onAdClicked()
        ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    fun onAdFinish(type: OnewayAdCloseType?) {
        // COMPLETED maps to TIME_OVER and SKIPPED to SKIP; any other type, null included, becomes
        // OTHER.
        val dismissedType = if (type == OnewayAdCloseType.COMPLETED) HBSplashAdListener.DismissedType.TIME_OVER
            else if (type == OnewayAdCloseType.SKIPPED) HBSplashAdListener.DismissedType.SKIP
            else HBSplashAdListener.DismissedType.OTHER
        listener?.onAdDismissed(dismissedType, "$adPlacement finished, type:$type")
    }

    /**
     * An error while the ad is up takes it away.
     */
    fun onAdFailed(message: String) {
        listener?.onAdDismissed(HBSplashAdListener.DismissedType.OTHER, message)
    }
}
