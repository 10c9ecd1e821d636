package com.prinotec.cnadunion.adtype.splash

import android.view.ViewGroup

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBSplashAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long) : HBBaseAd(adPlacement, adInfo, loadedTime) {
    /**
     * Shows the loaded ad in the container and reports its events to the listener.
     */
    abstract fun show(container: ViewGroup, listener: HBSplashAdListener)
}
