/*
 * Requests one OneWay splash ad and bridges the SDK's callbacks to the framework. Before the ad is
 * ready, an SDK error fails the load listener. Once it is ready, the listener gets an
 * HBOneWaySplashAd, and later show, click, finish and error events go to that object. The load
 * fails at once if the OneWay SDK was not set up.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.content.Context
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.splash.HBSplashAd

import mobi.oneway.export.Ad.OWSplashAd
import mobi.oneway.export.AdListener.OWSplashAdListener
import mobi.oneway.export.enums.OnewayAdCloseType
import mobi.oneway.export.enums.OnewaySdkError

/**
 * A splash ad is shown into a container, so any context loads it (the app preloads with the application).
 */
class HBOneWaySplashAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    HBBaseAdLoader<HBSplashAd>(context, adPlacement, adInfo) {

    companion object {
        const val TAG = "HBOneWaySplashAdLoader"
    }

    override fun loadAd(listener: HBAdLoadListener<HBSplashAd>, adParams: HBAdParams?) {
        if (!HBOneWayAdHelper.inited) {
            listener.onFailed("$adPlacement not init")
            return
        }
        // lateinit lets the callback object, built inside the constructor call, refer to the
        // OWSplashAd being created; it is assigned before loadAd starts the request.
        lateinit var owSplashAd: OWSplashAd
        owSplashAd = OWSplashAd(context, adInfo.adId, object : OWSplashAdListener {
            // Set by onAdReady; the SDK's later events go to it.
            var splashAd: HBOneWaySplashAd? = null

            override fun onAdReady() {
                Log.d(TAG, "$adPlacement onAdReady")
                splashAd = HBOneWaySplashAd(adPlacement, adInfo, System.currentTimeMillis(), owSplashAd)
                // splashAd was assigned on the line above, so !! cannot fail here.
                listener.onSucceed(splashAd!!)
            }

            override fun onAdShow(tag: String?) {
                splashAd?.onAdViewed()
            }

            override fun onAdClick(tag: String?) {
                splashAd?.onAdClicked()
            }

            override fun onAdFinish(tag: String?, type: OnewayAdCloseType?) {
                splashAd?.onAdFinish(type)
            }

            override fun onSdkError(error: OnewaySdkError?, message: String?) {
                Log.d(TAG, "$adPlacement onSdkError error:${error?.name}, message:$message")
                // The local copy lets the null check smart-cast the mutable property.
                val ad = splashAd
                if (ad == null) listener.onFailed("$adPlacement OneWay onSdkError ${error?.name} $message")
                else ad.onAdFailed("$adPlacement OneWay onSdkError ${error?.name} $message")
            }
        })
        // The request starts only here, after the callbacks are wired.
        owSplashAd.loadAd()
    }
}
