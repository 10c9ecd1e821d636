package com.prinotec.cnadunion.utils

import android.util.Log

const val EXCEPTION_TAG = "HBAdUnion"

/**
 * For exceptions the ad framework catches so that a failing ad never crashes the app.
 */
fun Throwable.reportException() {
    Log.e(EXCEPTION_TAG, "ad exception: $message", this)
}
