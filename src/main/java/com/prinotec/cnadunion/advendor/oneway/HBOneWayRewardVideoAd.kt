/*
 * Adapts a ready OneWay rewarded ad to the HBRewardVideoAd contract. The loader's SDK callback
 * object forwards events into this instance through its HBRewardVideoAdListener methods. Each
 * method relays the event to the listener that show stored, and also logs it. On view, the method
 * also records a last-show time, and clicks and views are reported. show plays the ad only in the
 * activity it was built with. Events that arrive before a successful show find a null listener, so
 * they are only logged and reported.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.app.Activity
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.utils.ReportRequestHelper

import java.lang.ref.WeakReference

import mobi.oneway.export.Ad.OWRewardedAd

class HBOneWayRewardVideoAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long, val owRewardedAd: OWRewardedAd,
                            attachedActivityRef: WeakReference<Activity>) :
    HBRewardVideoAd(adPlacement, adInfo, loadedTime, attachedActivityRef), HBRewardVideoAdListener {

    companion object{
        const val TAG = "HBOneWayRewardVideoAd"
    }

    /**
     * Set only by a successful show; a show rejected for the wrong activity leaves any earlier
     * listener in place.
     */
    var listener: HBRewardVideoAdListener? = null

    override fun getAttachedActivity(): Activity? = attachedActivityRef?.get()

    override fun needAttachedActivity() = true

    override fun show(listener: HBRewardVideoAdListener, activity: Activity) {
        // The OneWay ad was created with a specific activity and can only be shown there
        if(activity !== getAttachedActivity()){
            listener.onAdFailed("${this} " + "HBOneWayRewardVideoAd ${adPlacement} activity !== attachedActivity")
            Log.d(TAG, "${this} ${adPlacement} activity !== attachedActivity")
            return
        }
        // The listener is stored before the SDK show, so callbacks fired during playback already
        // reach it.
        this.listener = listener
        owRewardedAd.show(activity)
        Log.d(TAG, "${this} ${adPlacement} owRewardedAd.show(activity)")
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
        Log.d(TAG, "${this} ${adPlacement} onAdClicked")
        ReportRequestHelper.reportAdClicked(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onAdClose() {
        listener?.onAdClose()
        Log.d(TAG, "${this} ${adPlacement} onAdClose")
    }

    override fun onAdFailed(message: String) {
        listener?.onAdFailed(message)
        Log.d(TAG, "${this} ${adPlacement} onAdFailed message:$message")
    }

    override fun onAdViewed() {
        listener?.onAdViewed()
        Log.d(TAG, "${this} ${adPlacement} onAdViewed")
        // The time per placement is recorded on exposure rather than at show, so a show that never
        // becomes visible leaves it unchanged.
        HBOneWayAdHelper.setLastShowAdTime(adPlacement)
        ReportRequestHelper.reportAdViewed(adInfo.adPlacementId, adInfo.adId, adInfo.adVendorType, adInfo.adPlacementType)
    }

    override fun onRewardVerify() {
        listener?.onRewardVerify()
        Log.d(TAG, "${this} ${adPlacement} onRewardVerify")
    }

    override fun onVideoComplete() {
        listener?.onVideoComplete()
        Log.d(TAG, "${this} ${adPlacement} onVideoComplete")
    }

    override fun release() {

    }
}
