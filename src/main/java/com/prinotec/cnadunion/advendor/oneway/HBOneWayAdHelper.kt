package com.prinotec.cnadunion.advendor.oneway

import android.content.Context
import android.util.Log

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBBaseAdLoader

import mobi.oneway.export.Ad.OnewaySdk

object HBOneWayAdHelper {
    const val TAG = "HBOneWayAdHelper"

    /**
     * Loaders fail until init has set up the SDK.
     */
    var inited = false
        private set

    /**
     * Kept in memory only, so every placement starts with no last show after a restart.
     */
    private val lastShowAdTimes = mutableMapOf<String, Long>()

    fun init(context: Context, publishId: String) {
        OnewaySdk.configure(context, publishId)
        inited = true
        Log.d(TAG, "init publishId:$publishId")
    }

    /**
     * 0 when no ad of this vendor has been shown in the placement.
     */
    fun getLastShowAdTime(adPlacement: String): Long {
        return lastShowAdTimes[adPlacement] ?: 0L
    }

    fun setLastShowAdTime(adPlacement: String) {
        lastShowAdTimes[adPlacement] = System.currentTimeMillis()
    }

    fun getAdLoader(adPlacementType: AdPlacementType, context: Context, adPlacement: String, adInfo: AdInfo): HBBaseAdLoader<*>? {
        return when (adPlacementType) {
            AdPlacementType.SPLASH -> HBOneWaySplashAdLoader(context, adPlacement, adInfo)
            AdPlacementType.REWARD_VIDEO -> HBOneWayRewardVideoAdLoader(context, adPlacement, adInfo)
            AdPlacementType.EXPRESS -> HBOneWayExpressAdLoader(context, adPlacement, adInfo)
        }
    }
}
