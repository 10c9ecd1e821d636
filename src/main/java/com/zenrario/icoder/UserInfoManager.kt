/*
 * Holds the login token and user profile in memory; isLogin is true only while loginToken is
 * neither null nor empty.
 */
package com.zenrario.icoder

import android.text.TextUtils

import com.zenrario.icoder.bean.UserProfileData

/**
 * 保存及查询用户的登录令牌和资料
 */
object UserInfoManager {

    var loginToken: String? = null
    var userProfileData: UserProfileData? = null

    val isLogin: Boolean
        get() = !TextUtils.isEmpty(loginToken)

    const val PREF_LAST_SHOW_WEIXIN_OFFICIAL_ALERT_TIME = "PREF_LAST_SHOW_WEIXIN_OFFICIAL_ALERT_TIME"
}
