/*
 * Answers one express-ad request from the OneWay SDK. It first checks that the SDK was set up,
 * then starts a feed load, and turns the SDK callback into one listener call: either the first
 * feed ad, wrapped with its load time, or a failure message that begins with the placement.
 */
package com.prinotec.cnadunion.advendor.oneway

import android.content.Context

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams
import com.prinotec.cnadunion.adtype.HBBaseAdLoader
import com.prinotec.cnadunion.adtype.express.HBExpressAd

import mobi.oneway.export.Ad.OWFeedAd
import mobi.oneway.export.AdListener.feed.OWFeedAdListener
import mobi.oneway.export.enums.OnewaySdkError
import mobi.oneway.export.feed.IFeedAd

/**
 * Loads OneWay feed ads and hands out the first as an express ad.
 */
class HBOneWayExpressAdLoader(context: Context, adPlacement: String, adInfo: AdInfo) :
    HBBaseAdLoader<HBExpressAd>(context, adPlacement, adInfo) {

    override fun loadAd(listener: HBAdLoadListener<HBExpressAd>, adParams: HBAdParams?) {
        // inited is set only by HBOneWayAdHelper.init, so when the config names no OneWay vendor,
        // every load fails here.
        if (!HBOneWayAdHelper.inited) {
            listener.onFailed("$adPlacement not init")
            return
        }
        OWFeedAd(context, adInfo.adId).load(object : OWFeedAdListener {
            override fun onAdLoad(ads: List<IFeedAd>?) {
                // A null list and an empty one both fail.
                val ad = ads?.firstOrNull()
                if (ad == null) {
                    listener.onFailed("$adPlacement OneWay feed ad list empty")
                } else {
                    listener.onSucceed(HBOneWayExpressAd(adPlacement, adInfo, System.currentTimeMillis(), ad))
                }
            }

            override fun onError(error: OnewaySdkError?, message: String?) {
                listener.onFailed("$adPlacement OneWay feed onError ${error?.name} $message")
            }
        })
    }
}
