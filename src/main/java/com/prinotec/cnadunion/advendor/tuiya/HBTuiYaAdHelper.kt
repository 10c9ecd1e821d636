package com.prinotec.cnadunion.advendor.tuiya

import android.content.Context

import com.prinotec.cnadunion.AdInfo
import com.prinotec.cnadunion.AdPlacementType
import com.prinotec.cnadunion.adtype.HBBaseAdLoader

/**
 * The app has no TuiYa SDK, so this vendor hands out no loader and never shows an ad.
 */
object HBTuiYaAdHelper {
    fun getLastShowAdTime(adPlacement: String): Long {
        return 0L
    }

    fun getAdLoader(adPlacementType: AdPlacementType, context: Context, adPlacement: String, adInfo: AdInfo, isPreload: Boolean): HBBaseAdLoader<*>? {
        return null
    }
}
