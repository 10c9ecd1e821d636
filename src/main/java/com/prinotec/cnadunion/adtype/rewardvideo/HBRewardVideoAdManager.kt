package com.prinotec.cnadunion.adtype.rewardvideo

import android.content.Context

import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

/**
 * Reward videos of every placement, loaded and pooled by one HBAdHelper. The context must be the activity
 * that will show the ad.
 */
object HBRewardVideoAdManager {
    private val adHelper = HBAdHelper<HBRewardVideoAd>(AdPlacementType.REWARD_VIDEO)

    fun isAdPlacementEnable(adPlacement: String): Boolean {
        return adHelper.isAdPlacementEnable(adPlacement)
    }

    fun loadAd(context: Context, adPlacement: String, listener: HBAdLoadListener<HBRewardVideoAd>, adParams: HBAdParams? = null) {
        adHelper.loadAd(context, adPlacement, listener, adParams)
    }

    fun preloadAd(context: Context, adPlacement: String, adParams: HBAdParams? = null) {
        adHelper.preloadAd(context, adPlacement, adParams)
    }
}
