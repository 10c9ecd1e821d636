/*
 * Application class that, when the process starts, stores itself as the global instance and
 * restores a saved login token into UserInfoManager. It then initializes analytics and the ad
 * configuration and preloads the splash ad. The token is restored before any SDK setup runs.
 */
package com.zenrario.icoder

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.prinotec.cnadunion.HBAdConfigManager
import com.prinotec.cnadunion.adtype.splash.HBSplashAdManager
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.net.RetrofitClient
import com.zenrario.icoder.net2.RequestManager

class EarnUnionApplication : HBApplication() {

    companion object {

        lateinit var instance: EarnUnionApplication
            private set

        fun startLoginActivity(activity: Activity) {
            val intent = Intent(activity, PhoneNumLoginActivity::class.java)
            // If the login screen is already in the task, the activities above it are finished and
            // it receives the new intent instead of a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This is set after super.onCreate; reading instance before this point throws
        // UninitializedPropertyAccessException.
        instance = this

        //init user token
        val token = HBMMKV.getString(Constants.MMKV_LOGIN_TOKEN, "")
        // A missing or empty stored token leaves loginToken null, so isLogin stays false.
        if (!TextUtils.isEmpty(token)) {
            UserInfoManager.loginToken = token
        }

        HBAnalytics.init("YOUR_ANALYTICS_APP_KEY", RetrofitClient.channelId, false)
        HBAdConfigManager.init(this,
            Constants.adId, RequestManager.channelId, BuildConfig.VERSION_NAME, false)
        // The ad is preloaded only when isAdPlacementEnable returns true for the splash placement.
        if (HBSplashAdManager.isAdPlacementEnable(Constants.adPlacementSplash)) {
            HBSplashAdManager.preloadAd(this, Constants.adPlacementSplash)
        }
    }
}
