/*
 * Reads device details: the hardware address of the eth1 interface, falling back to wlan0,
 * formatted as colon-separated hex, plus the trimmed manufacturer name and a Samsung check built
 * on it.
 */
package com.zenrario.icoder.common.utils

import android.os.Build

import java.net.NetworkInterface
import java.net.SocketException

object DeviceUtil {

    val macAddress: String
        get() {
            // This placeholder is returned when neither interface exists, its hardware address is
            // withheld, or a SocketException occurs.
            var macAddress = "02:00:00:00:00:00"
            try {
                var interfaceName: String? = "eth1"
                var networkInterface = NetworkInterface.getByName(interfaceName)
                if (networkInterface == null) {
                    interfaceName = "wlan0"
                    networkInterface = NetworkInterface.getByName(interfaceName)
                }
                if (networkInterface == null) {
                    return macAddress
                }
                val buf = StringBuffer()
                val addrBytes: ByteArray = networkInterface.hardwareAddress ?: return macAddress
                for (b in addrBytes) {
                    // Each byte prints as two uppercase hex digits, and negative bytes print
                    // unsigned, so -1 becomes FF.
                    buf.append(String.format("%02X:", b))
                }
                if (buf.isNotEmpty()) {
                    // Removes the trailing colon: bytes 0x1A and -1 give "1A:FF:" and then
                    // "1A:FF". An empty address array leaves the buffer empty, so the getter
                    // returns an empty string.
                    buf.deleteCharAt(buf.length - 1)
                }
                macAddress = buf.toString()
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return macAddress
        }

    val androidId: String
        get() = "android_id"

    fun getManufacturer(): String {
        // Trims spaces and control characters from both ends; a null MANUFACTURER gives an empty
        // string.
        return Build.MANUFACTURER?.trim { it <= ' ' } ?: ""
    }

    val isSamsung: Boolean
        get() {
            val manufacturer = getManufacturer()
            // A case-insensitive substring test, so "SAMSUNG" and "Samsung Electronics" both
            // match.
            return manufacturer.lowercase().contains("samsung")
        }
}
