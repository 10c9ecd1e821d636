/*
 * Loads OneWay rewarded video ads and hands an HBOneWayRewardVideoAd to the caller once the SDK
 * reports ready. Its state lives in the companion object, so all loader instances share one SDK ad
 * object, one pending load listener and one creating activity per ad id. loadAd records the
 * listener, then fails if the helper is not initialised or the context is not an Activity.
 * Otherwise it either reloads the existing ad for that id and activity or builds a new one. The
 * new ad's callback object turns SDK events into load results and, once a wrapper exists, into
 * playback events on that wrapper.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd

import java.lang.ref.WeakReference

import mobi.oneway.export.Ad.OWRewardedAd
import mobi.oneway.export.AdListener.OWRewardedAdListener
import mobi.oneway.export.enums.OnewayAdCloseType
import mobi.oneway.export.enums.OnewaySdkError

class HBOneWayRewardVideoAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    HBBaseAdLoader<HBRewardVideoAd>(context, adPlacement, adInfo) {
    companion object{
        const val TAG = "HBOneWayRewardVideoAdLoader"
        // Shared across loader instances, keyed by ad id
        val owRewardedAds = mutableMapOf<String, OWRewardedAd>()
        val loadListeners = mutableMapOf<String, HBAdLoadListener<HBRewardVideoAd>>()
        // Activity each shared ad was built with, keyed by ad id
        private val owAdContexts = mutableMapOf<String, WeakReference<Context>>()
    }

    @SuppressLint("LongLogTag")
    override fun loadAd(listener: HBAdLoadListener<HBRewardVideoAd>, adParams: HBAdParams?) {
        Log.d(TAG, "$adPlacement start loading ad")
        // Stored before the checks, so a later load for the same id replaces an earlier caller's
        // pending listener. The failure paths below read it back but do not remove it.
        loadListeners[adInfo.adId] = listener

        if (!HBOneWayAdHelper.inited) {
            Log.d(TAG, "$adPlacement not init")
            loadListeners[adInfo.adId]?.onFailed("$adPlacement not init")
            return
        }
        if (context !is Activity) {
            Log.d(TAG, "$adPlacement context !is Activity")
            loadListeners[adInfo.adId]?.onFailed("$adPlacement context !is Activity")
            return
        }
        // An ad already created for this id in the same activity is reloaded instead of creating a new one
        if (owRewardedAds.containsKey(adInfo.adId) && owAdContexts[adInfo.adId]?.get() === context) {
            // The reused ad keeps its first callback object, which reports readiness to whatever
            // listener is now stored for this id.
            owRewardedAds[adInfo.adId]?.loadAd()
            return
        }
        val owRewardedAd = OWRewardedAd(context, adInfo.adId, object : OWRewardedAdListener {
            // Null until onAdReady, so click, show or finish events before then reach no wrapper.
            var videoAD: HBOneWayRewardVideoAd? = null
            override fun onAdClick(tag: String?) {
                Log.d(TAG, "${this} ${adPlacement} onAdClick")
                videoAD?.onAdClicked()
            }

            override fun onAdClose(tag: String?, onewayVideoCloseType: OnewayAdCloseType?) {
                Log.d(TAG, "${this} ${adPlacement} onAdClose")
                videoAD?.onAdClose()
            }

            // A finished video counts as both completion and reward, delivered in that order.
            override fun onAdFinish(tag: String?, type: OnewayAdCloseType?, sessionId: String?) {
                Log.d(TAG, "${this} ${adPlacement} onAdFinish")
                videoAD?.onVideoComplete()
                videoAD?.onRewardVerify()
            }

            override fun onAdReady() {
                Log.d(TAG, "${this} ${adPlacement} onAdReady")
                // Reads the map rather than the local ad, so a newer ad stored under the same id
                // decides readiness.
                if (owRewardedAds[adInfo.adId] == null || owRewardedAds[adInfo.adId]?.isReady != true) {
                    loadListeners[adInfo.adId]?.onFailed("${this} ${adPlacement} owRewardedAd == null || owRewardedAd?.isReady != true")
                    return
                }
                // Each ready event, reloads included, builds a new wrapper and replaces videoAD,
                // so later events go only to the newest wrapper.
                videoAD = HBOneWayRewardVideoAd(adPlacement, adInfo, System.currentTimeMillis(),
                    owRewardedAds[adInfo.adId]!!, WeakReference(context))
                Log.d(TAG, "${videoAD} ${adPlacement} onAdReady")
                // Removing the listener means success is delivered at most once per stored
                // listener.
                loadListeners.remove(adInfo.adId)?.onSucceed(videoAD!!)
            }

            override fun onAdShow(tag: String?) {
                Log.d(TAG, "${this} ${adPlacement} onAdShow")
                videoAD?.onAdViewed()
            }

            override fun onSdkError(onewaySdkError: OnewaySdkError?, string: String?) {
                Log.d(TAG, "${this} ${adPlacement} OneWay onSdkError onewaySdkError:${onewaySdkError?.name}, string:$string")
                // An error fails a pending load and also reaches any wrapper already delivered.
                loadListeners.remove(adInfo.adId)?.onFailed("${this} ${adPlacement} OneWay onSdkError onewaySdkError:${onewaySdkError?.name}, string:$string")
                videoAD?.onAdFailed("${this} ${adPlacement} OneWay onSdkError onewaySdkError:${onewaySdkError?.name}, string:$string")
            }

        })
        // Stored before loadAd so that onAdReady can find the ad in the map.
        owRewardedAds[adInfo.adId] = owRewardedAd
        owAdContexts[adInfo.adId] = WeakReference(context)
        owRewardedAd.loadAd()
    }
}
