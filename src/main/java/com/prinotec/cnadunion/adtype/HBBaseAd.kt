/*
 * Base for pooled ads: placement, config and load time in milliseconds, used for expiry and
 * ordering.
 */
package com.prinotec.cnadunion.adtype

import android.app.Activity
import com.prinotec.cnadunion.AdInfo

abstract class HBBaseAd(val adPlacement: String, val adInfo: AdInfo, var loadedTime: Long) {
    open fun needAttachedActivity(): Boolean { return false }
    open fun getAttachedActivity(): Activity? { return null }
}
