/*
 * Opens MainActivity on the Business or Recommend tab after resetting the TestServer, then waits
 * for the server's data to show. The Business test first logs in as the admin and adds one shelved
 * task for user 2.
 */
package com.zenrario.icoder.social

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.social.Social.addJob
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Business and Recommend tabs of the main screen show what the server holds. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Before
    fun setUp() = TestServer.reset()

    private fun openTab(tab: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting by item id switches the tab as a tap would; callers wait for texts because
        // loading is asynchronous.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = tab
        return activity
    }

    @Test
    fun businessTabListsTheShopsAndTheShopsIFollow() {
        TestServer.login("admin-token")
        // A shelved task of user 2 for the followed-shop page to list.
        addJob(2, "关注公众号领红包")
        val activity = openTab(R.id.navigation_business)
        waitForTexts(activity, "推荐店铺", "发布者小王", "店铺ID：2")

        // the admin follows the publisher (seed): the second list shows that shop and its task
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.shopPager).currentItem = 1
        waitForTexts(activity, "发布者小王", "关注公众号领红包")
    }

    @Test
    fun recommendTabShowsTheReferralProgramme() {
        // Runs logged out, so the programme text needs no login.
        val activity = openTab(R.id.navigation_found)
        waitForTexts(activity, "  推荐奖励", "好友注册", "好友通过你的邀请码注册，你获得 0.5 元奖励", "注意事项")
    }
}
