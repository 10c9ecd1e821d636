/*
 * Robolectric tests of signing in by phone code or WeChat, binding WeChat, the My tab, the inviter
 * code, logging out, deleting the account and feedback. The top-level helpers here are also used
 * by MoneyTest. Each test drives real activities through open and openNext and checks both the
 * screens and the rows in the test server's store. Clicks go through click or clickText, which
 * clear Robolectric's toast record first, so waitForToast sees only toasts raised after that
 * click. WeChat never runs here: after the app asks for it, the test builds WeChat's answer with
 * wechat and auth and opens the entry activity with it.
 */
package com.zenrario.icoder.money

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prinotec.cnframework.mmkv.HBMMKV
import com.renletor.skillexchange.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.TestServer
import com.zenrario.icoder.TestServer.waitUntil
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.common.LoginEvent
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.module.login.WeixinBindActivity
import com.zenrario.icoder.module.my.AboutUsActivity
import com.zenrario.icoder.module.my.FeedbackActivity
import com.zenrario.icoder.module.my.InviteFriendActivity
import com.zenrario.icoder.module.my.WithdrawActivity
import com.zenrario.icoder.module.pay.BillActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

// Helpers shared by this area's tests.
internal val store get() = TestServer.api.store
/**
 * Looks the row up in the users table again on each call, so reads after the app has acted see the
 * current values.
 */
internal fun user(id: Long): Map<String, Any?> = store.find("users", id)
/**
 * setup() takes the activity through create, start and resume, so it is on screen when returned.
 * The default intent names cls explicitly; openNext passes the app's own intent instead, so its
 * extras reach the screen.
 */
internal fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
    Robolectric.buildActivity(cls, intent).setup().get()

/** The activity `from` started last, asserted to be `cls`, now started as the system would. */
internal fun <T : Activity> openNext(from: Activity, cls: Class<T>): T {
    // nextStartedActivity removes the intent from the shadow's queue, so each started activity can
    // be taken only once. It is null when nothing was started, which fails the class-name check
    // below.
    val next = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, next?.component?.className)
    return open(cls, next)
}

/**
 * Text of the latest toast, or null when none has been shown since the last ShadowToast.reset().
 */
internal fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** Waits for a toast shown since the last click through these helpers (which forget the earlier ones). */
internal fun waitForToast(text: String) = waitUntil { ShadowToast.showedToast(text) }
/**
 * Throws when the id is not in this activity's layout or the view is not a TextView.
 */
internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
/**
 * Sets the text as typing would, so the screen's text watchers run.
 */
internal fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
/**
 * Clears the toast record before clicking, so toast() and waitForToast afterwards see only toasts
 * caused by this click. let only sequences the reset before performClick, whose result is
 * returned.
 */
internal fun Activity.click(id: Int) = ShadowToast.reset().let { findViewById<View>(id).performClick() }
/**
 * The most recently created dialog; !! throws when none was created, so call it only after the app
 * has opened one.
 */
internal fun dialog(): Dialog = ShadowDialog.getLatestDialog()!!
/**
 * False both when no dialog exists and when the latest one was dismissed.
 */
internal fun dialogShown() = ShadowDialog.getLatestDialog()?.isShowing == true

/** The first view under this one showing the text (a clickable one when `clickable`). */
internal fun View.withText(text: String, clickable: Boolean = false): TextView {
    // Depth-first search. A TextView matches on exact text, and with clickable it must also be
    // clickable, so a label and a button with the same words are told apart.
    if (this is TextView && this.text.toString() == text && (!clickable || isClickable)) return this
    // A child without a match throws, and runCatching turns that into trying the next child. The
    // first match in child order is returned at once from inside the lambda. Any other exception
    // from a child is swallowed the same way.
    if (this is ViewGroup) for (i in 0 until childCount) runCatching { return getChildAt(i).withText(text, clickable) }
    // Reached when neither this view nor any child matches, so a bare call also works as an
    // assertion that the text is shown.
    throw AssertionError("no view shows \"$text\"")
}

/**
 * Like click, it resets toasts first, then clicks the first clickable view in the whole window
 * that shows the text.
 */
internal fun Activity.clickText(text: String) = ShadowToast.reset().let { window.decorView.withText(text, true).performClick() }

/** An answer delivered the way WeChat delivers it (the served SDK checks these extras). */
internal fun wechat(cls: Class<out Activity>, resp: BaseResp): Intent {
    // The checksum extra below is computed from these same content, version and package values, so
    // they must change together.
    val content = "weixin"
    val sdk = 0x28000000
    // The response's own fields go in through resp.toBundle; the other extras are the envelope
    // around them.
    return Intent(RuntimeEnvironment.getApplication(), cls).putExtras(Bundle().also { resp.toBundle(it) })
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdk)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
        .putExtra("_wxapi_command_type", resp.type)
}

/**
 * errCode 0 is a successful authorisation. state picks the flow: icoder_wx_bind binds the
 * signed-in user and icoder_wx_login signs in, as the tests below use them. code is what the test
 * server checks.
 */
internal fun auth(state: String, code: String) = SendAuth.Resp().apply { this.state = state; this.code = code; errCode = 0 }

/** The app from its launcher, on the My tab as the user picks it. */
internal fun myTab(): MainActivity = open(MainActivity::class.java).also {
    // Setting selectedItemId runs the same selection listener as a tap, so the My page is shown
    // just as when the user picks it.
    it.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_my
}

/** Log in by phone or WeChat, bind WeChat, the My tab, inviter code, about us, feedback. */
@RunWith(RobolectricTestRunner::class)
class MoneyAccountTest {

    /**
     * Reset before every test. The tests rely on seeded users, among them user 2 (publisher-token)
     * and user 3 (worker-token).
     */
    @Before
    fun setUp() = TestServer.reset()

    @Test
    fun logsInWithTheServersSmsCodeAndTheMyTabFollows() {
        val main = myTab()
        // 点击登录 is the signed-out label, so this waits for the My tab to load before the login row
        // is tapped.
        waitUntil { main.text(R.id.userName) == "点击登录" }
        main.click(R.id.loginLayout)
        val login = openNext(main, PhoneNumLoginActivity::class.java)
        login.type(R.id.phoneNumEditText, "13912345678")
        login.click(R.id.getVerifyCodeButton)
        // The app's code request is seen only as a row in the sms table; single() then also proves
        // that exactly one code was sent.
        waitUntil { store.table("sms").isNotEmpty() }
        val code = store.table("sms").single()["code"] as String

        // A wrong code must be refused with a toast and leave the user signed out.
        login.type(R.id.verifyCodeEditText, "0000")
        login.clickText("登录")
        waitForToast("验证码错误")
        assertFalse(UserInfoManager.isLogin)

        login.type(R.id.verifyCodeEditText, code)
        login.clickText("登录")
        waitUntil { login.isFinishing }
        // The server created the account on this first login. Its token must be held both in
        // memory and in storage under login_token.
        val created = store.where("users") { it["phone"] == "13912345678" }.single()
        assertEquals(created["token"], UserInfoManager.loginToken)
        assertEquals(created["token"], HBMMKV.getString("login_token", ""))
        // no WeChat bound yet: the bind screen follows; the My tab heard the LoginEvent
        assertEquals(WeixinBindActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The default name ends with the phone's last four digits: 5678 from 13912345678.
        waitUntil { main.text(R.id.userName) == "用户5678" }
    }

    @Test
    fun loginScreenRefusesAMalformedPhoneOrUnacceptedTermsBeforeAnyRequest() {
        // Opened directly, since neither refusal needs a signed-in user or the My tab.
        val login = open(PhoneNumLoginActivity::class.java)
        // This 11-digit number starting with 12 is refused on the client.
        login.type(R.id.phoneNumEditText, "12812345678")
        login.click(R.id.getVerifyCodeButton)
        waitForToast("请输入正确的手机号")

        login.type(R.id.phoneNumEditText, "13912345678")
        // The terms box starts ticked, so this click unticks it; both the code request and the
        // login are then refused.
        login.click(R.id.privacyPolicyCheckBox)
        login.click(R.id.getVerifyCodeButton)
        waitForToast("请同意服务条款和隐私协议")
        login.type(R.id.verifyCodeEditText, "123456")
        login.clickText("登录")
        waitForToast("请同意服务条款和隐私协议")
        // No sms row means none of the refused actions reached the server.
        assertTrue(store.table("sms").isEmpty())
    }

    @Test
    fun bindsWechatAndRefusesACodeWechatDidNotIssue() {
        // Signs in as user 3, whose weixin_id starts empty.
        TestServer.login("worker-token")
        val bind = open(WeixinBindActivity::class.java)
        bind.clickText("绑定微信")
        // Robolectric has no WeChat app installed, so the bind request ends in this toast.
        waitForToast("您的设备未安装微信客户端")

        // the test answers in WeChat's place
        open(WXEntryActivity::class.java, wechat(WXEntryActivity::class.java, auth("icoder_wx_bind", "forged")))
        // A code the test server did not issue fails authorisation and binds nothing.
        waitForToast("微信授权失败")
        assertEquals("", user(3)["weixin_id"])

        // The code wx-code-wx-worker is accepted and binds weixin_id wx-worker, after which the
        // bind screen closes.
        open(WXEntryActivity::class.java, wechat(WXEntryActivity::class.java, auth("icoder_wx_bind", "wx-code-wx-worker")))
        waitUntil { bind.isFinishing }
        assertEquals("wx-worker", user(3)["weixin_id"])
    }

    @Test
    fun bindingAWechatIdOfAnotherUserAsksThenForcesTheBind() {
        TestServer.login("worker-token")
        // wx-publisher already belongs to user 2, so the app asks before moving it.
        open(WXEntryActivity::class.java, wechat(WXEntryActivity::class.java, auth("icoder_wx_bind", "wx-code-wx-publisher")))
        waitUntil { dialogShown() }
        // Nothing changes while the question is open.
        assertEquals("", user(3)["weixin_id"])

        // Confirming forces the bind: the id moves to user 3 and user 2 loses it.
        dialog().findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { user(3)["weixin_id"] == "wx-publisher" }
        assertEquals("", user(2)["weixin_id"])
    }

    @Test
    fun logsInWithWechat() {
        // Tapping WeChat login only ends in the missing-client toast. The answer with state
        // icoder_wx_login then signs in the owner of wx-publisher, user 2.
        open(PhoneNumLoginActivity::class.java).click(R.id.weixinLoginButton)
        waitForToast("您的设备未安装微信客户端")
        open(WXEntryActivity::class.java, wechat(WXEntryActivity::class.java, auth("icoder_wx_login", "wx-code-wx-publisher")))
        waitUntil { UserInfoManager.isLogin }
        assertEquals(user(2)["token"], UserInfoManager.loginToken)
        assertEquals(user(2)["token"], HBMMKV.getString("login_token", ""))
    }

    @Test
    fun myTabShowsTheProfileAndOpensItsRows() {
        TestServer.login("publisher-token")
        val main = myTab()
        // Fields are checked only once the name shows, because the profile arrives asynchronously.
        waitUntil { main.text(R.id.userName) == "发布者小王" }
        // Balances show as the number's default text, 12.5 and 200.0, not rounded to two places.
        assertEquals("12.5", main.text(R.id.jobWithdrawCash))
        assertEquals("200.0", main.text(R.id.balanceWithdrawCash))
        assertEquals("邀请码：PUB002", main.text(R.id.invitedCode))
        assertEquals("98分", main.text(R.id.creditTextView))
        assertEquals("管理员", main.text(R.id.inviteUserName))
        // The user-management row stays hidden for this user.
        assertEquals(View.GONE, main.findViewById<View>(R.id.userManageLayout).visibility)

        main.click(R.id.recommendWithdrawLayout)
        // The intent is only inspected here, not opened.
        val withdraw = shadowOf(main).nextStartedActivity
        assertEquals(WithdrawActivity::class.java.name, withdraw.component!!.className)
        // The default 0 makes a missing extra fail; this row asks for withdraw type 2.
        assertEquals(2, withdraw.getIntExtra("EXTRA_WITHDRAW_TYPE", 0))
        main.click(R.id.billLayout)
        assertEquals(BillActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun inviterCodeSetsTheInviterAndRefusesOwnOrUnknownCodes() {
        TestServer.login("worker-token")
        val invite = open(InviteFriendActivity::class.java)
        // WRK003 is the signed-in user's own code, and it is refused before the unknown NOPE99.
        invite.type(R.id.inputEditText, "WRK003")
        invite.click(R.id.save)
        waitForToast("不能填写自己的邀请码")
        invite.type(R.id.inputEditText, "NOPE99")
        invite.click(R.id.save)
        waitForToast("邀请码不存在")
        // Neither refusal changes the inviter.
        assertEquals("", user(3)["invitorName"])

        invite.type(R.id.inputEditText, "PUB002")
        invite.click(R.id.save)
        waitUntil { invite.isFinishing }
        // PUB002 is user 2's code: the screen closes and the inviter name becomes user 2's name.
        assertEquals("发布者小王", user(3)["invitorName"])
    }

    @Test
    fun aboutUsLogsOutAndDeletesTheAccount() {
        TestServer.login("publisher-token")
        val main = myTab()
        waitUntil { main.text(R.id.userName) == "发布者小王" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.bindWeixinLayout).visibility)
        // Checked at once, without waiting: the click clears the token in memory and in storage
        // synchronously.
        open(AboutUsActivity::class.java).click(R.id.logoutButton)
        assertNull(UserInfoManager.loginToken)
        assertEquals("", HBMMKV.getString("login_token", ""))
        // The open My tab falls back to its signed-out label.
        waitUntil { main.text(R.id.userName) == "点击登录" }

        // another user, without WeChat, logs in on the same app: the bind row is back
        TestServer.login("worker-token")
        // The My tab reloads its profile on a LoginEvent, which is posted here as a login screen
        // would post it.
        EventBus.getDefault().post(LoginEvent())
        waitUntil { main.text(R.id.userName) == "接单者小李" }
        // This user has no WeChat bound, so the bind row shows again.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bindWeixinLayout).visibility)
        open(AboutUsActivity::class.java).click(R.id.unregisterButton)
        // Unregistering signs the user out once the server answers, and the users row with id 3 is
        // gone.
        waitUntil { !UserInfoManager.isLogin }
        assertTrue(store.where("users") { it["id"] == 3L }.isEmpty())
    }

    @Test
    fun feedbackIsSentAndRefusedWhenEmpty() {
        TestServer.login("worker-token")
        val feedback = open(FeedbackActivity::class.java)
        feedback.clickText("提交")
        // Read at once, without waiting, because the empty check runs on the client before any
        // request.
        assertEquals("反馈内容不能为空哦~", toast())

        feedback.type(R.id.feedbackEditText, "提现能再快一点吗")
        feedback.clickText("提交")
        waitForToast("提交成功啦~")
        // The text reaches the server's feedback table in the contents field.
        assertEquals("提现能再快一点吗", store.table("feedback").single()["contents"])
    }
}
