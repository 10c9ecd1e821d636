/*
 * Tells the device maker apart by comparing Build.MANUFACTURER with a fixed name, ignoring case,
 * so HUAWEI and Huawei both match.
 */
package com.zenrario.icoder.module.appjob

import android.os.Build

/**
 * The device maker, from Build.MANUFACTURER.
 */
object HBDeviceUtil {

    fun isHuawei(): Boolean = Build.MANUFACTURER.equals("huawei", ignoreCase = true)

    fun isVIVO(): Boolean = Build.MANUFACTURER.equals("vivo", ignoreCase = true)

    fun isOPPO(): Boolean = Build.MANUFACTURER.equals("oppo", ignoreCase = true)

    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
}
