package com.prinotec.cnadunion.adtype.splash

import android.content.Context

import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

/**
 * Splash ads of every placement, loaded and pooled by one HBAdHelper.
 */
object HBSplashAdManager {
    private val adHelper = HBAdHelper<HBSplashAd>(AdPlacementType.SPLASH)

    fun isAdPlacementEnable(adPlacement: String): Boolean {
        return adHelper.isAdPlacementEnable(adPlacement)
    }

    /**
     * A pooled ad is handed over at once; otherwise the configured vendors are tried in order, and
     * the listener fails when none of them yields an ad.
     */
    fun loadAd(context: Context, adPlacement: String, listener: HBAdLoadListener<HBSplashAd>, adParams: HBAdParams? = null) {
        adHelper.loadAd(context, adPlacement, listener, adParams)
    }

    /**
     * Ads loaded here wait in the pool for a later loadAd.
     */
    fun preloadAd(context: Context, adPlacement: String, adParams: HBAdParams? = null) {
        adHelper.preloadAd(context, adPlacement, adParams)
    }
}
