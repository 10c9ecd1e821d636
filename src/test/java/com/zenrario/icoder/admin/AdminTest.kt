package com.zenrario.icoder.admin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.texts
import com.zenrario.icoder.TestServer.waitForTexts
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.module.chat.AdminManageAppealListActivity
import com.zenrario.icoder.module.chat.ChatActivity
import com.zenrario.icoder.module.complaint.AdminTaskReportDetailActivity
import com.zenrario.icoder.module.complaint.AdminTaskReportListActivity
import com.zenrario.icoder.module.credit.CreditDetailActivity
import com.zenrario.icoder.module.my.AboutUsActivity
import com.zenrario.icoder.module.my.DataStatisticsActivity
import com.zenrario.icoder.module.pay.CashOfflineListActivity
import com.zenrario.icoder.module.pay.TaskRechargeDetailActivity
import com.zenrario.icoder.module.task.PublishTaskListActivity
import com.zenrario.icoder.module.usermanage.UserManageActivity
import com.zenrario.icoder.net.RequestManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.Subscriber
import stubserver.MoneyApi
import stubserver.Store

/** The admin side, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdminTest {

    /**
     * This is a getter, not a field, so it always reads the current TestServer.api; the first
     * access starts the lazily created server.
     */
    private val store get() = TestServer.api.store

    @Before
    fun setUp() {
        // Reset runs first because it clears loginToken; logging in before it would be undone.
        TestServer.reset()
        TestServer.login("admin-token")
    }

    @Test
    fun theAdminRowsAndPathsAreTheAdminsAlone() {
        // Starting as the worker shows the tab and the server from the non-admin side before the
        // admin token returns.
        TestServer.login("worker-token")
        assertEquals(View.GONE, myTab().findViewById<View>(R.id.userManageLayout).visibility)
        val refused = call { RequestManager.getInstance().getUserManageList(it, 1, "") }
        assertEquals(403 to "无权限", refused.code to refused.msg)

        // myTab builds a fresh MainActivity, so this tab loads the admin profile rather than the
        // worker one above.
        TestServer.login("admin-token")
        val my = myTab()
        val rows = listOf(R.id.userManageLayout, R.id.appealLayout, R.id.complaintLayout, R.id.manageLayout,
                R.id.reportLayout, R.id.manage_offline_Layout, R.id.data_info_Layout)
        for (row in rows) {
            assertEquals(View.VISIBLE, my.findViewById<View>(row).visibility)
        }

        // logged out, the tab hides them at once
        start(AboutUsActivity::class.java).findViewById<View>(R.id.logoutButton).performClick()
        // The already-built tab updates on logout without being rebuilt, which is why the same my
        // instance is checked again.
        assertEquals("点击登录", my.findViewById<TextView>(R.id.userName).text.toString())
        for (row in rows) {
            assertEquals(View.GONE, my.findViewById<View>(row).visibility)
        }
    }

    @Test
    fun theAdminUpholdsAWorkersAppeal() {
        // seed: the worker's submission 4 to the publisher's task 7 (5.50) was rejected; the worker appeals
        val case = openCase(2, jobDoId = 4, from = 3, to = 2, message = "截图是完整的")
        // The extra 2 matches the messageType that openCase stored above, so the new appeal is
        // listed.
        val list = start(AdminManageAppealListActivity::class.java, Intent().putExtra("EXTRA_MESSAGE_TYPE", 2))
        waitForTexts(list, "申诉", "注册二手交易平台并实名认证", "1")
        rowOf(list, "注册二手交易平台并实名认证").performClick()
        val chat = next(list, ChatActivity::class.java)
        waitForTexts(chat, "截图是完整的", "接单者小李")

        // action1 opens the ruling dialog. A confirm with an empty reason only shows a toast and
        // sends nothing, which the next two lines check.
        chat.findViewById<View>(R.id.action1).performClick()
        val judge = ShadowDialog.getLatestDialog()
        judge.findViewById<View>(R.id.confirmButton).performClick()
        assertEquals("内容不能为空", toast())
        judge.findViewById<EditText>(R.id.collectEditText).setText("截图符合要求")
        judge.findViewById<View>(R.id.confirmButton).performClick() // "支持发起方" is checked
        // The wait is on the Store because the answer arrives on another thread. Worker 3's
        // jobCash then goes from the seed 8.80 plus the task's 5.50 to the expected 14.30.
        TestServer.waitUntil { Store.num(case["status"]) == 1L }
        assertEquals(7L, Store.num(store.find("jobDos", 4)["status"]))
        assertEquals(14.3, Store.dec(store.find("users", 3)["jobCash"]), 0.001)
    }

    @Test
    fun otherRulingsPayNothingAndAClosedCaseIsNotJudgedAgain() {
        val declined = openCase(2, jobDoId = 4, from = 3, to = 2, message = "请再看看")
        // Each judge call opens or reuses the same jobDo 4, so its status shows what each ruling
        // did: 3 leaves 5, and 2 sets 9.
        assertEquals(0, judge(declined, 3, "证据不足").code)
        assertEquals(5L, Store.num(store.find("jobDos", 4)["status"]))
        val lost = openCase(2, jobDoId = 4, from = 3, to = 2, message = "再申诉一次")
        assertEquals(0, judge(lost, 2, "截图缺少实名页").code)
        assertEquals(9L, Store.num(store.find("jobDos", 4)["status"]))
        // A second ruling on a closed case returns code 1. jobCash still at the seed 8.80 shows
        // none of these rulings paid out.
        assertEquals(1 to "该案件已处理", judge(lost, 1, "改判").let { it.code to it.msg })
        assertEquals(8.8, Store.dec(store.find("users", 3)["jobCash"]), 0.001)

        // an upheld complaint costs the worker 5 points, and 95 is below 银牌's 100
        assertEquals(0, judge(openCase(3, jobDoId = 4, from = 2, to = 3, message = "恶意提交"), 1, "属实").code)
        // The credit page shows the logged-in user's own credit, so it runs under asWorker to see
        // the fined worker's 95.
        asWorker { waitForTexts(start(CreditDetailActivity::class.java), "95", "我的信誉等级：新手") }
    }

    @Test
    fun theAdminApprovesAWaitingTaskWithoutTheGuarantee() {
        // EXTRA_IS_ADMIN opens the publish list in admin review mode, where rows carry the approve
        // and reject buttons.
        val list = start(PublishTaskListActivity::class.java, Intent().putExtra("EXTRA_IS_ADMIN", true))
        waitForTexts(list, "管理员审核", "下载理财学习APP完成新手课程")
        rowOf(list, "下载理财学习APP完成新手课程").findViewById<View>(R.id.upLayout).performClick()
        val alert = ShadowDialog.getLatestDialog()
        // The guarantee box starts from the task's own request. Unchecking it is expected to store
        // isSecure 0 even though the task asked for it.
        val secure = alert.findViewById<CheckBox>(R.id.checkBox)
        assertTrue(secure.isChecked) // the task asked for the guarantee
        secure.isChecked = false
        alert.findViewById<View>(R.id.confirmButton).performClick()
        val job = store.find("jobs", 15)
        TestServer.waitUntil { Store.num(job["status"]) == 1L } // listed: the Hall shows it
        assertEquals(0L, Store.num(job["isSecure"]))
        // The row leaves the waiting list once the list reloads, which happens after the Store
        // change above.
        TestServer.waitUntil { "下载理财学习APP完成新手课程" !in texts(list) }
    }

    @Test
    fun theAdminRejectsAWaitingTaskAndTakesAListedOneDown() {
        val list = start(PublishTaskListActivity::class.java, Intent().putExtra("EXTRA_IS_ADMIN", true))
        waitForTexts(list, "下载理财学习APP完成新手课程")
        rowOf(list, "下载理财学习APP完成新手课程").findViewById<View>(R.id.rejectLayout).performClick()
        // collect fills the reason dialog that the reject button just opened.
        collect("步骤描述不清")
        TestServer.waitUntil { Store.num(store.find("jobs", 15)["status"]) == 5L }
        assertEquals("步骤描述不清", store.find("jobs", 15)["reason"])
        TestServer.waitUntil { "下载理财学习APP完成新手课程" !in texts(list) } // the tab reloaded

        // tv_job_on switches to the listed tasks, where the takedown button is downLayout.
        list.findViewById<View>(R.id.tv_job_on).performClick()
        waitForTexts(list, "点赞音乐社区歌单并评论")
        rowOf(list, "点赞音乐社区歌单并评论").findViewById<View>(R.id.downLayout).performClick()
        collect("涉嫌刷量")
        TestServer.waitUntil { Store.num(store.find("jobs", 14)["status"]) == 5L }
        assertEquals("涉嫌刷量", store.find("jobs", 14)["reason"])
    }

    @Test
    fun theAdminUpholdsAReportAndTheTaskGoesDown() {
        // The report is read again after the ruling, so the test relies on insert returning the
        // same row map that the Store updates and numbers with an id.
        val report = store.insert("jobReports", mutableMapOf<String, Any?>("jobId" to 1L, "userId" to 3L, "reportReason" to "虚假任务",
                "reason" to "下载链接打不开", "imgUrl" to "", "status" to 0L, "createdAt" to "2026-12-15 10:00:00"))
        val list = start(AdminTaskReportListActivity::class.java)
        waitForTexts(list, "下载快读小说APP注册并阅读5分钟", "下载链接打不开", "待处理")
        rowOf(list, "下载链接打不开").performClick()
        val detail = next(list, AdminTaskReportDetailActivity::class.java)
        waitForTexts(detail, "赏2.50元", "虚假任务")
        detail.findViewById<View>(R.id.goodButton).performClick()
        // The bad button stops being clickable once the answer comes back, which marks when the
        // Store can be checked.
        TestServer.waitUntil { !detail.findViewById<View>(R.id.badButton).isClickable }
        assertEquals(1L to 5L, Store.num(report["status"]) to Store.num(store.find("jobs", 1)["status"]))
        // Ruling the same report again is refused, this time with ruling 2, through a direct call.
        assertEquals("该举报已处理", call { RequestManager.getInstance().jobReportDone(it, Store.num(report["id"]).toInt(), 2) }.msg)
    }

    @Test
    fun theAdminTopsUpAndFinesAUser() {
        val list = start(UserManageActivity::class.java)
        waitForTexts(list, "昵称：管理员", "昵称：接单者小李")
        // Passing true submits the query, so the list reloads filtered. The wait needs both the
        // admin row gone and the worker row present.
        list.findViewById<SearchView>(R.id.searchView).setQuery("小李", true)
        TestServer.waitUntil { "昵称：管理员" !in texts(list) && "昵称：接单者小李" in texts(list) }
        val worker = store.find("users", 3)

        rowOf(list, "昵称：接单者小李").findViewById<View>(R.id.actionButton1).performClick()
        // actionButton1 is the top-up: 20 is expected to land in investCash, with no reason field
        // filled.
        ShadowDialog.getLatestDialog().apply { findViewById<EditText>(R.id.editText).setText("20") }
                .findViewById<View>(R.id.confirmButton).performClick()
        TestServer.waitUntil { Store.dec(worker["investCash"]) == 20.0 }

        // A fine of 100 exceeds the worker's balances and is refused with a toast, changing
        // nothing.
        fine(list, "100")
        TestServer.waitUntil { toast() == "该用户余额不足" }
        // A fine of 10 empties the 8.80 job balance and takes the remaining 1.20 from
        // recommendCash, which the test expects at 0. investCash stays at the 20 topped up above.
        fine(list, "10") // from the job balance (8.80), then the referral balance
        TestServer.waitUntil { Store.dec(worker["recommendCash"]) == 0.0 }
        assertEquals(0.0 to 20.0, Store.dec(worker["jobCash"]) to Store.dec(worker["investCash"]))
    }

    @Test
    fun aBannedUserIsRefusedUntilUnbanned() {
        val list = start(UserManageActivity::class.java)
        waitForTexts(list, "昵称：接单者小李")
        // actionButton2 bans the user, and the row then shows the unban label that waitForTexts
        // waits for.
        rowOf(list, "昵称：接单者小李").findViewById<View>(R.id.actionButton2).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        waitForTexts(list, "解禁")
        assertEquals(2L, Store.num(store.find("users", 3)["status"]))
        // The banned worker's own requests now come back with 403. asWorker puts the admin token
        // back afterwards.
        assertEquals(403, asWorker { call { RequestManager.getInstance().getUserInfo(it) } }.code)

        // On a banned row, actionButton1 is the unban action.
        rowOf(list, "昵称：接单者小李").findViewById<View>(R.id.actionButton1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        TestServer.waitUntil { "解禁" !in texts(list) }
        assertEquals(0, asWorker { call { RequestManager.getInstance().getUserInfo(it) } }.code)
    }

    @Test
    fun theAdminCreditsOneOfflineRechargeAndRefusesAnother() {
        // Both pending recharges share one step list, and only their amounts tell the rows apart.
        val steps = listOf(mapOf("stepType" to 6L, "stepDescription" to "转账人姓名", "userAnswer" to "李四"))
        val paid = store.insert("cashOffline", mutableMapOf<String, Any?>("userId" to 3L, "cash" to 100.0, "cashType" to 1L, "status" to 0L, "stepList" to steps))
        val fake = store.insert("cashOffline", mutableMapOf<String, Any?>("userId" to 3L, "cash" to 60.0, "cashType" to 1L, "status" to 0L, "stepList" to steps))
        val list = start(CashOfflineListActivity::class.java)
        waitForTexts(list, "线下充值审核", "充值金额:100.00", "充值金额:60.00")

        // Per the inline comments, cancelButton credits the recharge and confirmButton refuses it.
        // Only the 100 reaches worker 3's investCash.
        review(list, "充值金额:100.00", R.id.cancelButton) // "充值"
        TestServer.waitUntil { Store.num(paid["status"]) == 1L }
        review(list, "充值金额:60.00", R.id.confirmButton) // "拒绝"
        TestServer.waitUntil { Store.num(fake["status"]) == 2L }
        assertEquals(100.0, Store.dec(store.find("users", 3)["investCash"]), 0.001)
    }

    @Test
    fun statisticsShowTheDaysMoney() {
        // MoneyApi.move changes the balance and records a bill of the given type; the statistics
        // screen is expected to total these bills.
        MoneyApi.move(store, store.find("users", 3), "investCash", 30.0, MoneyApi.BILL_RECHARGE, "微信充值")
        MoneyApi.move(store, store.find("users", 2), "jobCash", -12.5, MoneyApi.BILL_WITHDRAW, "提现到微信")
        val activity = start(DataStatisticsActivity::class.java)
        waitForTexts(activity, "数据统计", "+30.00元", "充值到账", "+12.50元", "用户提现")
    }

    // ---- helpers ----

    private fun myTab(): MainActivity {
        // setup shows the default tab first; the new intent then switches to the My tab.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.newIntent(Intent(controller.get(), MainActivity::class.java).putExtra(MainActivity.EXTRA_KEY_SELECT_TAB, MainActivity.TAB_MY))
        // The wait lets the profile request finish, and the idle lets the tab draw from that
        // profile.
        TestServer.waitUntil { UserInfoManager.userProfileData != null }
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing the profile makes the next myTab call wait for a fresh load instead of passing
        // at once on stale data.
        UserInfoManager.userProfileData = null
        return controller.get()
    }

    /** An open appeal (2) or complaint (3) with one message, as SocialApi stores them. */
    private fun openCase(type: Long, jobDoId: Long, from: Long, to: Long, message: String): Map<String, Any?> {
        // jobId is copied from the jobDo, so the case and its chat message both point at that
        // jobDo's task.
        val jobId = store.find("jobDos", jobDoId)["jobId"]
        val case = store.insert("appeals", mutableMapOf<String, Any?>("messageType" to type, "jobId" to jobId, "jobDoId" to jobDoId,
                "userId" to from, "targetUserId" to to, "status" to 0L, "createdAt" to "2026-12-15 09:00:00"))
        // The chat row links to the case through appealId, which is how the chat screen finds the
        // opening message.
        store.insert("chats", mutableMapOf<String, Any?>("jobId" to jobId, "messageType" to type, "userId" to from, "targetUserId" to to,
                "message" to message, "isImg" to 0L, "isRead" to 0L, "appealId" to case["id"], "created_at" to "2026-12-15 09:00:00"))
        return case
    }

    /**
     * ruling is sent as is; the tests above use 1, 2 and 3 and read each outcome from the Store.
     */
    private fun judge(case: Map<String, Any?>, ruling: Int, reason: String) =
            call { RequestManager.getInstance().adminJudge(it, Store.num(case["id"]).toInt(), ruling, reason) }

    private fun collect(reason: String) = ShadowDialog.getLatestDialog().run {
        findViewById<EditText>(R.id.collectEditText).setText(reason)
        findViewById<View>(R.id.confirmButton).performClick()
    }

    /**
     * actionButton3 opens the fine dialog, which takes both an amount and a reason.
     */
    private fun fine(list: Activity, amount: String) {
        rowOf(list, "昵称：接单者小李").findViewById<View>(R.id.actionButton3).performClick()
        val alert: Dialog = ShadowDialog.getLatestDialog()
        alert.findViewById<EditText>(R.id.editText).setText(amount)
        alert.findViewById<EditText>(R.id.editTextReason).setText("刷单")
        alert.findViewById<View>(R.id.confirmButton).performClick()
    }

    private fun review(list: Activity, row: String, button: Int) {
        val listView = list.findViewById<AbsListView>(R.id.offline_list)
        val view = rowOf(list, row)
        // The offline list opens a detail through its item click, not through the row view, so the
        // click goes through performItemClick with the row's position.
        listView.performItemClick(view, listView.getPositionForView(view), 0)
        val detail = next(list, TaskRechargeDetailActivity::class.java)
        // actionImageView opens the decision dialog; the caller picks which of its two buttons to
        // press.
        detail.findViewById<View>(R.id.actionImageView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
    }

    private fun <T> asWorker(block: () -> T): T {
        TestServer.login("worker-token")
        // finally restores the admin token even when the block throws, so later steps keep the
        // admin session.
        try {
            return block()
        } finally {
            TestServer.login("admin-token")
        }
    }

    /** Sends a request through the app's RequestManager and waits for the answer. */
    private fun call(request: (Subscriber<ResultData>) -> Unit): ResultData {
        var answer: ResultData? = null
        // onNext records the answer. onError rethrows on the callback thread and leaves answer
        // null, so the wait below times out after 10 seconds.
        request(object : Subscriber<ResultData>() {
            override fun onNext(t: ResultData) { answer = t }
            override fun onCompleted() {}
            override fun onError(e: Throwable) = throw e
        })
        TestServer.waitUntil { answer != null }
        // answer is non-null here because waitUntil returns only once the condition holds.
        return answer!!
    }

    private fun toast(): String? {
        // Idling first runs posted work, so a toast posted by a pending answer is shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity takes the started intent off the shadow's queue, so each started
        // screen can be followed only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The list row that shows the text. */
    private fun rowOf(activity: Activity, text: String): View {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The search starts at the decor view and returns the first shown TextView with exactly
        // this text.
        var row = find(activity.window.decorView) ?: error("no row shows $text")
        // It climbs from the matching TextView to the list's direct child, the row view that holds
        // the row's buttons and that performItemClick expects.
        while (row.parent !is AbsListView) row = row.parent as View
        return row
    }
}
