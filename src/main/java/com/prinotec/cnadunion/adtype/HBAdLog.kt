package com.prinotec.cnadunion.adtype

import android.util.Log

import com.prinotec.cnadunion.HBAdConfigManager

const val LOG_TAG = "HBAdUnion"

/**
 * Logs only when HBAdConfigManager was initialised with debug on.
 */
fun logD(message: String) {
    if (HBAdConfigManager.debug) {
        Log.d(LOG_TAG, message)
    }
}
