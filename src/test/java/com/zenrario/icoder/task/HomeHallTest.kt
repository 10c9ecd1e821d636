/*
 * Checks the Home and Hall tabs of MainActivity against the jobs in the TestServer store. It
 * compares what the fragments hold and what their lists show with the titles of jobs of status 1.
 * The tall screen qualifier gives the lists room to lay out many rows. TaskKit.idle runs after
 * each load, before list texts are read or clicked.
 */
package com.zenrario.icoder.task

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.module.browse.BrowseEarnActivity
import com.zenrario.icoder.module.checkin.CheckInActivity
import com.zenrario.icoder.module.hall.HallFragment
import com.zenrario.icoder.module.home.HomeFragment
import com.zenrario.icoder.task.TaskKit.click
import com.zenrario.icoder.task.TaskKit.num
import com.zenrario.icoder.task.TaskKit.rows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Home and Hall tabs of MainActivity over the server's tasks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class HomeHallTest {

    @Before
    fun setUp() = TestServer.reset()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Titles of jobs with status 1, the listed ones; jobs in any other status are left out.
     */
    private fun listedTitles() = rows("jobs").filter { num(it["status"]) == 1L }.map { it["jobTitle"] as String }

    @Test
    fun homeListsTheListedTasksAndRoutesBanners() {
        val activity = main()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Data arrives asynchronously, so the test waits for it before TaskKit.idle and reading
        // the rows.
        TestServer.waitUntil { home.homeData.taskDataList.isNotEmpty() }
        TaskKit.idle()
        val shown = texts(home.recyclerView)
        // six tasks, all of them listed ones, the top-placed one first; the one waiting for review is not among them
        val titles = home.homeData.taskDataList.map { it.jobTitle }
        assertEquals(6, titles.size)
        // Every home title must be a listed job and must also be visible on screen.
        assertTrue(listedTitles().containsAll(titles) && titles.all { it in shown })
        assertEquals("下载外卖比价APP领取新人券", titles[0])
        assertFalse(shown.contains("下载理财学习APP完成新手课程"))
        assertTrue(shown.containsAll(listOf("新人专区", "浏览赚钱", "快速试玩", "3.00元")))

        click(home.recyclerView, "浏览赚钱")
        // Each shortcut starts its own screen, read from the intent TaskKit.started returns.
        assertEquals(BrowseEarnActivity::class.java.name, TaskKit.started(activity)?.component?.className)
        click(home.recyclerView, "早起打卡")
        assertEquals(CheckInActivity::class.java.name, TaskKit.started(activity)?.component?.className)
    }

    @Test
    fun hallPagesAndFiltersByCategoryAndTab() {
        val activity = main()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_hall
        val hall = activity.supportFragmentManager.fragments.filterIsInstance<HallFragment>().single()
        // The first page holds 10 tasks, and the server reports 2 pages.
        TestServer.waitUntil { hall.taskDataList.size == 10 && hall.categoryDataList.isNotEmpty() }
        assertEquals(2, hall.totalPage)

        // pulling up at the end loads page 2: every listed task once
        hall.taskList.onRefreshListener.setLoading()
        // setLoading asks for page 2; the list grows past 10 once it arrives.
        TestServer.waitUntil { hall.taskDataList.size > 10 }
        // Both sides are sorted, so the check is of content, not order, with each listed title
        // present once.
        assertEquals(listedTitles().sorted(), hall.taskDataList.map { it.jobTitle }.sorted())

        // the title opens the category list; picking one reloads page 1 with that category only
        hall.titleName.performClick()
        val list = hall.searchTypeWindow.contentView as RecyclerView
        // The popup's list is measured and laid out by hand, so its rows exist to be clicked by
        // text.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        click(list, "注册认证")
        // Four tasks belong to that category.
        TestServer.waitUntil { hall.taskDataList.size == 4 }
        assertEquals("注册认证", hall.titleName.text.toString())
        assertTrue(hall.taskDataList.all { it.categoryName == "注册认证" })

        // the "高价" tab keeps the category and shows its tasks of 2 yuan and more, dearest first
        TaskKit.idle()
        click(hall.tabRecyclerView, "高价")
        // Three of the four are priced 2 or more, ordered dearest first.
        TestServer.waitUntil { hall.taskDataList.size == 3 }
        assertEquals(listOf("5.50", "4.00", "2.00"), hall.taskDataList.map { it.rewardPrice })
        // Prices show in the rows as 赏, then the price, then 元.
        assertTrue(texts(hall.taskList).contains("赏5.50元"))
    }
}
