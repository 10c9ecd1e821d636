/*
 * Exercises a user's shop screen and the follow lists against the TestServer. Each test resets the
 * server, sets or clears the shop-guide flag in HBMMKV, and opens MyStoreActivity for a user id.
 * It then checks both the texts shown and the "follows" rows written. User 2 owns the shop, and
 * user 3, logged in with the worker token, follows it.
 */
package com.zenrario.icoder.social

import android.content.Intent
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.module.my.FollowActivity
import com.zenrario.icoder.module.my.MyStoreActivity
import com.zenrario.icoder.social.Social.addJob
import com.zenrario.icoder.social.Social.next
import com.zenrario.icoder.social.Social.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A user's shop, follow and unfollow; my follows and my fans. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {

    @Before
    fun setUp() {
        TestServer.reset()
        // Marks the guide as already shown, so only the guide test, which clears the flag, meets
        // it.
        HBMMKV.putBoolean("has_showed_shop_step_2_guide", true)
    }

    private fun openShop(userId: Int?): MyStoreActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyStoreActivity::class.java)
        // Without a user id, the shop opens for the logged-in user, which
        // myOwnShopHasNoFollowButton relies on.
        if (userId != null) intent.putExtra(MyStoreActivity.USER_ID, userId)
        return Robolectric.buildActivity(MyStoreActivity::class.java, intent).setup().get()
    }

    @Test
    fun followThenUnfollowAShop() {
        TestServer.login("worker-token")
        val shop = openShop(2)
        // The fan count moves 1, 2, 1 as the follow is added and removed.
        waitForTexts(shop, "发布者小王", "粉丝数：1", "+ 关注")

        shop.followTv.performClick()
        waitForTexts(shop, "已关注", "粉丝数：2")
        // Exactly one follows row from 3 to 2, so the click adds no duplicate.
        assertEquals(1, rows("follows", "userId" to 3, "targetUserId" to 2).size)

        shop.followTv.performClick()
        waitForTexts(shop, "+ 关注", "粉丝数：1")
        assertTrue(rows("follows", "userId" to 3, "targetUserId" to 2).isEmpty())
    }

    @Test
    fun aVisitorSeesOnlyTheShelvedTasksAndIsAskedToLogInToFollow() {
        addJob(2, "上架中的任务")
        addJob(2, "待审核的任务", status = 0)
        val shop = openShop(2)
        waitForTexts(shop, "发布者小王", "上架中的任务")
        assertFalse(texts(shop).contains("待审核的任务"))

        // Counts the rows before the click, so the test can show that the visitor's click wrote
        // none.
        val follows = rows("follows").size
        shop.followTv.performClick()
        next(shop, PhoneNumLoginActivity::class.java)
        assertEquals(follows, rows("follows").size)
    }

    @Test
    fun theFollowGuideShowsOnAVisitThatStaysOpen() {
        HBMMKV.putBoolean("has_showed_shop_step_2_guide", false)
        TestServer.login("worker-token")
        val left = openShop(2)
        waitForTexts(left, "发布者小王", "+ 关注")
        // Leaving before the looper runs for a second keeps the flag false.
        left.finish()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(HBMMKV.getBoolean("has_showed_shop_step_2_guide", false))

        val shop = openShop(2)
        waitForTexts(shop, "发布者小王", "+ 关注")
        // A shop left open for a second shows the guide and sets the flag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(HBMMKV.getBoolean("has_showed_shop_step_2_guide", false))
    }

    @Test
    fun myOwnShopHasNoFollowButton() {
        TestServer.login("publisher-token")
        // Null omits USER_ID, so the shop is the publisher's own, id 2.
        val shop = openShop(null)
        waitForTexts(shop, "发布者小王", "ID：2", "信誉等级:新手")
        assertEquals(View.GONE, shop.followTv.visibility)
    }

    @Test
    fun myFollowsAndMyFansAreTwoTabs() {
        TestServer.login("admin-token")
        val screen = Robolectric.buildActivity(FollowActivity::class.java).setup().get()
        waitForTexts(screen, "我的关注", "发布者小王")

        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        // Tab 1 is the fans list: the admin's fan is the worker, and the followed publisher is no
        // longer shown.
        tabs.selectTab(tabs.getTabAt(1))
        TestServer.waitUntil { texts(screen).contains("接单者小李") && !texts(screen).contains("发布者小王") }
    }
}
