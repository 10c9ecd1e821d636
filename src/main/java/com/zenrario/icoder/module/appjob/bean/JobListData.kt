/*
 * Summarises a job for a list; only jobTryDoId is mutable and has a default, so every other field
 * must be passed.
 */
package com.zenrario.icoder.module.appjob.bean

import androidx.annotation.Keep

@Keep
data class JobListData(
    val jobTryId: Int,
    var jobTryDoId: Int=0,
    val categoryId: Int,
    val jobName: String,
    val jobImgUrl: String,
    val rewardPrice: String,
    val rewardCount: Int,
    val monitorPackageName: String,
    val status: Int,
    val statusDescription: String
)
