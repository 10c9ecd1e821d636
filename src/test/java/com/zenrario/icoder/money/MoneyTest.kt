/*
 * Robolectric tests of the money screens: withdrawing from each balance, WeChat and offline
 * recharge, bills, membership, the security deposit, the check-in challenge and credit. Each test
 * resets the test server, signs in a seeded user and drives the activities with the helpers from
 * MoneyAccountTest. Balances are then checked in the store through cash. A WeChat recharge leaves
 * a row in wxPayments; MoneyApi.wechatPaid settles that row on the server's side, and payAnswer
 * separately delivers the client-side answer. The check-in test moves only the server's clock,
 * through moveClockTo.
 */
package com.zenrario.icoder.money

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.renletor.skillexchange.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.waitUntil
import com.zenrario.icoder.module.checkin.ChallengeRecordActivity
import com.zenrario.icoder.module.checkin.CheckInActivity
import com.zenrario.icoder.module.credit.CreditDetailActivity
import com.zenrario.icoder.module.credit.CreditRuleActivity
import com.zenrario.icoder.module.credit.CreditScoreActivity
import com.zenrario.icoder.module.login.WeixinBindActivity
import com.zenrario.icoder.module.my.MemberCenterActivity
import com.zenrario.icoder.module.my.SecurityDepositActivity
import com.zenrario.icoder.module.my.WithdrawActivity
import com.zenrario.icoder.module.pay.BillActivity
import com.zenrario.icoder.module.pay.RechargeActivity
import com.zenrario.icoder.module.pay.TaskRechargeDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.MoneyApi
import stubserver.Store
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/** Withdraw, recharge, offline recharge, bills, membership, deposit, check-in, credit. */
@RunWith(RobolectricTestRunner::class)
class MoneyTest {

    @Before
    fun setUp() = TestServer.reset()

    /**
     * Reads one balance column of user userId through Store.dec as a Double. The asserts compare
     * with delta 0.0, so amounts must match exactly, e.g. 200.0 - 150.0 = 50.0.
     */
    private fun cash(userId: Long, balance: String) = Store.dec(user(userId)[balance])

    /**
     * Opens the recharge screen with EXTRA_WITHDRAW_TYPE set to 1 unless a test asks for another
     * value.
     */
    private fun recharge(type: Int = 1) = open(RechargeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RechargeActivity::class.java).putExtra("EXTRA_WITHDRAW_TYPE", type))

    /** The WeChat answer to a payment, as WeChat would deliver it to the pay entry. */
    private fun payAnswer(errCode: Int) = open(WXPayEntryActivity::class.java,
        wechat(WXPayEntryActivity::class.java, PayResp().apply { this.errCode = errCode; prepayId = "x" }))

    @Test
    fun withdrawTakesTheAmountFromTheChosenBalanceButNoMoreThanIt() {
        TestServer.login("publisher-token")
        val main = myTab()
        waitUntil { main.text(R.id.userName) == "发布者小王" }
        main.click(R.id.balanceWithdrawLayout)
        val withdraw = openNext(main, WithdrawActivity::class.java)
        // This screen shows investCash under 充值余额. Waiting for 200.0 makes sure the balance has
        // loaded before anything is typed.
        waitUntil { withdraw.text(R.id.tv_balance) == "充值余额：200.0" }

        withdraw.type(R.id.ed_recharge_amount, "150")
        withdraw.click(R.id.tv_recharge)
        // 150 of 200 leaves 50.0. jobCash must stay at 12.5, and the newest bill records -150.0.
        waitUntil { withdraw.text(R.id.tv_balance) == "充值余额：50.0" }
        assertEquals(12.5, cash(2, "jobCash"), 0.0)
        assertEquals(-150.0, Store.dec(store.table("bills").last()["cash"]), 0.0)

        withdraw.type(R.id.ed_recharge_amount, "60")
        withdraw.click(R.id.tv_recharge)
        // 60 exceeds the 50.0 left, so it is refused and no money moves.
        waitForToast("余额不足")
        assertEquals(50.0, cash(2, "investCash"), 0.0)
    }

    @Test
    fun withdrawOpenedWithoutACachedProfileStillWithdraws() {
        TestServer.login("publisher-token")
        // Opened straight from an intent, with the balance type given by the activity's own
        // constants, so the screen has to fetch the profile itself.
        val withdraw = open(WithdrawActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java)
            .putExtra(WithdrawActivity.EXTRA_WITHDRAW_TYPE, WithdrawActivity.WITHDRAW_TYPE_BALANCE_CASH))
        waitUntil { withdraw.text(R.id.tv_balance) == "充值余额：200.0" }
        withdraw.type(R.id.ed_recharge_amount, "150")
        withdraw.click(R.id.tv_recharge)
        // The same withdrawal as above: 200.0 - 150.0 leaves 50.0.
        waitUntil { withdraw.text(R.id.tv_balance) == "充值余额：50.0" }
        assertEquals(50.0, cash(2, "investCash"), 0.0)
    }

    @Test
    fun withdrawOrWechatRechargeWithoutWechatBoundOpensTheBindScreen() {
        // User 3 has no WeChat bound.
        TestServer.login("worker-token")
        val main = myTab()
        waitUntil { main.text(R.id.userName) == "接单者小李" }
        main.click(R.id.jobWithdrawLayout)
        val withdraw = openNext(main, WithdrawActivity::class.java)
        withdraw.type(R.id.ed_recharge_amount, "1")
        withdraw.click(R.id.tv_recharge)
        // Both the withdrawal and the WeChat recharge stop at this toast and start the bind
        // screen. Neither moves money: jobCash stays at 8.8 and no wxPayments row is created.
        waitForToast("请先绑定微信")
        assertEquals(WeixinBindActivity::class.java.name, shadowOf(withdraw).nextStartedActivity.component!!.className)
        assertEquals(8.8, cash(3, "jobCash"), 0.0)

        val recharge = recharge()
        recharge.type(R.id.ed_recharge_amount, "10")
        // Picks WeChat as the recharge method before confirming.
        recharge.click(R.id.weixinRechargeTextView)
        recharge.click(R.id.tv_recharge)
        waitForToast("请先绑定微信")
        assertEquals(WeixinBindActivity::class.java.name, shadowOf(recharge).nextStartedActivity.component!!.className)
        assertTrue(store.table("wxPayments").isEmpty())
    }

    @Test
    fun wechatRechargeAnsweredUnpaidMovesNothingAndAPaidOneCreditsIt() {
        TestServer.login("publisher-token")
        val recharge = recharge()
        recharge.type(R.id.ed_recharge_amount, "30")
        recharge.click(R.id.weixinRechargeTextView)
        recharge.click(R.id.tv_recharge)
        // The prepay request still ran, as the wxPayments row used below shows; only the hand-off
        // to a WeChat client failed.
        waitForToast("您的设备未安装微信客户端")
        // errCode -2 is the unpaid answer here: the failure toast shows and investCash stays at
        // 200.0.
        payAnswer(-2)
        waitForToast("微信支付失败")
        assertEquals(200.0, cash(2, "investCash"), 0.0)

        // only a test plays WeChat's server telling ours that it was paid
        MoneyApi.wechatPaid(store, store.table("wxPayments").single()["prepayid"] as String)
        // After the server side is settled, the paid answer (errCode 0) shows success. 200 + 30
        // gives 230.0, and a bill named 微信充值 is added.
        payAnswer(0)
        waitForToast("微信支付成功")
        assertEquals(230.0, cash(2, "investCash"), 0.0)
        assertEquals("微信充值", store.table("bills").last()["name"])
    }

    @Test
    fun offlineRechargeProofWaitsForTheAdminAndIsRefusedBelowFifty() {
        TestServer.login("publisher-token")
        val recharge = recharge()
        // 49 is below the 50 minimum for self-service recharge, so it is refused at once.
        recharge.type(R.id.ed_recharge_amount, "49")
        recharge.click(R.id.tv_recharge)
        waitForToast("自助充值单次最低50元")
        recharge.type(R.id.ed_recharge_amount, "60")
        recharge.click(R.id.tv_recharge)
        // With WeChat not chosen, confirming leads to the proof form instead of a payment.
        val proof = openNext(recharge, TaskRechargeDetailActivity::class.java)
        // Once loaded, the form has nine steps, and step 6 carries the typed amount.
        waitUntil { proof.stepDataList.size == 9 }
        assertEquals("60", proof.stepDataList[6].userAnswer)

        val list = proof.findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView binds only the rows on screen, so each row is scrolled to and waited for
        // before its views are used.
        fun row(position: Int): RecyclerView.ViewHolder {
            list.scrollToPosition(position)
            waitUntil { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position)!!
        }
        // Step 5 is the image step; its button starts the image picker for a result.
        row(5).itemView.findViewById<android.view.View>(R.id.btnCollect).performClick()
        val picked = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "transfer.png")
        picked.parentFile!!.mkdirs()
        // A real 20 by 20 PNG is written, so the upload has a file to send.
        picked.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the picker's request as if the user had picked that file.
        shadowOf(proof).receiveResult(shadowOf(proof).nextStartedActivityForResult.intent, ImagePicker.RESULT_CODE_ITEMS,
            Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, arrayListOf(ImageItem(picked.path, picked.name))))
        // Once the file is uploaded, the step's answer becomes its http URL.
        waitUntil { proof.stepDataList[5].userAnswer.startsWith("http") }
        // Step 7 takes the payer's name.
        row(7).itemView.findViewById<EditText>(R.id.info).setText("王五")

        // the amount step can still be edited: the server holds the minimum too
        row(6).itemView.findViewById<EditText>(R.id.info).setText("40")
        // Submitting first asks for confirmation in a dialog.
        proof.click(R.id.actionImageView)
        dialog().findViewById<android.view.View>(R.id.confirmButton).performClick()
        // The server refuses 40 with the same minimum message, and no cashOffline row is created.
        waitForToast("自助充值单次最低50元")
        assertTrue(store.table("cashOffline").isEmpty())

        row(6).itemView.findViewById<EditText>(R.id.info).setText("60")
        proof.click(R.id.actionImageView)
        dialog().findViewById<android.view.View>(R.id.confirmButton).performClick()
        waitUntil { store.table("cashOffline").isNotEmpty() }
        val offline = store.table("cashOffline").single()
        // The raw fields are compared, so their types matter: cash as 60.0, status 0 read through
        // Store.num, and userId as 2L.
        assertEquals(listOf(60.0, 0L, 2L), listOf(offline["cash"], Store.num(offline["status"]), offline["userId"]))
        // The offline recharge waits for the admin, so investCash is still 200.0.
        assertEquals(200.0, cash(2, "investCash"), 0.0)
    }

    @Test
    fun billsListTheMonthAndTypeChosen() {
        // 21 job rewards paid this month, as the task area pays them: the app asks for no page, all are listed
        repeat(21) { MoneyApi.move(store, store.find("users", 3), "jobCash", 3.0, MoneyApi.BILL_JOB, "完成悬赏：下载App") }
        TestServer.login("worker-token")
        val bills = open(BillActivity::class.java)
        // Waits for the adapter's count before reading the summary.
        waitUntil { bills.mBillAdapter.count == 21 }
        // Only the job total has bills this month: 63.00.
        assertEquals("做单 ￥63.00 推广 ￥0.00 充值 ￥0.00 提现 ￥0.00", bills.text(R.id.tv_bill_money))

        // Opens the month picker. Months passed to updateDate are zero-based, and the positive
        // button applies the choice.
        bills.click(R.id.tv_bill_data)
        (dialog() as DatePickerDialog).apply { updateDate(2025, 2, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // That month holds three seeded bills, totalling 2.00 for jobs, 1.20 for promotion and
        // 5.00 for withdrawals.
        waitUntil { bills.mBillAdapter.count == 3 }
        assertEquals("做单 ￥2.00 推广 ￥1.20 充值 ￥0.00 提现 ￥5.00", bills.text(R.id.tv_bill_money))

        bills.click(R.id.btn_sel_type)
        // The type menu fills in asynchronously, so the test waits for the clickable 用户提现 entry
        // before clicking it.
        waitUntil { runCatching { dialog().window!!.decorView.withText("用户提现", true) }.isSuccess }
        dialog().window!!.decorView.withText("用户提现", true).performClick()
        waitUntil { bills.mBillAdapter.count == 1 }
        // Only the withdrawal remains, its cash shown as negative with two decimals.
        assertEquals("-5.00", bills.mBillAdapter.mBillList[0].cash)
    }

    @Test
    fun membershipIsPaidFromTheChosenBalanceAndPayAlertRefusesAShortOne() {
        TestServer.login("worker-token")
        val center = open(MemberCenterActivity::class.java)
        // Waits for the fees to load; the month card costs 1.
        waitUntil { center.text(R.id.tv_month_fee) == "月卡：1元" }
        center.click(R.id.tv_month_open)
        // pay2 pays from jobCash here: 8.8 - 1 = 7.8.
        dialog().findViewById<RadioButton>(R.id.pay2).performClick()
        dialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        // Once paid, the open button turns into a renewal button.
        waitUntil { center.text(R.id.tv_month_open) == "续费" }
        assertEquals(7.8, cash(3, "jobCash"), 0.0)
        // The expiry is one month from today, stored as an ISO date string.
        assertEquals(LocalDate.now().plusMonths(1).toString(), user(3)["memberExpireDate"])

        center.click(R.id.tv_quarter_open)
        dialog().findViewById<RadioButton>(R.id.pay2).performClick()
        dialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        // The quarter card costs more than the 7.8 left in jobCash. It is refused, and the dialog
        // stays open for another choice.
        waitForToast("余额不足")
        assertTrue(dialog().isShowing)
        // short on the recharge balance (id 1): the alert offers a recharge instead
        dialog().findViewById<RadioButton>(R.id.pay1).performClick()
        dialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        // Only the recharge screen is started; jobCash is unchanged.
        assertEquals(RechargeActivity::class.java.name, shadowOf(center).nextStartedActivity.component!!.className)
        assertEquals(7.8, cash(3, "jobCash"), 0.0)
    }

    @Test
    fun securityDepositIsPaidInThroughWechatAndWithdrawnOnceNoTaskIsListed() {
        TestServer.login("publisher-token")
        // A listed job (status 1) of user 2, which later blocks withdrawing the deposit.
        store.insert("jobs", mutableMapOf<String, Any?>("userId" to 2L, "status" to 1L, "jobTitle" to "上架中的悬赏"))
        val deposit = open(SecurityDepositActivity::class.java)
        // bailCash starts at 50.0.
        waitUntil { deposit.text(R.id.bailCashTextView) == "50.0" }
        deposit.click(R.id.payBailButton)
        val recharge = openNext(deposit, RechargeActivity::class.java)
        // The recharge screen is titled for the deposit, so this payment goes to bailCash.
        assertEquals("充值保证金", recharge.text(R.id.tv_title))
        recharge.type(R.id.ed_recharge_amount, "20")
        recharge.click(R.id.weixinRechargeTextView)
        recharge.click(R.id.tv_recharge)
        waitUntil { store.table("wxPayments").isNotEmpty() }
        // Settling the prepay on the server's side credits bailCash at once, 50 + 20 = 70.0; no
        // payAnswer is needed.
        MoneyApi.wechatPaid(store, store.table("wxPayments").single()["prepayid"] as String)
        assertEquals(70.0, cash(2, "bailCash"), 0.0)

        deposit.click(R.id.withdrawBailButton)
        val withdraw = openNext(deposit, WithdrawActivity::class.java)
        waitUntil { withdraw.text(R.id.tv_balance) == "保证金：70.0" }
        withdraw.type(R.id.ed_recharge_amount, "70")
        withdraw.click(R.id.tv_recharge)
        // Refused while the job is listed.
        waitForToast("请先下架相关悬赏再提现保证金")
        // Every job of user 2 is set to status 3 in place. The field still holds 70, so the same
        // amount is sent again.
        store.where("jobs") { Store.num(it["userId"]) == 2L }.forEach { it["status"] = 3L }
        withdraw.click(R.id.tv_recharge)
        // 70 of 70 leaves 0.0.
        waitUntil { withdraw.text(R.id.tv_balance) == "保证金：0.0" }
    }

    @Test
    fun checkInChallengeIsPaidTodayCheckedInTomorrowAndSplit() {
        // signed out, no pay method is loaded: the pay dialog's confirm does nothing
        val visitor = open(CheckInActivity::class.java)
        // Zero participants are shown before anyone joins.
        waitUntil { visitor.text(R.id.userCount) == "当前有0人参与打卡挑战" }
        visitor.mainButton.performClick()
        // Signed out, confirming does nothing, so the dialog is still shown.
        dialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        assertTrue(dialogShown())

        TestServer.login("worker-token")
        val checkIn = open(CheckInActivity::class.java)
        // Waits for both the pay methods and the stake label, because confirming before the
        // methods load does nothing.
        waitUntil { checkIn.payDataList.isNotEmpty() && checkIn.mainButton.text == "支付1元参与挑战" }
        checkIn.mainButton.performClick()
        // Paying the stake from jobCash leaves 8.8 - 1 = 7.8.
        dialog().findViewById<RadioButton>(R.id.pay2).performClick()
        dialog().findViewById<android.view.View>(R.id.positiveButton).performClick()
        waitUntil { checkIn.mainButton.text.startsWith("打卡倒计时") }
        assertEquals(7.8, cash(3, "jobCash"), 0.0)
        // the admin joined too and will miss the check-in
        store.insert("signs", mutableMapOf<String, Any?>("userId" to 1L, "day" to LocalDate.now().plusDays(1).toString(),
            "stake" to 1.0, "cashId" to 1L, "status" to 2L, "cashNum" to 0L))

        // Only the server's clock moves. LocalDate.now() still reads the real date, so target days
        // are computed from it.
        moveClockTo(LocalDate.now().plusDays(1).atTime(6, 0))
        val morning = open(CheckInActivity::class.java)
        // At 6:00 the next day, the button offers check-in.
        waitUntil { morning.mainButton.text == "打卡" }
        morning.mainButton.performClick()
        waitUntil { morning.mainButton.text == "打卡完成" }
        morning.click(R.id.challengeRecord)
        val record = openNext(morning, ChallengeRecordActivity::class.java)
        // The record shows the stake waiting for the split.
        waitUntil { runCatching { record.window.decorView.withText("等待瓜分奖金") }.isSuccess }

        // after 8:00 the missed stake is split among those who checked in
        moveClockTo(LocalDate.now().plusDays(1).atTime(9, 0))
        // A fresh screen is opened, so it loads the records with the moved clock.
        val later = open(ChallengeRecordActivity::class.java)
        waitUntil { runCatching { later.window.decorView.withText("+2.00") }.isSuccess }
        // The +2.00 matches both 1.0 stakes going to the one user who checked in: 7.8 + 2.0 = 9.8.
        assertEquals(9.8, cash(3, "jobCash"), 0.0)
    }

    private fun moveClockTo(time: LocalDateTime) {
        // The offset is measured from the real clock at each call and overwrites the previous one,
        // so calls do not add up. For example, 9:00 tomorrow is stored as the number of seconds
        // from now until then.
        store.config("money")["clockOffsetSeconds"] = LocalDateTime.now().until(time, ChronoUnit.SECONDS)
    }

    @Test
    fun creditScreensShowTheGradeTheScoreListAndTheRules() {
        TestServer.login("worker-token")
        val detail = open(CreditDetailActivity::class.java)
        // User 3 shows grade 银牌, score 100 and three detail rows.
        waitUntil { detail.text(R.id.myCreditRank) == "我的信誉等级：银牌" }
        assertEquals("100", detail.text(R.id.myCurrentCredit))
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.creditDetailList).adapter!!.itemCount)

        detail.click(R.id.myCurrentCreditDetail)
        val scores = openNext(detail, CreditScoreActivity::class.java)
        // withText throws until the row is rendered, so runCatching turns it into a wait
        // condition.
        waitUntil { runCatching { scores.window.decorView.withText("-1分") }.isSuccess }
        detail.click(R.id.creditRule)
        val rules = openNext(detail, CreditRuleActivity::class.java)
        waitUntil { runCatching { rules.window.decorView.withText("-10分") }.isSuccess }
        // A bare withText call asserts that the rules screen also shows 按时审核.
        rules.window.decorView.withText("按时审核")
    }
}
