/*
 * Drives the referral screens in Robolectric against the in-process TestServer. Each test seeds
 * the server's store through the Social helpers and then reads it back to check what the app sent.
 * Every test resets the server, logs in by token where it needs a user, opens the screen and
 * clicks. Because requests finish off the main thread, it then polls the server rows or the shown
 * texts. In these asserts the worker token is user 3 with code WRK003, the publisher token is user
 * 2 with code PUB002, and the admin is user 1.
 */
package com.zenrario.icoder.social

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.module.recommend.RecommendRankingFragment
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.module.my.ContactsActivity
import com.zenrario.icoder.module.my.InviteFriendActivity
import com.zenrario.icoder.module.pay.BillActivity
import com.zenrario.icoder.module.task.PublishTaskReviewActivity
import com.zenrario.icoder.publish.PublishKit
import com.zenrario.icoder.module.my.ShareQrImageActivity
import com.zenrario.icoder.social.Social.addJob
import com.zenrario.icoder.social.Social.addUser
import com.zenrario.icoder.social.Social.next
import com.zenrario.icoder.social.Social.rows
import com.zenrario.icoder.social.Social.store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Referral share and rewards, leaderboard, poster, contacts. */
@RunWith(RobolectricTestRunner::class)
class ReferralTest {

    @Before
    fun setUp() = TestServer.reset()

    /**
     * Opens the main screen on the Recommend tab and returns only once its referral text has
     * arrived, so callers can click its share buttons at once.
     */
    private fun recommendTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_found
        waitForTexts(activity, "好友注册")
        return activity
    }

    @Test
    fun shareToWeChatAsksTheServerForMyInviteLink() {
        TestServer.login("worker-token")
        val activity = recommendTab()
        activity.findViewById<View>(R.id.weChatShare).performClick()
        // The share call is asynchronous, so the test polls for the row the server writes for user
        // 3 before reading its link.
        TestServer.waitUntil { rows("shares", "userId" to 3).isNotEmpty() }
        assertTrue(rows("shares", "userId" to 3)[0]["url"].toString().endsWith("invite?code=WRK003"))
    }

    @Test
    fun loggedOutTheShareUsesTheVisitorLinkAndThePosterAsksForLogin() {
        val activity = recommendTab()
        activity.findViewById<View>(R.id.weChatGroupShare).performClick()
        // With nobody logged in, the share is recorded under user 0.
        TestServer.waitUntil { rows("shares", "userId" to 0).isNotEmpty() }

        activity.findViewById<View>(R.id.shareQrImage).performClick()
        // next fails unless the poster button started the login screen, which is how the test
        // checks that the poster needs a login.
        next(activity, PhoneNumLoginActivity::class.java)
    }

    @Test
    fun leaderboardRanksInvitersByThisMonthsInviteesAndShares() {
        // Takes the current time from the stub server, so these rows fall in the month the
        // leaderboard counts; the user added without it keeps addUser's fixed default date and
        // drops out of the count.
        val now = stubserver.MoneyApi.timestamp(store)
        // User 3 gets two invitees this month and one outside it, while user 1 gets one, so user 3
        // ranks first with 2 and user 1 second with 1.
        addUser("好友甲", 3, now)
        addUser("好友乙", 3, now)
        addUser("好友丙", 3)
        addUser("好友丁", 1, now)
        // A 1.5 divide to user 1 in this month, which the header shows as 奖励1.50元 for second
        // place.
        store.insert("divides", mutableMapOf<String, Any>("userId" to 1L, "fromUserId" to 2L, "cash" to 1.5, "createdAt" to now))
        val activity = recommendTab()
        activity.findViewById<View>(R.id.tabRankingRadioButton).performClick()
        // single() fails unless the ranking tab added exactly one RecommendRankingFragment.
        val ranking = activity.supportFragmentManager.fragments.filterIsInstance<RecommendRankingFragment>().single()
        fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
        // Polls until both the first-place name and the list count of 3 show the loaded ranking.
        TestServer.waitUntil { text(ranking.rankHeader, R.id.usernameA) == "接单者小李" && ranking.introduceRadpter.itemCount == 3 }
        assertEquals("推广人数：2", text(ranking.rankHeader, R.id.shareCountA))
        // the invitees who joined and the shares received before this month don't count
        assertEquals("管理员", text(ranking.rankHeader, R.id.usernameB))
        assertEquals("推广人数：1", text(ranking.rankHeader, R.id.shareCountB))
        assertEquals("奖励1.50元", text(ranking.rankHeader, R.id.shareRewardB))
        assertTrue(text(ranking.rankHeader, R.id.month_tv).endsWith("月推广排行"))
        assertEquals("  排行奖励", text(ranking.rankFooter, R.id.recommendRewardTitle))
    }

    @Test
    fun contactsListMyInviteesAndTheirs() {
        TestServer.login("publisher-token")
        // The friend is invited by user 2, the logged-in publisher, and in turn invites 好友乙,
        // giving one first-level and one second-level contact.
        val friend = addUser("好友甲", 2)
        addUser("好友乙", friend)
        store.insert("divides", mutableMapOf<String, Any>("userId" to 2L, "fromUserId" to friend, "cash" to 2.5))
        val screen = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        waitForTexts(screen, "累计分成：2元", "一级人脉(1/1)", "二级人脉(0/1)", "好友甲", "+2.5元")

        // Tab 1 lists the invitees' invitees; the join time shown is addUser's default createdAt,
        // and the inviter is named by nickname.
        screen.tabLayout.selectTab(screen.tabLayout.getTabAt(1))
        waitForTexts(screen, "好友乙", "加入时间：2024-12-01 08:00:00  邀请人：好友甲")
    }

    @Test
    fun withoutMembershipContactsBringNoShareAndSayWhy() {
        TestServer.login("worker-token")
        addUser("好友丙", 3)
        val screen = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        // The invitee is still listed, while the screen says shares come only with membership.
        waitForTexts(screen, "好友丙", "一级人脉(0/1)", "开通会员后，好友做任务你才能获得分成")
    }

    /** The worker enters the publisher's code (the publisher's inviter is the admin), then the publisher passes the worker's submission of job 6 (4 元). */
    private fun workerJoinsThePublisherAndEarns() {
        // Logs in as the worker and saves the publisher's code PUB002 on the invite screen.
        TestServer.login("worker-token")
        val invite = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        invite.findViewById<TextView>(R.id.inputEditText).text = "PUB002"
        invite.findViewById<View>(R.id.save).performClick()
        // Waiting until the invite screen finishes lets the save complete before the token
        // switches to the publisher.
        TestServer.waitUntil { invite.isFinishing }
        TestServer.login("publisher-token")
        val review = PublishKit.start(PublishTaskReviewActivity::class.java, "EXTRA_JOB_ID" to 6)
        // The review screen's id turns nonzero once job 6 has loaded, so the pass click acts on
        // loaded data.
        TestServer.waitUntil { review.id != 0 }
        review.passTask.performClick()
        TestServer.waitUntil { review.isFinishing }
    }

    /**
     * Reads a user's recommendCash from the store as a decimal; the asserts compare it within
     * 0.001.
     */
    private fun cash(userId: Long) = stubserver.Store.dec(store.find("users", userId)["recommendCash"])

    @Test
    fun anInviteesPassedTaskPaysTheInviterAndTheInvitersInviter() {
        workerJoinsThePublisherAndEarns()
        // 0.5 for the sign-up, 1 for the first task, a silver member's 10% of 4
        assertEquals(3 + 0.5 + 1 + 0.4, cash(2), 0.001)
        // 6% of the 4 yuan job: 0.06 × 4 = 0.24.
        assertEquals(0.24, cash(1), 0.001) // the admin, a diamond member: 6% of the second level
        val bills = Robolectric.buildActivity(BillActivity::class.java).setup().get()
        // Three bills are expected, one for each of user 2's credits 0.5, 1 and 0.4.
        TestServer.waitUntil { bills.mBillAdapter.count == 3 }
        // The promotion total is those credits summed: 0.5 + 1 + 0.4 = 1.90.
        assertEquals("做单 ￥0.00 推广 ￥1.90 充值 ￥0.00 提现 ￥0.00", bills.findViewById<TextView>(R.id.tv_bill_money).text.toString())
        val contacts = Robolectric.buildActivity(ContactsActivity::class.java).setup().get()
        // The publisher's contacts list the worker with the 0.4 share.
        waitForTexts(contacts, "一级人脉(1/1)", "接单者小李", "+0.4元")
    }

    @Test
    fun aGrade0InviterGetsTheRewardsButNoShare() {
        // Sets user 2's grade to 0 before the flow, so the same steps run for an inviter without
        // membership.
        store.find("users", 2)["memberGrade"] = 0L
        workerJoinsThePublisherAndEarns()
        // Only the sign-up and first-task rewards arrive, 3 + 0.5 + 1 = 4.5, without the 0.4
        // share.
        assertEquals(3 + 0.5 + 1, cash(2), 0.001)
        // No divide row from user 3 to user 2 is written.
        assertTrue(rows("divides", "userId" to 2, "fromUserId" to 3).isEmpty())
        // The admin still gets 0.24, so this second-level share does not hang on the first
        // inviter's grade.
        assertEquals(0.24, cash(1), 0.001)
    }

    @Test
    fun invitePosterShowsMyCodeAndTheServedQrImage() {
        TestServer.login("worker-token")
        val poster = Robolectric.buildActivity(ShareQrImageActivity::class.java).setup().get()
        // Expects the worker's nickname, invite code WRK003 and an amount of 0.00.
        waitForTexts(poster, "接单者小李", "邀请码：WRK003", "0.00")
        // The QR image arrives separately, so the test waits until a drawable is set.
        TestServer.waitUntil { poster.qrCodeImageView.drawable != null }
    }

    @Test
    fun taskPosterShowsTheTaskAndAnUnlistedTaskIsRefused() {
        TestServer.login("worker-token")
        // addJob's defaults fix the shown fields: price 1.5 shows as 赏金：1.50元, restNum 8 as
        // 剩余名额：8, and owner 2 as 商家ID：2.
        val listed = addJob(2, "关注公众号领红包")
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareQrImageActivity::class.java)
            .putExtra(ShareQrImageActivity.EXTRA_TASK_ID, listed.toInt())
        val poster = Robolectric.buildActivity(ShareQrImageActivity::class.java, intent).setup().get()
        waitForTexts(poster, "关注公众号领红包", "悬赏ID：$listed", "商家ID：2", "赏金：1.50元", "剩余名额：8")

        // Status 0 marks a job off the shelf, which the poster must refuse.
        val unlisted = addJob(2, "待审核的任务", status = 0)
        // Copies the first intent and replaces only the task id.
        Robolectric.buildActivity(ShareQrImageActivity::class.java,
            Intent(intent).putExtra(ShareQrImageActivity.EXTRA_TASK_ID, unlisted.toInt())).setup()
        // The refusal comes only as a toast, so the test polls the latest toast text.
        TestServer.waitUntil { ShadowToast.getTextOfLatestToast() == "该任务未上架，不能分享" }
    }
}
