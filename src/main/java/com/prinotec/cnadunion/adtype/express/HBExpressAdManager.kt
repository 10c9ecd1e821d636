/*
 * Every call here forwards unchanged to one helper bound to the EXPRESS placement type, and the
 * manager keeps no state of its own.
 */
package com.prinotec.cnadunion.adtype.express

import android.content.Context

import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBAdHelper
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBAdParams

/**
 * Express (in-feed) ads of every placement, loaded and pooled by one HBAdHelper.
 */
object HBExpressAdManager {
    /**
     * Created once with the object, so all callers share this helper.
     */
    private val adHelper = HBAdHelper<HBExpressAd>(AdPlacementType.EXPRESS)

    fun isAdPlacementEnable(adPlacement: String): Boolean {
        return adHelper.isAdPlacementEnable(adPlacement)
    }

    fun loadAd(context: Context, adPlacement: String, listener: HBAdLoadListener<HBExpressAd>, adParams: HBAdParams? = null) {
        adHelper.loadAd(context, adPlacement, listener, adParams)
    }

    /**
     * Unlike loadAd, this takes no listener, so the caller gets no result from this call.
     */
    fun preloadAd(context: Context, adPlacement: String, adParams: HBAdParams? = null) {
        adHelper.preloadAd(context, adPlacement, adParams)
    }
}
