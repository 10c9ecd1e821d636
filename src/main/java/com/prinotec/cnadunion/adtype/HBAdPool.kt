/*
 * Keeps loaded ads per placement, newest first. Expired ads are purged only inside addAd and
 * popAd; both existValidAd checks test expiry without removing anything.
 */
package com.prinotec.cnadunion.adtype

import com.prinotec.cnadunion.AdVenderType

class HBAdPool<T: HBBaseAd> {
    /**
     * After each purge every list here is non-empty, and a list with more than one ad is sorted by
     * loadedTime descending.
     */
    private val adsMap = mutableMapOf<String, MutableList<T>>()

    /**
     * adExpireTime is in seconds: with 1800, an ad expires once 1,800,000 ms have passed since
     * loadedTime.
     */
    private fun removeInvalidAd() {
        val iterator = adsMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // drop ads whose expire time has passed
            entry.value.removeAll { System.currentTimeMillis() - it.loadedTime >= it.adInfo.adExpireTime * 1000 }
            if (entry.value.isEmpty()) {
                iterator.remove()
            }
        }
    }

    fun addAd(ad: T) {
        logD("start add ad, adInfo:${ad.adInfo}")
        printAdInfo()
        removeInvalidAd()
        if (adsMap.containsKey(ad.adPlacement)) {
            // A placement holds at most one ONEWAY ad, and a new one replaces any older one.
            if (ad.adInfo.adVendorType == AdVenderType.ONEWAY.typeId) {
                adsMap[ad.adPlacement]?.removeAll { it.adInfo.adVendorType == AdVenderType.ONEWAY.typeId }
            }
            adsMap[ad.adPlacement]?.add(ad)
            if (adsMap[ad.adPlacement]?.size ?: 0 > 1) {
                adsMap[ad.adPlacement]?.sortByDescending { it.loadedTime }
            }
        } else {
            adsMap[ad.adPlacement] = mutableListOf(ad)
        }
        logD("end add ad, adInfo:${ad.adInfo}")
        printAdInfo()
    }

    fun existValidAd(adPlacement: String): Boolean {
        val adList = adsMap[adPlacement]
        if (adList.isNullOrEmpty()) {
            return false
        }
        for (ad in adList) {
            if (System.currentTimeMillis() - ad.loadedTime < ad.adInfo.adExpireTime * 1000) {
                return true
            }
        }
        return false
    }

    fun popAd(adPlacement: String): T? {
        removeInvalidAd()
        val adList = adsMap[adPlacement]
        // The purge above removes empty lists, so any list still mapped here has at least one ad.
        return adList?.removeAt(0)
    }

    fun printAdInfo() {
        for (entry in adsMap.entries) {
            for (ad in entry.value) {
                logD("adPool adPlacement: ${entry.key}, ad.adInfo: ${ad.adInfo}, ad.loadedTime: ${ad.loadedTime}")
            }
        }
    }

    /**
     * Same as the check above, but counts only ads of the given vendor id.
     */
    fun existValidAd(adPlacement: String, adVendorType: Int): Boolean {
        val adList = adsMap[adPlacement]
        if (adList.isNullOrEmpty()) {
            return false
        }
        for (ad in adList) {
            if (System.currentTimeMillis() - ad.loadedTime < ad.adInfo.adExpireTime * 1000 && ad.adInfo.adVendorType == adVendorType) {
                return true
            }
        }
        return false
    }
}
