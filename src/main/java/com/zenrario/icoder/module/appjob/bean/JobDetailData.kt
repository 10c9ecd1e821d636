/*
 * Holds one job's full details as mutable properties that all have defaults, so an instance can be
 * created empty and filled in later.
 */
package com.zenrario.icoder.module.appjob.bean

import androidx.annotation.Keep

@Keep
data class JobDetailData(
    var jobTryId:Int=0,
    var jobTryDoId: Int=0,
    var categoryId: Int=0,
    var limitTime: Int=0,
    var jobName: String="",
    var jobResume:String="",
    var jobImgUrl:String="",
    var stepList:List<JobStepData>?=null,
    var jobDescription:String="",
    var monitorPackageName: String="",
    var rewardPrice: String="",
    var isNeedReview:Int=0,
    var rewardCount:Int=0,
    var updateTime:Long=0,
    var status: Int=0,
    var statusDescription: String="s"
)
