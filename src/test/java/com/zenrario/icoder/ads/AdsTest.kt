/*
 * Robolectric tests of the splash, reward-video and express ads. Each test loads an ad through its
 * manager, shows it, and checks the listener events, the views and the report log lines. `Loaded`
 * captures the ad a load hands back, and `reported` searches the report tag's log. The tests read
 * `loaded.ad` right after `loadAd` returns, so they rely on the load calling back before it
 * returns. Each test starts from `TestServer.reset()`.
 */
package com.zenrario.icoder.ads

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.HBBaseAd
import com.prinotec.cnadunion.adtype.express.HBExpressAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdListener
import com.prinotec.cnadunion.adtype.express.HBExpressAdManager
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAd
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdListener
import com.prinotec.cnadunion.adtype.rewardvideo.HBRewardVideoAdManager
import com.prinotec.cnadunion.advendor.oneway.HBOneWayExpressAd
import com.prinotec.cnadunion.utils.ReportRequestHelper
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The ad one load hands back. */
private class Loaded<T : HBBaseAd> : HBAdLoadListener<T> {
    /**
     * Stays null until `onSucceed`. The tests dereference it with `!!`, so a load that has not
     * called back fails with a NullPointerException.
     */
    var ad: T? = null
    /**
     * Throwing here makes a failed load fail the test at the load, with the server's message,
     * rather than later as a null ad.
     */
    override fun onFailed(message: String) = throw AssertionError(message)
    override fun onSucceed(ad: T) { this.ad = ad }
}

/**
 * The prefix ends with the comma after the id, so placement 1 matches "adPlacementId:1," but not a
 * log line for placement 12. The tests use ids 1, 2 and 3 for the splash, reward-video and express
 * placements.
 */
private fun reported(event: String, placementId: Int) =
    ShadowLog.getLogsForTag(ReportRequestHelper.TAG).any { it.msg.startsWith("ad $event, adPlacementId:$placementId,") }

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @Before
    fun setUp() = TestServer.reset()

    /**
     * A plain Activity, not MainActivity, so the splash flow that MainActivity's start runs is not
     * part of these tests.
     */
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun theSplashAdShowsInItsContainerWhichFadesWhenTheAdIsDismissed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = activity.findViewById<ViewGroup>(R.id.splashAdContainer)
        // Advances the main looper's clock by 400 ms. The test depends on this being enough for
        // the splash ad to show, end and let the container fade to GONE.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400))
        // the stand-in's ad showed in the container and ran out at once; the container faded away
        assertEquals(1, container.childCount)
        assertTrue(reported("viewed", 1))
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun aRewardVideoPlaysToItsEndInTheActivityItWasLoadedForAndReportsTheReward() {
        val activity = activity()
        val loaded = Loaded<HBRewardVideoAd>()
        HBRewardVideoAdManager.loadAd(activity, "reward_video", loaded)
        val events = mutableListOf<String>()
        val listener = object : HBRewardVideoAdListener {
            override fun onAdClicked() { events += "clicked" }
            override fun onAdClose() { events += "closed" }
            override fun onAdFailed(message: String) { events += "failed" }
            override fun onAdViewed() { events += "viewed" }
            override fun onRewardVerify() { events += "reward" }
            override fun onVideoComplete() { events += "complete" }
        }

        // another activity cannot show it
        loaded.ad!!.show(listener, activity())
        // The ad was loaded for `activity`, so showing it in a fresh one only reaches
        // `onAdFailed`: no view, reward or close.
        assertEquals(listOf("failed"), events)

        events.clear()
        // The full play must report in exactly this order: viewed, then complete, reward and
        // closed.
        loaded.ad!!.show(listener, activity)
        assertEquals(listOf("viewed", "complete", "reward", "closed"), events)
        assertTrue(reported("viewed", 2))

        // loaded again for a second activity, it plays there
        val second = activity()
        // A fresh `Loaded` captures the second load's ad, so `again` cannot be the ad tied to the
        // first activity.
        val again = Loaded<HBRewardVideoAd>()
        HBRewardVideoAdManager.loadAd(second, "reward_video", again)
        events.clear()
        again.ad!!.show(listener, second)
        assertEquals(listOf("viewed", "complete", "reward", "closed"), events)
    }

    @Test
    fun anExpressAdShowsItsContentInAContainerAndReportsItsClick() {
        val activity = activity()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val loaded = Loaded<HBExpressAd>()
        HBExpressAdManager.loadAd(activity, "express", loaded)
        val events = mutableListOf<String>()

        loaded.ad!!.show(container, object : HBExpressAdListener {
            override fun onAdClicked() { events += "clicked" }
            override fun onAdViewed() { events += "viewed" }
        }, activity)
        // The cast requires the express manager to hand back this vendor's ad type; any other type
        // throws ClassCastException. The title shown must equal the loaded ad's title.
        assertEquals((loaded.ad as HBOneWayExpressAd).expressAd.title,
            container.findViewById<TextView>(R.id.titleTextView).text.toString())
        // The click goes to the container itself, not the title view, and must still reach the
        // ad's `onAdClicked` and the report for placement 3.
        container.performClick()
        assertEquals(listOf("viewed", "clicked"), events)
        assertTrue(reported("clicked", 3))
    }
}
