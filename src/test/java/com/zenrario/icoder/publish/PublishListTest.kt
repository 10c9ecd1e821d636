/*
 * Drives the publisher's task list screen against the test server and checks both what it shows
 * and what the server's store holds afterwards. Each test starts from a reset server with the
 * publisher logged in, opens the list through list(), and reads single rows through row(). Tab
 * clicks, row buttons and dialog buttons all send requests, so every step waits on the screen's
 * data before asserting. The store is then read by job and user id to confirm balances and
 * statuses.
 */
package com.zenrario.icoder.publish

import com.zenrario.icoder.TestServer
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.task.PublishTaskListActivity
import com.zenrario.icoder.module.task.PublishTaskListAdapter
import com.zenrario.icoder.publish.PublishKit.dec
import com.zenrario.icoder.publish.PublishKit.dialog
import com.zenrario.icoder.publish.PublishKit.job
import com.zenrario.icoder.publish.PublishKit.num
import com.zenrario.icoder.publish.PublishKit.toastAfter
import com.zenrario.icoder.publish.PublishKit.user
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My published tasks by state, paid promotion from a chosen balance, putting up and cancelling. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class PublishListTest {

    @Before
    fun setUp() {
        TestServer.reset()
        // Login comes after reset so the session survives, and the reset store gives the seeded
        // balances that the sums below start from.
        TestServer.login("publisher-token")
    }

    private fun list(): PublishTaskListActivity {
        val screen = PublishKit.start(PublishTaskListActivity::class.java)
        // The first page arrives asynchronously; returning earlier would leave publishList empty
        // and make every row() lookup fail.
        TestServer.waitUntil { screen.publishList.isNotEmpty() }
        return screen
    }

    private fun ids(screen: PublishTaskListActivity) = screen.publishList.map { it.id }

    private fun row(screen: PublishTaskListActivity, jobId: Int): PublishTaskListAdapter.MyPublishHolder {
        // Passing no recycled view makes the adapter build a fresh row and keep its holder in the
        // tag. jobId must be in publishList, or indexOfFirst gives -1.
        val view = screen.myPublishAdapter.getView(screen.publishList.indexOfFirst { it.id == jobId }, null, screen.myListView)
        return view.tag as PublishTaskListAdapter.MyPublishHolder
    }

    @Test
    fun listsRunningWaitingAndStoppedTasks() {
        val screen = list()
        assertEquals(2, screen.totalPage)
        // The first of the two pages holds ten jobs, and each of them has status 1 in the store.
        assertTrue(ids(screen).size == 10 && ids(screen).all { num(job(it.toLong())["status"]) == 1L })
        val running = row(screen, 6)
        assertEquals(listOf("进行中:0 | 剩余:25", "审核:1"), listOf(running.countTextView.text.toString(), running.reviewCount.text.toString()))
        // These balances are where the payment and refund sums below start, such as 200.00 in the
        // recharge balance.
        assertEquals(listOf("充值余额" to "200.00", "做单赏金" to "12.50", "推广赏金" to "3.00"), screen.payDataList.map { it.name to it.cash })

        // Each tab reloads the list. Only job 15 is waiting, and it offers cancel; only job 16 is
        // stopped, and it offers put-up and modify.
        screen.jobWaitTv.performClick()
        TestServer.waitUntil { ids(screen) == listOf(15) }
        assertEquals(View.VISIBLE, row(screen, 15).cancelLayout.visibility)
        screen.jobStopTv.performClick()
        TestServer.waitUntil { ids(screen) == listOf(16) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), row(screen, 16).let { listOf(it.upLayout.visibility, it.modifyLayout.visibility) })
    }

    @Test
    fun promotionIsPaidFromTheChosenBalance() {
        val screen = list()
        row(screen, 2).recommendLayout.performClick()
        val recommend = dialog<PublishTaskListAdapter.PayRecommendAlert>()
        assertEquals("推荐24小时，需支付5.00元", recommend.payMoney.text.toString())
        // The first pay option draws from the recharge balance, as the 195 below shows.
        recommend.pay1.performClick()
        recommend.positiveButton.performClick()
        TestServer.waitUntil { screen.publishList.first { it.id == 2 }.recommendTimeText.orEmpty().startsWith("推荐至") }
        assertEquals(1L, num(job(2)["isRecommend"]))
        // 200.00 less the 5.00 for 24 hours of promotion gives 195.
        assertEquals(195.0, dec(user(2)["investCash"]), 0.001)

        // the referral balance (3.00) cannot pay for a top place (10.00)
        row(screen, 2).topJobLayout.performClick()
        val top = dialog<PublishTaskListAdapter.PayTopAlert>()
        top.pay3.performClick()
        assertEquals("余额不足", toastAfter { top.positiveButton.performClick() })
        // The refusal leaves the job unpinned and the referral balance at its 3.00.
        assertEquals(listOf(0L, 3L), listOf(num(job(2)["isTop"]), num(user(2)["recommendCash"])))

        // a free refresh of today's ten moves the task up
        val before = num(job(2)["refreshTime"])
        row(screen, 2).refreshLayout.performClick()
        // One refresh takes the day's count from 10 to 9.
        TestServer.waitUntil { screen.publishList.first { it.id == 2 }.refreshCount == 9 }
        assertTrue(num(job(2)["refreshTime"]) > before)
    }

    @Test
    fun putUpGoesBackToReviewAndCancelRefunds() {
        val screen = list()
        screen.jobStopTv.performClick()
        TestServer.waitUntil { ids(screen) == listOf(16) }
        row(screen, 16).upLayout.performClick()
        dialog<SimpleAlert>().confirmButton.performClick()
        // taken down earlier, it waits for the admin's review again
        TestServer.waitUntil { screen.publishList.isEmpty() }
        // Status 0 is why the job leaves the stopped list and shows up in the waiting tab beside
        // 15.
        assertEquals(0L, num(job(16)["status"]))

        screen.jobWaitTv.performClick()
        TestServer.waitUntil { ids(screen).toSet() == setOf(15, 16) }
        row(screen, 15).cancelLayout.performClick()
        dialog<SimpleAlert>().confirmButton.performClick()
        TestServer.waitUntil { ids(screen) == listOf(16) }
        // its 100 units at 2.20 and the 10% fee come back
        assertEquals(listOf(4L, 0L), listOf(num(job(15)["status"]), num(job(15)["restNum"])))
        // 100 × 2.20 = 220, plus the 22 fee, gives 242; added back to the 200 it makes 442.
        assertEquals(442.0, dec(user(2)["investCash"]), 0.001)
    }
}
