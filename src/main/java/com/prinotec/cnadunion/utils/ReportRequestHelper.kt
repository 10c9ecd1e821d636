package com.prinotec.cnadunion.utils

import android.util.Log

/**
 * Reports ad events. There is no ad report endpoint to send them to, so they are only logged.
 */
object ReportRequestHelper {
    const val TAG = "ReportRequestHelper"

    fun reportAdClicked(adPlacementId: Int, adId: String, adVendorType: Int, adPlacementType: Int) {
        report("clicked", adPlacementId, adId, adVendorType, adPlacementType)
    }

    fun reportAdViewed(adPlacementId: Int, adId: String, adVendorType: Int, adPlacementType: Int) {
        report("viewed", adPlacementId, adId, adVendorType, adPlacementType)
    }

    private fun report(event: String, adPlacementId: Int, adId: String, adVendorType: Int, adPlacementType: Int) {
        Log.i(TAG, "ad $event, adPlacementId:$adPlacementId, adId:$adId, adVendorType:$adVendorType, adPlacementType:$adPlacementType")
    }
}
