/*
 * Robolectric tests for four list screens against a TestServer that is reset before each test:
 * search with its history, fast-review tabs, browse-to-earn and the worker ranking. Expected task
 * lists come from listedTitles, which filters the store's listed jobs so the screens are checked
 * against live data, not fixed names. The browse test advances the main looper's clock by eight
 * seconds to trigger the reward. It then checks the bill, the worker's jobCash and the jobViews
 * row, and finally that a second visit pays nothing.
 */
package com.zenrario.icoder.task

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.module.browse.BrowseEarnActivity
import com.zenrario.icoder.module.task.DoTaskRankingActivity
import com.zenrario.icoder.module.task.SpeedLimitTimeTaskActivity
import com.zenrario.icoder.module.task.TaskDetailActivity
import com.zenrario.icoder.module.task.TaskSearchActivity
import com.zenrario.icoder.task.TaskKit.cash
import com.zenrario.icoder.task.TaskKit.click
import com.zenrario.icoder.task.TaskKit.num
import com.zenrario.icoder.task.TaskKit.row
import com.zenrario.icoder.task.TaskKit.rows
import com.zenrario.icoder.task.TaskKit.toastAfter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import java.time.Duration

/** Search, fast review, browse to earn, ranking. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class TaskListsTest {

    /**
     * No login happens here, so only the browse test, which logs in itself, runs as the worker
     * (user 3).
     */
    @Before
    fun setUp() = TestServer.reset()

    /**
     * Only jobs with status 1 count, and the titles are sorted so that callers can compare them
     * with a screen list sorted the same way.
     */
    private fun listedTitles(test: (Map<String, Any?>) -> Boolean) =
        rows("jobs").filter { num(it["status"]) == 1L && test(it) }.map { it["jobTitle"] as String }.sorted()

    @Test
    fun searchFindsListedTasksAndKeepsHistory() {
        val screen = TaskKit.start(TaskSearchActivity::class.java)
        assertEquals("请输入搜索词", toastAfter { screen.mSearchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH) })

        fun search(word: String) {
            screen.mSearchEt.setText(word)
            screen.mSearchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // The wait needs every row to contain the word, so results left over from the previous
            // search do not end it early.
            TestServer.waitUntil { screen.mTaskDataList.isNotEmpty() && screen.mTaskDataList.all { word in "${it.jobTitle}${it.jobName}${it.categoryName}" } }
        }
        search("注册")
        assertEquals(listedTitles { "注册" in "${it["jobTitle"]}${it["jobName"]}${it["categoryName"]}" }, screen.mTaskDataList.map { it.jobTitle }.sorted())
        search("关注")
        // The history is stored newest first, joined by "!&!&". After searching 注册 then 关注, it
        // reads 关注 first.
        assertEquals("关注!&!&注册", HBMMKV.getString("search_history", ""))

        // back to the history: a chip searches its word again and moves it first
        screen.mCancelTv.performClick()
        click(screen.mHistoryFlowLayout, "注册")
        TestServer.waitUntil { screen.mTaskDataList.all { "注册" in "${it.jobTitle}${it.jobName}${it.categoryName}" } }
        assertEquals("注册!&!&关注", HBMMKV.getString("search_history", ""))
    }

    @Test
    fun fastReviewListsTasksByReviewTime() {
        val screen = TaskKit.start(SpeedLimitTimeTaskActivity::class.java)
        TestServer.waitUntil { screen.tabDataList.isNotEmpty() }
        // Before any tab is tapped, the list shows the tasks with speedReviewTimeId 2.
        assertEquals(listedTitles { num(it["speedReviewTimeId"]) == 2L }, screen.taskDataList.map { it.jobTitle }.sorted())
        TaskKit.idle()
        click(screen.tabRecyclerView, "3小时审核")
        // This comparison is not sorted, so the screen must list these tasks in the same order as
        // listedTitles' sorted titles.
        TestServer.waitUntil { screen.taskDataList.map { it.jobTitle } == listedTitles { num(it["speedReviewTimeId"]) == 3L } }
    }

    @Test
    fun browsingATaskForEightSecondsPaysTheWorkerOnce() {
        TestServer.login("worker-token")
        val list = TaskKit.start(BrowseEarnActivity::class.java)
        TestServer.waitUntil { list.browseDataList.isNotEmpty() }
        TaskKit.idle()
        assertEquals(listOf(4, 9, 13, 14), list.browseDataList.map { it.id }.sorted())
        assertTrue(texts(list.listView).contains("已浏览"))

        val before = cash(3)
        // The position is shifted by one because the ListView's first row is not a task. Task 4 at
        // list index k is clicked as row k + 1.
        list.listView.performItemClick(null, 1 + list.browseDataList.indexOfFirst { it.id == 4 }, 0)
        val detail = Robolectric.buildActivity(TaskDetailActivity::class.java, TaskKit.started(list)).setup().get()
        TestServer.waitUntil { detail.headerData != null }
        assertEquals("悬赏浏览: 8 S", detail.toolbarTitle.text.toString())
        // Eight one-second steps run the countdown, which the toolbar shows as "8 S", tick by tick
        // until the reward is sent.
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        TestServer.waitUntil { rows("bills").any { num(it["userId"]) == 3L && it["name"] == "浏览赚钱：下载天气预报APP并开启通知" } }
        // Browsing pays 0.05 into jobCash; the 0.001 tolerance absorbs floating-point error.
        assertEquals(before + 0.05, cash(3), 0.001)
        assertEquals(119L, num(row("jobs", 4)["showCount"]))

        // seen once: no second count, no second reward
        val again = TaskKit.start(TaskDetailActivity::class.java, "EXTRA_JOB_ID" to 4)
        TestServer.waitUntil { again.headerData != null }
        assertEquals(0, again.headerData.showCount)
        assertEquals("悬赏详情", again.toolbarTitle.text.toString())
        assertEquals(1, rows("jobViews").count { num(it["jobId"]) == 4L })
    }

    @Test
    fun rankingShowsTheTopWorkers() {
        val screen = TaskKit.start(DoTaskRankingActivity::class.java)
        TestServer.waitUntil { screen.rankHeaderDataList.isNotEmpty() }
        val header = screen.rankHeader
        assertEquals("管理员", header.findViewById<TextView>(R.id.usernameA).text.toString())
        assertEquals("3/4.30/10.00", header.findViewById<TextView>(R.id.shareCountA).text.toString())
        assertEquals("接单者小李", header.findViewById<TextView>(R.id.usernameB).text.toString())
        assertEquals("2/1.00/5.00", header.findViewById<TextView>(R.id.shareCountB).text.toString())
        assertTrue(screen.toolbarTitle.text.endsWith("做单排行"))
        // each reward rule shows its whole text
        val rules = screen.rankFooter.findViewById<RecyclerView>(R.id.ruleRecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        assertEquals("第一名奖励10元", rules.getChildAt(0).findViewById<TextView>(butterknife.R.id.title).text.toString())
    }
}
