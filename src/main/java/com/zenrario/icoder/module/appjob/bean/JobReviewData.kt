package com.zenrario.icoder.module.appjob.bean

import androidx.annotation.Keep

@Keep
data class JobReviewData(
    //抢单表id
    val jobTryId:Int,
    //做单id
    var jobTryDoId:Int = 0,
    //做单人uid
    val doUserId:Int,
    //做单人用户名
    val doUsername:String,
    //做单人头像
    val doUserAvatar:String,
    //做单人做单成功率
    val successRate:String,
    //做单分类
    val categoryId:Int,
    //任务限制时间
    val limitTime:Int,
    //任务名
    val jobName:String,
    //任务简介
    val jobResume:String,
    //任务头像
    val jobImgUrl:String,
    var stepList: List<JobStepData>,
    //任务介绍
    val jobDescription:String,
    //应用包名
    val monitorPackageName:String,
    //任务报酬
    val rewardPrice:String,
    //是否需要审核
    val isNeedReview:Int,
    //任务报酬数量
    val rewardCount:Int,
    //最近更新时间
    val updateTime:Long,
    //任务状态
    val status:Int,
    //任务状态描述
    val statusDescription:String

)
