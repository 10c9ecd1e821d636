package com.zenrario.icoder.module.appjob.bean

import androidx.annotation.Keep

/**
 * The action a step offers (JobActionType typeId in type) and the values the publisher typed for it.
 */
@Keep
data class JobActionData(
    val type: Int = -1,
    val desc: String = "",
    val userCopy: String = "",
    val userSearch: String = "",
    val userAppName: String = "",
    val userPackageName: String = "",
    val userApkUrl: String = "",
    val userImageUrl: String = "",
    var marketList: List<JobMarketData>? = null
)
