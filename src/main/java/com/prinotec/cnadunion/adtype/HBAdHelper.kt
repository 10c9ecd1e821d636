/*
 * Serves ads of one placement type, first from an in-memory pool and otherwise by trying the
 * configured vendors one after another. loadAd checks the pool first, then stores the caller's
 * listener under the placement and starts loopLoad over the placement's AdInfo list. preloadAd
 * starts loopLoad without a listener, so its results land in the pool. loopLoad's callbacks read
 * the shared loadingAdListeners map: a loaded ad goes to the listener stored for that placement if
 * there is one, and into the pool otherwise.
 */
package com.prinotec.cnadunion.adtype

import android.content.Context
import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.AdVenderType
import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.getAdVenderTypeName
import com.prinotec.cnadunion.advendor.oneway.HBOneWayAdHelper
import com.prinotec.cnadunion.advendor.qq.HBQQAdHelper
import com.prinotec.cnadunion.advendor.tt.HBTTAdHelper
import com.prinotec.cnadunion.advendor.tuiya.HBTuiYaAdHelper
import com.prinotec.cnadunion.advendor.youliangbao.HBYouliangbaoAdHelper
import com.prinotec.cnadunion.utils.reportException
import java.util.LinkedList

/**
 * One instance per AdPlacementType; T is the ad class it hands out, and loaded ads are cast to it
 * unchecked.
 */
class HBAdHelper<T : HBBaseAd>(private val adPlacementType: AdPlacementType) {
    companion object {
        const val TAG = "HBAdHelper"
    }

    private val adPool = HBAdPool<T>()
    /**
     * Holds at most one waiting listener per placement, so a later loadAd for the same placement
     * replaces the earlier one. An entry is removed before it is called, so each listener gets at
     * most one result.
     */
    private val loadingAdListeners = mutableMapOf<String, HBAdLoadListener<T>>()

    /**
     * Picks the first usable AdInfo and starts one load; on failure it calls itself again with the
     * same queues, so the queues are used up across calls. An entry whose vendor was shown too
     * recently moves to limitedAdInfoQueue and is tried only after adInfoQueue is empty, when its
     * interval is ignored.
     */
    private fun loopLoad(context: Context, adPlacement: String, adInfoQueue: LinkedList<AdInfo>, adParams: HBAdParams?, limitedAdInfoQueue: LinkedList<AdInfo>, isPreload: Boolean) {
        var adLoader: HBBaseAdLoader<HBBaseAd>? = null
        // Ends because each pass polls one entry: a deferred entry comes back only once, through
        // the limited queue where it is never deferred again, and an entry that yields no loader
        // is dropped.
        while (adLoader == null) {
            var adInfo = adInfoQueue.poll()
            var useLimited = false
            logD("loopLoad $adPlacement try to use adInfoQueue")
            if (adInfo == null) {
                useLimited = true
                adInfo = limitedAdInfoQueue.poll()
                logD("loopLoad $adPlacement try to use limitedAdInfoQueue")
            }
            // Both queues are empty, so the waiting listener, if any, fails.
            if (adInfo == null) {
                loadingAdListeners.remove(adPlacement)?.onFailed("loopLoad $adPlacement end, adInfo == null")
                return
            }
            adLoader = when (adInfo.adVendorType) {
                AdVenderType.TT.typeId -> {
                    val lastAdTime = HBTTAdHelper.getLastShowAdTime(adPlacement)
                    // Example: with adRequestInterval 30 and the last TT show 10 s ago, 10000 >
                    // 30000 is false, so the entry is deferred; when it is later polled from the
                    // limited queue, useLimited is true and it is used.
                    if (System.currentTimeMillis() - lastAdTime > adInfo.adRequestInterval * 1000 || useLimited) {
                        logD("loopLoad $adPlacement use tt ${adPlacementType.typeName} ad loader")
                        // A null from the helper or the cast leaves adLoader null, and the loop
                        // moves on to the next entry.
                        HBTTAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<HBBaseAd>
                    } else {
                        logD("loopLoad $adPlacement try to use tt ${adPlacementType.typeName} ad loader, but adRequestInterval limited")
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    }
                }
                AdVenderType.QQ.typeId -> {
                    val lastAdTime = HBQQAdHelper.getLastShowAdTime(adPlacement)
                    if (System.currentTimeMillis() - lastAdTime > adInfo.adRequestInterval * 1000 || useLimited) {
                        logD("loopLoad $adPlacement use qq ${adPlacementType.typeName} ad loader")
                        HBQQAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<HBBaseAd>
                    } else {
                        logD("loopLoad $adPlacement try to use qq ${adPlacementType.typeName} ad loader, but adRequestInterval limited")
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    }
                }
                AdVenderType.ONEWAY.typeId -> {
                    val lastAdTime = HBOneWayAdHelper.getLastShowAdTime(adPlacement)
                    if (System.currentTimeMillis() - lastAdTime > adInfo.adRequestInterval * 1000 || useLimited) {
                        logD("loopLoad $adPlacement use oneway ${adPlacementType.typeName} ad loader")
                        HBOneWayAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<HBBaseAd>
                    } else {
                        logD("loopLoad $adPlacement try to use oneway ${adPlacementType.typeName} ad loader, but adRequestInterval limited")
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    }
                }
                AdVenderType.TUIYA.typeId -> {
                    val lastAdTime = HBTuiYaAdHelper.getLastShowAdTime(adPlacement)
                    if (System.currentTimeMillis() - lastAdTime > adInfo.adRequestInterval * 1000 || useLimited) {
                        logD("loopLoad $adPlacement use tuiya ${adPlacementType.typeName} ad loader")
                        HBTuiYaAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo, isPreload) as? HBBaseAdLoader<HBBaseAd>
                    } else {
                        logD("loopLoad $adPlacement try to use tuiya ${adPlacementType.typeName} ad loader, but adRequestInterval limited")
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    }
                }
                AdVenderType.YOULIANGBAO.typeId -> {
                    val lastAdTime = HBYouliangbaoAdHelper.getLastShowAdTime(adPlacement)
                    if (System.currentTimeMillis() - lastAdTime > adInfo.adRequestInterval * 1000 || useLimited) {
                        logD("loopLoad $adPlacement use youliangbao ${adPlacementType.typeName} ad loader")
                        HBYouliangbaoAdHelper.getAdLoader(adPlacementType, context, adPlacement, adInfo) as? HBBaseAdLoader<HBBaseAd>
                    } else {
                        logD("loopLoad $adPlacement try to use youliangbao ${adPlacementType.typeName} ad loader, but adRequestInterval limited")
                        limitedAdInfoQueue.addLast(adInfo)
                        null
                    }
                }
                else -> {
                    // Unknown vendor ids are dropped, not deferred.
                    logD("loopLoad $adPlacement adInfo.adVendorType not exist right loader")
                    null
                }
            }
        }
        adLoader.loadAd(object : HBAdLoadListener<HBBaseAd> {
            override fun onFailed(message: String) {
                logD("loopLoad $adPlacement ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad failed, message:$message")
                // Retries only while entries remain; otherwise the last vendor's message goes to
                // the waiting listener.
                if (adInfoQueue.size <= 0 && limitedAdInfoQueue.size <= 0) {
                    loadingAdListeners.remove(adPlacement)?.onFailed("loopLoad $adPlacement ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad failed, message:$message, callback listener")
                } else {
                    loopLoad(context, adPlacement, adInfoQueue, adParams, limitedAdInfoQueue, isPreload)
                }
            }

            override fun onSucceed(ad: HBBaseAd) {
                // The lookup is by placement only, so a preload's result also goes to a listener
                // that loadAd stored for the same placement in the meantime.
                if (loadingAdListeners.containsKey(adPlacement)) {
                    @Suppress("UNCHECKED_CAST")
                    loadingAdListeners.remove(adPlacement)?.onSucceed(ad as T)
                    logD("loopLoad $adPlacement ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad success, callback listener")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    adPool.addAd(ad as T)
                    logD("loopLoad $adPlacement ${getAdVenderTypeName(adLoader.adInfo.adVendorType)} ${adPlacementType.typeName} ad success, add to adPool")
                }
            }
        }, adParams)
    }

    /**
     * Tests only expiry, not request intervals or the attached activity, so a loadAd that follows
     * may still start a fresh load.
     */
    fun existValidAd(adPlacement: String): Boolean {
        return adPool.existValidAd(adPlacement)
    }

    /**
     * A placement counts as enabled when the config lists at least one AdInfo for it under this
     * type.
     */
    fun isAdPlacementEnable(adPlacement: String): Boolean {
        return HBAdConfigManager.getAdPlacementAdInfos(adPlacementType.typeId, adPlacement).isNotEmpty()
    }

    /**
     * Answers from the pool at once when it can, otherwise through loopLoad. Pool ads are taken
     * newest first, and one whose vendor is still inside its request interval is used only when no
     * other pool ad qualifies.
     */
    fun loadAd(
        context: Context,
        adPlacement: String,
        listener: HBAdLoadListener<T>,
        adParams: HBAdParams?
    ) {
        try {
            logD("$adPlacement start load ${adPlacementType.typeName} ad, adParams:$adParams")
            var ad: T?
            val poppedAds = mutableListOf<T>()
            // Each pass pops one ad, and popAd first purges expired ones, so the loop stops when
            // no unexpired ad remains.
            while (adPool.existValidAd(adPlacement)) {
                logD("$adPlacement start check adPool")
                adPool.printAdInfo()
                ad = adPool.popAd(adPlacement)
                ad ?: break
                // An ad tied to another activity is not put back, so it leaves the pool for good.
                if (ad.needAttachedActivity() && ad.getAttachedActivity() != context) {
                    logD("$adPlacement adPool ad attachedActivity not good")
                    continue
                }
                // 0 for unknown vendors makes the check below pass.
                val lastShowAdTime = when (ad.adInfo.adVendorType) {
                    AdVenderType.TT.typeId -> {
                        HBTTAdHelper.getLastShowAdTime(adPlacement)
                    }
                    AdVenderType.QQ.typeId -> {
                        HBQQAdHelper.getLastShowAdTime(adPlacement)
                    }
                    AdVenderType.ONEWAY.typeId -> {
                        HBOneWayAdHelper.getLastShowAdTime(adPlacement)
                    }
                    AdVenderType.TUIYA.typeId -> {
                        HBTuiYaAdHelper.getLastShowAdTime(adPlacement)
                    }
                    AdVenderType.YOULIANGBAO.typeId -> {
                        HBYouliangbaoAdHelper.getLastShowAdTime(adPlacement)
                    }
                    else -> 0L }
                if (System.currentTimeMillis() - lastShowAdTime > ad.adInfo.adRequestInterval * 1000) {
                    logD("$adPlacement use a preloaded ${adPlacementType.typeName} ad, adInfo:${ad.adInfo}, adParams:$adParams")
                    listener.onSucceed(ad)
                    // The interval-blocked ads popped earlier go back, and addAd sorts them by
                    // load time again.
                    for (poppedAd in poppedAds) {
                        adPool.addAd(poppedAd)
                    }
                    return
                } else {
                    logD("$adPlacement adPool adRequestInterval not satisfy, continue")
                    poppedAds.add(ad)
                }
            }
            // Every remaining candidate was interval-blocked, so the first one popped, the newest
            // by the pool's order, is used rather than loading.
            if (poppedAds.isNotEmpty()) {
                logD("$adPlacement adPool adRequestInterval not satisfy, but use poppedAds")
                listener.onSucceed(poppedAds.removeAt(0))
                for (poppedAd in poppedAds) {
                    adPool.addAd(poppedAd)
                }
                return
            }
            // Stored before loopLoad because that call can fail at once: an empty config list
            // makes it report failure to this listener straight away.
            loadingAdListeners[adPlacement] = listener
            loopLoad(context, adPlacement, LinkedList(HBAdConfigManager.getAdPlacementAdInfos(
                adPlacementType.typeId, adPlacement)), adParams, LinkedList(), false)
        } catch (e: Exception) {
            e.reportException()
            loadingAdListeners.remove(adPlacement)?.onFailed(e.message ?: "exception")
        }
    }

    /**
     * Starts one loopLoad for each configured vendor with no unexpired pool ad, each with a
     * one-entry queue, so a failed vendor does not fall through to another. A vendor inside its
     * interval is deferred and then polled from the limited queue, so preloading ignores the
     * interval.
     */
    fun preloadAd(context: Context, adPlacement: String, adParams: HBAdParams?) {
        try {
            logD("$adPlacement start preload ${adPlacementType.typeName} ad, adParams:$adParams")
            adPool.printAdInfo()
            for (adInfo in HBAdConfigManager.getAdPlacementAdInfos(adPlacementType.typeId, adPlacement)) {
                if (adPool.existValidAd(adPlacement, adInfo.adVendorType)) {
                    logD("$adPlacement preload exist valid ${adInfo.adVendorTypeName} ${adPlacementType.typeName} ad, adParams:$adParams")
                    continue
                }
                logD("$adPlacement start preload ${adInfo.adVendorTypeName} ${adPlacementType.typeName} ad, adParams:$adParams")
                loopLoad(context, adPlacement, LinkedList<AdInfo>().apply { add(adInfo) }, adParams, LinkedList(), true)
            }
        } catch (e: Exception) {
            e.reportException()
        }
    }
}
