package com.prinotec.cnadunion

/**
 * Any typeId that is not an AdVenderType yields "unknown", as AdInfo.adVendorTypeName does.
 */
fun getAdVenderTypeName(adVendorType: Int): String {
    return AdVenderType.entries.firstOrNull { it.typeId == adVendorType }?.typeName ?: "unknown"
}
