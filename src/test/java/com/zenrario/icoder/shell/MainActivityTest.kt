/*
 * Checks the main shell activity: a new intent carrying a tab key switches its pager, and the My
 * tab reflects the login state. openTab builds the activity and then delivers the intent, so the
 * tab choice comes through onNewIntent rather than the first launch. The second test opens the
 * activity twice, logging the worker in between, and waits for the profile before it reads the
 * name and balance.
 */
package com.zenrario.icoder.shell

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.wxapi.WXManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = TestServer.reset()

    private fun openTab(tab: String): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.newIntent(Intent(controller.get(), MainActivity::class.java).putExtra(MainActivity.EXTRA_KEY_SELECT_TAB, tab))
        return controller.get()
    }

    @Test
    fun aNewIntentSelectsTheTabItNames() {
        val activity = openTab(MainActivity.TAB_MY)
        // The My tab sits at pager index 4.
        assertEquals(4, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // the start also fetched the WeChat app id the server holds
        TestServer.waitUntil { WXManager.appId == "wx-stand-in-app-id" }
    }

    @Test
    fun theMyTabShowsTheUserOrTheLoginEntry() {
        val loggedOut = openTab(MainActivity.TAB_MY)
        assertEquals("点击登录", loggedOut.findViewById<TextView>(R.id.userName).text.toString())

        TestServer.login("worker-token")
        val activity = openTab(MainActivity.TAB_MY)
        // The profile loads asynchronously, so the labels are read only after UserInfoManager
        // holds it.
        TestServer.waitUntil { UserInfoManager.userProfileData != null }
        assertEquals("接单者小李", activity.findViewById<TextView>(R.id.userName).text.toString())
        assertEquals("8.8", activity.findViewById<TextView>(R.id.jobWithdrawCash).text.toString())
    }
}
