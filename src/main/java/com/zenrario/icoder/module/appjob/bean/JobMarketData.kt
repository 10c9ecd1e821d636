/*
 * Holds a package id with its names and APK URL; only packageId must be passed.
 */
package com.zenrario.icoder.module.appjob.bean

import androidx.annotation.Keep

@Keep
data class JobMarketData(val packageId: Int, val name: String="", val packageName: String="", val apkUrl:String="")
