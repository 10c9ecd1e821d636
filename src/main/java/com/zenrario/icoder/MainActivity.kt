/*
 * MainActivity hosts five tab fragments in a ViewPager kept in step with a bottom navigation bar,
 * and covers them with a splash ad container at startup. onCreate builds the fragment list and
 * records each tab key's pager position in tabIndexPosition, then initView wires the adapter and
 * both selection listeners, and any tab named in the intent extra is applied. Splash handling runs
 * across loadSplashAd, a delayed timeout message handled in handleMessage, and
 * hideSplashAdContainer, which share the flags splashAdHasLoaded and splashAdContainerHided so
 * that the container fades out once. The end of that fade triggers the upgrade check.
 */
package com.zenrario.icoder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.SparseArray
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.splash.HBSplashAd
import com.prinotec.cnadunion.adtype.splash.HBSplashAdListener
import com.prinotec.cnadunion.adtype.splash.HBSplashAdManager
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.utils.HBHandler
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.module.hall.HallFragment
import com.zenrario.icoder.module.home.HomeFragment
import com.zenrario.icoder.module.my.MyFragment
import com.zenrario.icoder.module.permission.PermissionManager
import com.zenrario.icoder.module.recommend.RecommendFragment
import com.zenrario.icoder.module.shop.ShopFragment
import com.zenrario.icoder.module.upgrade.UpgradeManager
import com.zenrario.icoder.net.RequestManager
import com.zenrario.icoder.wxapi.WXManager

import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject
import rx.Subscriber

class MainActivity : BaseActivity(), HBHandler.IHandler {

    /**
     * Set by the first back press and cleared 3000 ms later; a second press while it is true
     * exits.
     */
    private var backClicked = false
    private var splashAd: HBSplashAd? = null
    /**
     * Once true, the startup timeout no longer hides the container, so a shown ad is closed only
     * by its own dismissal.
     */
    private var splashAdHasLoaded = false
    /**
     * Guards hideSplashAdContainer so the fade runs once, and makes an ad that loads after the
     * container is hidden be discarded.
     */
    private var splashAdContainerHided = false
    /**
     * Filled in onCreate in registration order: HOME 0, HALL 1, BUSINESS 2, RECOMMEND 3, MY 4.
     */
    var tabIndexPosition: HashMap<String, Int> = HashMap()

    companion object {
        const val TAG = "MainActivity"
        const val EXTRA_KEY_SELECT_TAB = "EXTRA_KEY_SELECT_TAB"
        const val TAB_HOME: String = "TAB_HOME"
        const val TAB_MY: String = "TAB_MY"
        const val TAB_BUSINESS: String = "TAB_BUSINESS"
        const val TAB_RECOMMEND: String = "TAB_RECOMMEND"
        const val TAB_HALL = "TAB_HALL"

        // Message id for the splash timeout; DURATION_SPLASH_AD_TIME_OUT is its delay in
        // milliseconds.
        const val MESSAGE_HIDE_SPLASH_AD_CONTAINER: Int = 1000
        const val DURATION_SPLASH_AD_TIME_OUT: Int = 3000
    }
    /**
     * Unknown keys fall back to position 0, the home page.
     */
    private fun getTabPosition(tab: String): Int{
        return tabIndexPosition[tab]?:0
    }
    /**
     * Pages keyed by pager position; the adapter reads both its items and its count from here.
     */
    private val fragments = SparseArray<Fragment>()
    /**
     * Carries the splash timeout message and the delayed reset of backClicked.
     */
    private val handler = HBHandler(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Reuse fragments already restored by FragmentPagerAdapter, which tags them "android:switcher:<pagerId>:<position>"
        supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + fragments.size()).let {
            // Each block uses fragments.size() both as the tag position to look up and as the new
            // index, so block order fixes positions; for example, the third block sees size 2 and
            // puts BUSINESS at 2.
            tabIndexPosition[TAB_HOME]=fragments.size()
            // A fragment already restored under the pager's tag is reused rather than replaced by
            // a new instance the restored one would shadow.
            fragments.put(fragments.size(), it ?: HomeFragment())
        }
        supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + fragments.size()).let {
            tabIndexPosition[TAB_HALL]=fragments.size()
            fragments.put(fragments.size(), it ?: HallFragment())
        }
        supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + fragments.size()).let {
            tabIndexPosition[TAB_BUSINESS]=fragments.size()
            fragments.put(fragments.size(), it ?: ShopFragment())
        }
        supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + fragments.size()).let {
            tabIndexPosition[TAB_RECOMMEND]=fragments.size()
            fragments.put(fragments.size(), it ?: RecommendFragment())
        }
        supportFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + fragments.size()).let {
            tabIndexPosition[TAB_MY]=fragments.size()
            fragments.put(fragments.size(), it ?: MyFragment())
        }

        // Must run after the five fragments are registered, because the adapter's count and the
        // position lookups depend on them.
        initView()

        if (intent != null && intent.hasExtra(EXTRA_KEY_SELECT_TAB)){
            val tab = intent.getStringExtra(EXTRA_KEY_SELECT_TAB)
            // Removing the extra keeps a recreated activity, which receives the same intent, from
            // jumping to the tab again.
            intent.removeExtra(EXTRA_KEY_SELECT_TAB)
            setCurrentTab(tab)
        }

        RequestManager.getInstance().getWeChatAppId(object : Subscriber<ResultData>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onCompleted() {
            }

            override fun onNext(t: ResultData?) {
                try {
                    // The data is serialized with Gson and parsed back as JSON to read "appId"
                    // whatever its runtime type; a missing key or non-object data throws, is
                    // caught, and leaves WXManager.appId as it was.
                    val result = JSONObject(Gson().toJson(t?.data))
                    WXManager.appId = result.getString("appId")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        PermissionManager.tryToRequestPermission(this)
        // When the placement is disabled, the container is faded out at once and the upgrade check
        // still runs at the end of the fade.
        if (HBSplashAdManager.isAdPlacementEnable(Constants.adPlacementSplash)) {
            loadSplashAd()
            // If no ad has loaded within 3000 ms, this message hides the container.
            handler.sendEmptyMessageDelayed(MESSAGE_HIDE_SPLASH_AD_CONTAINER, DURATION_SPLASH_AD_TIME_OUT.toLong())
        } else {
            hideSplashAdContainer()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updates getIntent() so the lookup below and later reads see the new intent's extras.
        setIntent(intent)

        if (getIntent() != null && getIntent().hasExtra(EXTRA_KEY_SELECT_TAB)){
            val tab = getIntent().getStringExtra(EXTRA_KEY_SELECT_TAB)
            getIntent().removeExtra(EXTRA_KEY_SELECT_TAB)
            setCurrentTab(tab)
        }
    }

    private fun initView() {
        // With five pages, a limit of 4 keeps every page alive whichever one is current.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments.get(position)
            }
            override fun getCount(): Int {
                return fragments.size()
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Syncs the nav bar to the swiped page and tells the home, recommend and business
            // fragments whether they are visible; hall and my receive no onHiddenChanged call.
            // Setting selectedItemId re-enters the navigation listener, which sets the pager to
            // the position it is already on.
            override fun onPageSelected(position: Int) {
                if (position == getTabPosition(TAB_HOME)) {
                    bottomNavigationView!!.selectedItemId = R.id.navigation_home
                    fragments[tabIndexPosition[TAB_HOME]!!].onHiddenChanged(false)
                    fragments[tabIndexPosition[TAB_RECOMMEND]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_BUSINESS]!!].onHiddenChanged(true)
                } else if (position == getTabPosition(TAB_HALL)) {
                    bottomNavigationView!!.selectedItemId = R.id.navigation_hall
                    fragments[tabIndexPosition[TAB_HOME]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_RECOMMEND]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_BUSINESS]!!].onHiddenChanged(true)
                } else if (position == getTabPosition(TAB_BUSINESS)) {
                    bottomNavigationView!!.selectedItemId = R.id.navigation_business
                    fragments[tabIndexPosition[TAB_HOME]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_RECOMMEND]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_BUSINESS]!!].onHiddenChanged(false)
                } else if (position == getTabPosition(TAB_RECOMMEND)) {
                    bottomNavigationView!!.selectedItemId = R.id.navigation_found
                    fragments[tabIndexPosition[TAB_HOME]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_RECOMMEND]!!].onHiddenChanged(false)
                    fragments[tabIndexPosition[TAB_BUSINESS]!!].onHiddenChanged(true)
                }else if (position == getTabPosition(TAB_MY)) {
                    bottomNavigationView!!.selectedItemId = R.id.navigation_my
                    fragments[tabIndexPosition[TAB_HOME]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_RECOMMEND]!!].onHiddenChanged(true)
                    fragments[tabIndexPosition[TAB_BUSINESS]!!].onHiddenChanged(true)
                }
            }

        })
        // Null tint lets the menu icons show their own colors.
        bottomNavigationView!!.itemIconTintList = null
        bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    viewPager.currentItem = getTabPosition(TAB_HOME)
                }
                R.id.navigation_found -> {
                    viewPager.currentItem = getTabPosition(TAB_RECOMMEND)
                }
                R.id.navigation_business -> {
                    viewPager.currentItem = getTabPosition(TAB_BUSINESS)
                }
                R.id.navigation_hall -> {
                    viewPager.currentItem = getTabPosition(TAB_HALL)
                }
                R.id.navigation_my -> {
                    viewPager.currentItem = getTabPosition(TAB_MY)
                }
            }
            // Returning true lets the tapped item show as selected.
            return@setOnNavigationItemSelectedListener true
        }
    }

    /**
     * The exit needs two presses within 3 seconds; the toast prompts for the second.
     */
    override fun onBackPressed() {
        if (backClicked) {
            super.onBackPressed()
        } else {
            backClicked = true
            handler.postDelayed({ backClicked = false }, 3000L)
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * action runs after the container's fade ends, whether the load failed or a shown ad was
     * dismissed; onCreate passes none.
     */
    private fun loadSplashAd(action: (() -> Unit)? = null) {
        HBAnalytics.logEvent(this, "ad", Constants.adPlacementSplash, "load")
        HBSplashAdManager.loadAd(this, Constants.adPlacementSplash, object : HBAdLoadListener<HBSplashAd> {
            override fun onFailed(message: String) {
                hideSplashAdContainer(action)
            }

            override fun onSucceed(ad: HBSplashAd) {
                // The timeout has already hidden the container, so this late ad is not shown.
                if (splashAdContainerHided) {
                    return
                }

                // Set before showing so a still-pending timeout message is ignored in
                // handleMessage.
                splashAdHasLoaded = true
                splashAd = ad
                splashAd?.let {
                    it.show(splashAdContainer, object : HBSplashAdListener {
                        override fun onAdDismissed(dismissedType: HBSplashAdListener.DismissedType, message: String) {
                            // Every outcome is logged twice, once under a vendor-specific event
                            // name and once under the generic "ad" name.
                            when (dismissedType) {
                                HBSplashAdListener.DismissedType.TIME_OVER -> {
                                    HBAnalytics.logEvent(this@MainActivity, "ad_${ad.adInfo.adVendorTypeName}", Constants.adPlacementSplash, "time_over")
                                    HBAnalytics.logEvent(this@MainActivity, "ad", Constants.adPlacementSplash, "time_over")
                                }
                                HBSplashAdListener.DismissedType.SKIP -> {
                                    HBAnalytics.logEvent(this@MainActivity, "ad_${ad.adInfo.adVendorTypeName}", Constants.adPlacementSplash, "skipped")
                                    HBAnalytics.logEvent(this@MainActivity, "ad", Constants.adPlacementSplash, "skipped")
                                }
                                else -> {
                                    HBAnalytics.logEvent(this@MainActivity, "ad_${ad.adInfo.adVendorTypeName}", Constants.adPlacementSplash, "dismissed_other")
                                    HBAnalytics.logEvent(this@MainActivity, "ad", Constants.adPlacementSplash, "dismissed_other")
                                }
                            }
                            // Every dismissal type ends by hiding the container.
                            hideSplashAdContainer(action)
                        }

                        override fun onAdViewed() {
                            HBAnalytics.logEvent(this@MainActivity, "ad_${ad.adInfo.adVendorTypeName}", Constants.adPlacementSplash, "viewed")
                            HBAnalytics.logEvent(this@MainActivity, "ad", Constants.adPlacementSplash, "viewed")
                        }

                        override fun onAdClicked() {
                            HBAnalytics.logEvent(this@MainActivity, "ad_${ad.adInfo.adVendorTypeName}", Constants.adPlacementSplash, "clicked")
                            HBAnalytics.logEvent(this@MainActivity, "ad", Constants.adPlacementSplash, "clicked")
                        }
                    })
                }
            }
        })
    }

    override fun handleMessage(msg: Message) {
        // After an ad has loaded, the timeout is dropped and the ad's dismissal callback hides the
        // container instead.
        if (splashAdHasLoaded) {
            return
        }
        when (msg.what) {
            MESSAGE_HIDE_SPLASH_AD_CONTAINER -> {
                hideSplashAdContainer()
            }
        }
    }

    /**
     * Only the first call acts: it cancels any pending timeout and fades the container's alpha
     * from 1 to 0 over 300 ms, then sets it GONE, runs action and checks for an upgrade. Later
     * calls from the timeout, a failure or a dismissal return at once.
     */
    fun hideSplashAdContainer(action: (()->Unit)? = null) {
        if (splashAdContainerHided) {
            return
        }
        // Set before the animation starts, so a call arriving during the 300 ms fade cannot start
        // a second fade.
        splashAdContainerHided = true
        handler.removeMessages(MESSAGE_HIDE_SPLASH_AD_CONTAINER)

        ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                splashAdContainer.alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    splashAdContainer.visibility = View.GONE
                    action?.invoke()
                    UpgradeManager.checkUpgrade(this@MainActivity)
                }
            })
            duration = 300L
        }.start()
    }

    /**
     * The key must be one of the five registered in onCreate.
     */
    fun setCurrentTab(tab:String){
        viewPager.currentItem = tabIndexPosition[tab]!!
    }


}
