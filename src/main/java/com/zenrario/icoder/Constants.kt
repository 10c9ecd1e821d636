/*
 * Shared keys and values for the whole app: the ad ID and splash placement name used in ad setup,
 * MMKV storage keys for the login token, search history and one-time guide flags, and Intent extra
 * keys, including the message-type codes 1 to 3 sent under EXTRA_KEY_MESSAGE_TYPE. The MMKV_
 * strings must stay the same, because renaming one strands values already saved under the old key.
 */
package com.zenrario.icoder

object Constants {

    /**
     * adId and adPlacementSplash are getters that return fixed literals; EarnUnionApplication
     * passes them to HBAdConfigManager.init and HBSplashAdManager.
     */
    val adId: String
        get() = "26"

    val adPlacementSplash: String
        get() = "splash"

    const val MMKV_LOGIN_TOKEN = "login_token"
    const val MMKV_SEARCH_HISTORY = "search_history"
    const val MMKV_LOGIN_CODE_SIGN = "code_sign"
    const val MMKV_HAS_SHOWED_HOME_GUIDE = "has_showed_home_guide"
    const val MMKV_HAS_SHOWED_TASK_STEP_1_GUIDE = "has_showed_task_step_1_guide"
    const val MMKV_HAS_SHOWED_TASK_STEP_2_GUIDE = "has_showed_task_step_2_guide"
    const val MMKV_HAS_SHOWED_SHOP_STEP_1_GUIDE = "has_showed_shop_step_1_guide"
    const val MMKV_HAS_SHOWED_SHOP_STEP_2_GUIDE = "has_showed_shop_step_2_guide"
    const val MMKV_HAS_SHOWED_SHARE_STEP_1_GUIDE = "has_showed_share_step_1_guide"
    const val MMKV_HAS_SHOWED_SHARE_STEP_2_GUIDE = "has_showed_share_step_2_guide"
    const val MMKV_NOT_SHOW_TASK_TIPS = "not_show_task_tips"
    const val EXTRA_KEY_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE"
    const val EXTRA_VALUE_MESSAGE_TYPE_TASK_CHAT = 1
    const val EXTRA_VALUE_MESSAGE_TYPE_APPEAL_CHAT = 2
    const val EXTRA_VALUE_MESSAGE_TYPE_COMPLAINT_CHAT = 3

    const val EXTRA_IS_ADMIN = "EXTRA_IS_ADMIN"
    const val EXTRA_ADMIN_JUDGE_ID = "EXTRA_ADMIN_JUDGE_ID"
    const val EXTRA_TARGET_USER_ID = "EXTRA_TARGET_USER_ID"
    const val EXTRA_KEY_JOB_STATUE = "EXTRA_KEY_JOB_STATUE"
    const val EXTRA_JOB_ID = "EXTRA_JOB_ID"
    const val EXTRA_JOB_DO_ID = "EXTRA_JOB_DO_ID"
}
