/*
 * Job categories with ids from 101 and positions 0 to 3, while ALL takes -1 for both.
 */
package com.calritra.walker.modules.job.app

// 任务类型
enum class JobType(val typeId: Int,val typeName: String,val position: Int) {
    ALL(-1, "全部",-1),
    SCREEN_SHOT(101, "截图",0),
    TRY_PLAY(102, "试玩",1),
    REGISTER(103, "注册",2),
    FOLLOW(104, "关注",3)
}
