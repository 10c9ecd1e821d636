/*
 * A mutable data holder for one job step: its type, description, pause time, example and
 * verification content, verified flag and optional action.
 */
package com.zenrario.icoder.module.appjob.bean

import androidx.annotation.Keep

@Keep
data class JobStepData(
    val stepType:Int,//: 步骤类型
    var stepDesc:String ="",//: 当前步骤名字
    var playTime:Int = 0,//: 当前步骤休息时间
    var imageUrl:String="",//: 当前步骤图片示例
    var verifyText:String="",//: 当前步骤成功验证文字
    var verifyImageUrl:String="",//: 当前步骤成功验证图片
    var verified:Boolean=false,//当前步骤是否已经验证通过
    //执行动作数据
    var action: JobActionData? = null
)
