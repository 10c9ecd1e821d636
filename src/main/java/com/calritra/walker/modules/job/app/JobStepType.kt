/*
 * Kinds of job step with ids 0 to 4: a description alone, or with an image, verify text, a verify
 * image or a play time.
 */
package com.calritra.walker.modules.job.app

// 任务步骤类型
enum class JobStepType(val typeId: Int, val typeName: String) {
    DESC(0x0, "描述"),
    DESC_IMAGE(0x1, "描述+图片"),
    DESC_VERIFY_TEXT(0x2, "描述+验证信息"),
    DESC_VERIFY_IMAGE(0x3, "描述+验证图片"),
    DESC_TRY_PLAY(0x4, "描述+试玩时间");
}
