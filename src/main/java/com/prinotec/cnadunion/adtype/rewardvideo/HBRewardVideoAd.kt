package com.prinotec.cnadunion.adtype.rewardvideo

import android.app.Activity

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

import java.lang.ref.WeakReference

/**
 * attachedActivityRef is the activity an ad was loaded for, when its vendor can show it only
 * there; null otherwise.
 */
abstract class HBRewardVideoAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long,
                               val attachedActivityRef: WeakReference<Activity>?) :
    HBBaseAd(adPlacement, adInfo, loadedTime) {
    /**
     * Plays the ad in the activity and reports its events to the listener.
     */
    abstract fun show(listener: HBRewardVideoAdListener, activity: Activity)

    abstract fun release()
}
