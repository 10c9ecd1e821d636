package com.prinotec.cnadunion

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.prinotec.cnadunion.advendor.oneway.HBOneWayAdHelper
import com.prinotec.cnadunion.utils.reportException

/**
 * Holds the ad placements read from the config file the app ships in its assets, and sets up the
 * vendor SDKs the file gives an app id for.
 */
object HBAdConfigManager {
    const val TAG = "HBAdConfigManager"
    const val CONFIG_FILE_NAME = "ad_config.json"
    /**
     * The value of "status" that enables a placement or one of its ads.
     */
    const val STATUS_ENABLED = 1

    /**
     * Turns on the logD logging of the ad framework.
     */
    var debug = false
        private set

    private var adPlacements: List<AdPlacementConfig> = emptyList()

    /**
     * Placements stay empty, so every one is disabled, until this has read the config file; an
     * unreadable file is reported and leaves them empty.
     */
    fun init(context: Context, adId: String, channelId: String, version: String, debug: Boolean) {
        this.debug = debug
        Log.d(TAG, "init adId:$adId, channelId:$channelId, version:$version, debug:$debug")
        try {
            val config = context.assets.open(CONFIG_FILE_NAME).bufferedReader().use {
                Gson().fromJson(it, AdConfig::class.java)
            }
            adPlacements = config?.placements.orEmpty()
            for (adPlacement in adPlacements) {
                for (adInfo in adPlacement.ads.orEmpty()) {
                    adInfo.adPlacementId = adPlacement.id
                    adInfo.adPlacementType = adPlacement.type
                }
            }
            for (vendor in config?.vendors.orEmpty()) {
                when (vendor.adVendorType) {
                    AdVenderType.ONEWAY.typeId -> HBOneWayAdHelper.init(context, vendor.appId)
                    // The other vendors have no SDK in the app, so there is nothing to set up.
                    else -> Log.d(TAG, "init no sdk for ${getAdVenderTypeName(vendor.adVendorType)}")
                }
            }
        } catch (e: Exception) {
            e.reportException()
        }
    }

    /**
     * The enabled ads of an enabled placement, highest ad_weight first; empty when the placement
     * is unknown or disabled.
     */
    fun getAdPlacementAdInfos(adPlacementType: Int, adPlacement: String): List<AdInfo> {
        val placement = adPlacements.firstOrNull {
            it.name == adPlacement && it.type == adPlacementType && it.status == STATUS_ENABLED
        } ?: return emptyList()
        return placement.ads.orEmpty().filter { it.status == STATUS_ENABLED }.sortedByDescending { it.adSortWeight }
    }

    private class AdConfig(
        @SerializedName("vendors") val vendors: List<VendorConfig>?,
        @SerializedName("placements") val placements: List<AdPlacementConfig>?
    )

    private class VendorConfig(
        @SerializedName("ad_vendor_type") val adVendorType: Int,
        @SerializedName("app_id") val appId: String
    )

    private class AdPlacementConfig(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: Int,
        @SerializedName("status") val status: Int,
        @SerializedName("ads") val ads: List<AdInfo>?
    )
}
