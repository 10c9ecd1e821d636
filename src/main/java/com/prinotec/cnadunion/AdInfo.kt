/*
 * Holds one ad configuration read from JSON through Gson field names, and turns its vendor id into
 * a name through AdVenderType.
 */
package com.prinotec.cnadunion

import com.google.gson.annotations.SerializedName

/**
 * The two placement vars have no SerializedName, so Gson reads them under their Kotlin names, and
 * code can reassign them after parsing.
 */
data class AdInfo(
    @SerializedName("ad_id") val adId: String,
    @SerializedName("ad_weight") val adSortWeight: Int,
    @SerializedName("ad_vendor_type") val adVendorType: Int,
    @SerializedName("ad_expire_time") val adExpireTime: Int,
    @SerializedName("ad_request_interval") val adRequestInterval: Int,
    @SerializedName("status") val status: Int,
    var adPlacementId: Int,
    var adPlacementType: Int
) {
    /**
     * Compares adVendorType with each enum typeId in turn, so 3 returns ONEWAY.typeName, while 0
     * or any id above 5 returns unknown.
     */
    val adVendorTypeName: String get() {
        return when(adVendorType) {
            AdVenderType.TT.typeId  -> AdVenderType.TT.typeName
            AdVenderType.QQ.typeId  -> AdVenderType.QQ.typeName
            AdVenderType.ONEWAY.typeId  -> AdVenderType.ONEWAY.typeName
            AdVenderType.TUIYA.typeId  -> AdVenderType.TUIYA.typeName
            AdVenderType.YOULIANGBAO.typeId  -> AdVenderType.YOULIANGBAO.typeName
            else -> "unknown"
        }
    }
}
