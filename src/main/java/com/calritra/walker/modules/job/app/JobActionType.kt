/*
 * Lists script-task actions, each pairing a numeric id with a display name, with NONE taking id
 * -1.
 */
package com.calritra.walker.modules.job.app

// 脚本类任务操作定位
enum class JobActionType(val typeId: Int,val typeName: String) {
    NONE(-1,"无"),
    COPY_DOWNLOAD_INSTALL_OPEN(0, "复制下载安装打开"),
    OPEN_MARKET_DETAIL(1, "打开应用市场详情"),
    OPEN_MARKET_SEARCH(2, "打开应用市场搜索"),
    SCAN_QR_CODE(3, "扫描二维码"),
    SAVE_IMAGE(4,"保存图片")
}
