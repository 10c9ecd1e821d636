package com.zenrario.icoder.task

import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.chat.ChatActivity
import com.zenrario.icoder.module.task.TaskDetailActivity
import com.zenrario.icoder.module.task.TaskListActivity
import com.zenrario.icoder.task.TaskKit.click
import com.zenrario.icoder.task.TaskKit.num
import com.zenrario.icoder.task.TaskKit.row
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
import org.robolectric.shadows.ShadowDialog

/** The worker's takings, tab by tab, and what each state lets them do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class MyTakingsTest {

    @Before
    fun setUp() {
        TestServer.reset()
        TestServer.login("worker-token")
    }

    private fun status(jobDoId: Long) = num(row("jobDos", jobDoId)["status"])

    private fun restNum(jobId: Long) = num(row("jobs", jobId)["restNum"])

    @Test
    fun doingTabCancelDeleteAndJoinAgain() {
        val screen = TaskKit.start(TaskListActivity::class.java)
        TestServer.waitUntil { screen.doingTaskData.size == 4 }
        TaskKit.idle()
        // the worker's app-trial taking (jobType 2) comes last
        assertEquals(listOf(4, 2, 1, 1), screen.doingTaskData.map { it.status })
        assertTrue(texts(screen.doingListView).containsAll(listOf("已提交，等待悬赏主审核", "取消报名", "删除记录")))

        // delete the cancelled record: gone from the server and the list
        click(screen.doingListView, "删除记录")
        TestServer.waitUntil { screen.doingTaskData.size == 3 }
        assertTrue(rows("jobDos").none { num(it["id"]) == 3L })

        // cancel the one in progress: its place goes back to the task
        click(screen.doingListView, "取消报名")
        TestServer.waitUntil { screen.doingTaskData.any { it.status == 4 } }
        assertEquals(4L, status(1))
        assertEquals(62L, restNum(2))

        // and take it again from the list
        TaskKit.idle()
        click(screen.doingListView, "重新报名")
        TestServer.waitUntil { screen.doingTaskData.none { it.status == 4 } }
        assertEquals(1L, status(1))
        assertEquals(61L, restNum(2))
    }

    @Test
    fun rejectedCanBeResubmittedOrAppealedAndPassedTakenAgain() {
        val screen = TaskKit.start(TaskListActivity::class.java)
        TestServer.waitUntil { screen.doingTaskData.isNotEmpty() }
        screen.tabTaskNotPassed.performClick()
        TestServer.waitUntil { screen.notPassedTaskData.size == 2 }
        TaskKit.idle()
        assertTrue(texts(screen.notPassedListView).containsAll(listOf("驳回原因：截图不完整，缺少实名认证成功页面，请重新上传", "申诉未通过：截图与悬赏要求不符")))

        // an appeal opens the chat about this taking
        click(screen.notPassedListView, "申诉")
        val chat = TaskKit.started(screen)!!
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(listOf(2, 4), listOf(chat.getIntExtra("EXTRA_MESSAGE_TYPE", 0), chat.getIntExtra("EXTRA_JOB_DO_ID", 0)))

        // resubmitting opens the task with the earlier answers, which go back for review
        click(screen.notPassedListView, "重新提交")
        val detail = Robolectric.buildActivity(TaskDetailActivity::class.java, TaskKit.started(screen)).setup().get()
        TestServer.waitUntil { detail.headerData != null }
        assertEquals(5, detail.headerData.status)
        detail.actionImageView.performClick()
        TaskKit.idle()
        (ShadowDialog.getLatestDialog() as SimpleAlert).confirmButton.performClick()
        TestServer.waitUntil { status(4) == 2L }

        // a passed task that allows more takings is taken again from the passed tab
        screen.tabTaskPassed.performClick()
        TestServer.waitUntil { screen.passedTaskData.size == 2 }
        TaskKit.idle()
        click(screen.passedListView, "重新报名")
        TestServer.waitUntil { screen.passedTaskData.none { it.status == 6 } }
        TaskKit.idle()
        assertFalse(texts(screen.passedListView).contains("重新报名"))
        val again = rows("jobDos").last()
        assertEquals(listOf(11L, 11L, 1L), listOf(num(again["id"]), num(again["jobId"]), num(again["status"])))
        assertEquals(3L, status(5))
    }
}
