package com.prinotec.cnadunion.adtype

import android.content.Context

import com.prinotec.cnadunion.AdInfo

/**
 * Loads one vendor's ad for one placement and reports the result to the listener given to loadAd.
 */
abstract class HBBaseAdLoader<T : HBBaseAd>(val context: Context, val adPlacement: String, val adInfo: AdInfo) {
    abstract fun loadAd(listener: HBAdLoadListener<T>, adParams: HBAdParams?)
}
