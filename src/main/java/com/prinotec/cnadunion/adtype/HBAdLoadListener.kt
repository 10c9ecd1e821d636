/*
 * Receives a loader's result: a failure message or the loaded ad.
 */
package com.prinotec.cnadunion.adtype

interface HBAdLoadListener<T : HBBaseAd> {
    fun onFailed(message: String)
    fun onSucceed(ad: T)
}
