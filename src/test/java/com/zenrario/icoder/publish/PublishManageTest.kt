/*
 * Exercises the management screen of one published task, which is opened by job id and polled
 * until its title loads. Each action opens a dialog whose confirm button sends a request. The test
 * waits for the screen's labels to change and then checks the job's and the publisher's rows in
 * the store. The first test checks the amounts charged for more units and a higher price. The
 * second covers pause and resume, fast review, the counters that open other screens, and taking
 * the task down.
 */
package com.zenrario.icoder.publish

import android.view.View
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.module.chat.MessageListActivity
import com.zenrario.icoder.module.task.PublishTaskManageActivity
import com.zenrario.icoder.module.task.PublishTaskStatusListActivity
import com.zenrario.icoder.publish.PublishKit.click
import com.zenrario.icoder.publish.PublishKit.dec
import com.zenrario.icoder.publish.PublishKit.dialog
import com.zenrario.icoder.publish.PublishKit.job
import com.zenrario.icoder.publish.PublishKit.num
import com.zenrario.icoder.publish.PublishKit.started
import com.zenrario.icoder.publish.PublishKit.toastAfter
import com.zenrario.icoder.publish.PublishKit.user
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Manage one published task: more units, a higher price, pause and resume, fast review, its lists, take down. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class PublishManageTest {

    @Before
    fun setUp() {
        TestServer.reset()
        TestServer.login("publisher-token")
    }

    private fun manage(jobId: Int): PublishTaskManageActivity {
        val screen = PublishKit.start(PublishTaskManageActivity::class.java, "EXTRA_JOB_ID" to jobId)
        // The title is filled only when the job's data arrives, so an empty title means the
        // counters are not loaded yet.
        TestServer.waitUntil { screen.taskTitle.text.isNotEmpty() }
        return screen
    }

    @Test
    fun addUnitsAndRaiseThePricePaidFromTheBalance() {
        val screen = manage(1)
        // Job 1 starts with 120 units left, none in progress and 78 done.
        assertEquals(listOf("120", "进行中：0", "已完成：78"), listOf(screen.remainderCount, screen.doingText, screen.alreadyDoneText).map { it.text.toString() })

        click(screen.window.decorView, "追加名额")
        val add = dialog<PublishTaskManageActivity.AddCountAlert>()
        add.editText.setText("10")
        // 10 units at 2.50 come to 25.00; the 10% fee adds 2.50, giving 27.50.
        assertEquals("本次调整所需金额（包含服务费）：27.50元", add.servicePrice.text.toString())
        add.confirmButton.performClick()
        TestServer.waitUntil { screen.remainderCount.text.toString() == "130" }
        assertEquals(210L, num(job(1)["rewardCount"]))
        // 200.00 less 27.50 leaves 172.5.
        assertEquals(172.5, dec(user(2)["investCash"]), 0.001)

        click(screen.window.decorView, "提高单价")
        val lower = dialog<PublishTaskManageActivity.AddPriceAlert>()
        lower.editText.setText("2")
        // A price that is not above the current 2.50 is refused with a toast, and nothing is
        // charged.
        assertEquals("新单价需高于当前单价2.50元", toastAfter { lower.confirmButton.performClick() })
        click(screen.window.decorView, "提高单价")
        val raise = dialog<PublishTaskManageActivity.AddPriceAlert>()
        raise.editText.setText("3")
        // 0.50 more for the 132 units not yet done, with the 10% fee
        assertEquals("本次调整所需金额（包含服务费）：72.60元", raise.servicePrice.text.toString())
        raise.confirmButton.performClick()
        TestServer.waitUntil { screen.reward2.text.toString() == "3.00" }
        // 172.5 less 72.60 leaves 99.9.
        assertEquals(99.9, dec(user(2)["investCash"]), 0.001)
    }

    @Test
    fun pauseFastReviewCountersAndTakeDown() {
        val screen = manage(6)
        // The click goes to the label's parent container, while the label itself switches between
        // "暂停" and "上架".
        val stop = screen.stopText.parent as View
        stop.performClick()
        val pause = dialog<PublishTaskManageActivity.ConfirmAlert>()
        assertEquals("确认要暂停该悬赏吗？", pause.desc.text.toString())
        pause.confirmButton.performClick()
        TestServer.waitUntil { screen.stopText.text.toString() == "上架" }
        // Pausing sets the status to 2, and resuming below sets it back to 1.
        assertEquals(2L, num(job(6)["status"]))
        stop.performClick()
        dialog<PublishTaskManageActivity.ConfirmAlert>().confirmButton.performClick()
        TestServer.waitUntil { screen.stopText.text.toString() == "暂停" }
        assertEquals(1L, num(job(6)["status"]))

        click(screen.window.decorView, "快速审核")
        val fast = dialog<PublishTaskManageActivity.FastAuditAlert>()
        fast.recyclerView.measure(0, 0)
        // The dialog's list gets no real layout pass here, so it is measured and laid out by hand;
        // otherwise findViewHolderForAdapterPosition finds no holder.
        fast.recyclerView.layout(0, 0, 1000, 600)
        (fast.recyclerView.findViewHolderForAdapterPosition(1) as PublishTaskManageActivity.FastAuditAlert.SelectAdapter.SelectViewHolder).checkImage.performClick()
        // Picking the second option selects the 3-hour promise, and the store keeps it as
        // speedReviewTimeId 3.
        assertEquals("悬赏主承诺3小时内审核，审核超时将自动通过", fast.contentTv.text.toString())
        fast.confirmButton.performClick()
        TestServer.waitUntil { num(job(6)["speedReviewTimeId"]) == 3L }

        // the counters open their lists
        assertEquals("待审核：1", screen.waitReviewText.text.toString())
        screen.waitReview.performClick()
        // The waiting-review counter starts the status list with status 2 in the intent, and that
        // intent is used to build the next screen.
        val open = started(screen)!!
        assertEquals(2, open.getIntExtra("EXTRA_KEY_JOB_STATUE", 0))
        val list = Robolectric.buildActivity(PublishTaskStatusListActivity::class.java, open).setup().get()
        TestServer.waitUntil { list.statusDataList.isNotEmpty() }
        assertEquals(listOf("接单者小李", "待审核", "2026-12-12 09:20:00"), list.statusDataList.single().let { listOf(it.nickname, it.status, it.jobCommitTime) })
        screen.complaint.performClick()
        // The complaint entry opens the message list.
        assertEquals(MessageListActivity::class.java.name, started(screen)!!.component!!.className)

        // taking it down closes the screen
        click(screen.window.decorView, "下架")
        dialog<PublishTaskManageActivity.ConfirmAlert>().confirmButton.performClick()
        TestServer.waitUntil { screen.isFinishing }
        // Taking the task down sets status 3, and the screen finishes itself.
        assertEquals(3L, num(job(6)["status"]))
    }
}
