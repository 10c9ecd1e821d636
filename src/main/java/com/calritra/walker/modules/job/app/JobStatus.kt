/*
 * Job states with ids 0 to 5, running from not signed up through the review outcomes.
 */
package com.calritra.walker.modules.job.app

// 任务状态
enum class JobStatus(val statusId: Int,val statusName: String) {
    UN_REPORT(0, "未报名"),
    DOING(1, "进行中"),
    REVIEWING(2, "审核中"),
    DONE(3, "已完成"),
    OVER_TIME(4, "已超时"),
    REJECTED(5, "审核不通过")
}
