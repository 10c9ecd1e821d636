/*
 * Base for video ads; it adds a show contract that takes a listener and the activity to play in.
 */
package com.prinotec.cnadunion.adtype.video

import android.app.Activity

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.adtype.HBBaseAd

abstract class HBVideoAd(adPlacement: String, adInfo: AdInfo, loadedTime: Long) : HBBaseAd(adPlacement, adInfo, loadedTime){
    abstract fun show(listener: HBVideoAdListener, activity: Activity)

}
