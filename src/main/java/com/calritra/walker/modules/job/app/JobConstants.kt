/*
 * Shared job constants: app package names, launch activity class names, market installer download
 * URLs, a permission request code and intent extra keys.
 */
package com.calritra.walker.modules.job.app

// apk包名
const val PACKAGE_NAME_OPPO = "com.oppo.market"
const val PACKAGE_NAME_HUAWEI = "com.huawei.appmarket"
const val PACKAGE_NAME_VIVO = "com.bbk.appstore"
const val PACKAGE_NAME_XIAOMI = "com.huawei.appmarket"

/**
 * Each launch activity belongs to the package constant of the same app, and both are needed to
 * name an explicit component.
 */
const val PACKAGE_NAME_WEIXIN = "com.tencent.mm"
const val PACKAGE_NAME_QQ = "com.tencent.mobileqq"
const val PACKAGE_NAME_ALIPAY = "com.eg.android.AlipayGphone"
const val LAUNCH_ACTIVITY_WEIXIN = "com.tencent.mm.ui.LauncherUI"
const val LAUNCH_ACTIVITY_QQ = "com.tencent.mobileqq.activity.HomeActivity"
const val LAUNCH_ACTIVITY_ALIPAY = "com.eg.android.AlipayGphone.FastStartActivity"
const val STORAGE_PERMISSION_REQUEST_CODE = 1024

// APKURL
const val  APK_URL_OPPO = "https://apk-storage.example/amaket/oppo.apk"
const val  APK_URL_VIVO = "https://apk-storage.example/amaket/vivo.apk"
const val  APK_URL_HUAWEI = "https://apk-storage.example/amaket/com.huawei.appmarket.2007011605.apk"
const val  APK_URL_XIAOMI = "https://apk-storage.example/amaket/xiaomi.apk"

// KEY
const val EXTRA_KEY_JOB_TRY_ID = "EXTRA_KEY_JOB_TRY_ID"
const val EXTRA_KEY_JOB_TRY_DO_ID = "EXTRA_KEY_JOB_TRY_DO_ID"
