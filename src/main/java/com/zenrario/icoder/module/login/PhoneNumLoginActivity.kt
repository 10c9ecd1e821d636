/*
 * Logs a user in with a phone number and an SMS code, or hands off to WeChat login. Every button
 * first checks the agreement flag, then the phone number's format. Requesting a code stores the
 * returned code_sign in memory and in HBMMKV and starts a 60-second countdown on the button.
 * Logging in sends the phone, code and code_sign; on success it saves the token, posts LoginEvent,
 * closes the screen and opens WeixinBindActivity when the user has no weixin_id. onCreate reads
 * code_sign back from storage, so a code requested before the screen was reopened can still be
 * used.
 */
package com.zenrario.icoder.module.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.R
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.GeneralWebViewActivity
import com.zenrario.icoder.common.LoginEvent
import com.zenrario.icoder.common.utils.ToastUtils.showToast
import com.zenrario.icoder.net.RequestManager
import com.zenrario.icoder.wxapi.WXManager

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_phonenum_operation.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber

class PhoneNumLoginActivity : BaseActivity() {

    /**
     * Sent with every login; it stays empty until it is read from storage or returned by a code
     * request.
     */
    private var codeSign: String = ""
    /**
     * Starts as agreed. The buttons refuse to act while it is false.
     */
    private var checked = true
    /**
     * Runs 60 seconds with a tick each second; when it finishes, the button can be clicked again,
     * turns yellow and offers to resend.
     */
    val timer = object: CountDownTimer(60 * 1000, 1000) {

        override fun onFinish() {
            getVerifyCodeButton.isClickable = true
            getVerifyCodeButton.setBackgroundResource(R.drawable.shape_arc_rect_yellow)
            getVerifyCodeButton.text = "重新发送"
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, e.g. 45500 ms left shows 45.
            getVerifyCodeButton.text = "还剩${millisUntilFinished / 1000}秒"
        }

    }

    /**
     * 验证是不是中国用户的手机号（11位）
     */
    private fun isChinaPhoneNumber(number: String): Boolean {
        // Matches exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more, so a
        // number starting 12 fails.
        val p = Pattern.compile("^[1][3-9][0-9]{9}$")
        return p.matcher(number).matches()
    }

    private fun login(phone: String, verifyCode: String) {
        RequestManager.getInstance().userLogin(object : Subscriber<ResultData?>() {

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                showToast(e.message)
            }

            override fun onNext(resultData: ResultData?) {
                // A null result is ignored with no toast and no change.
                if (resultData == null) return
                try {
                    // Any other code skips token handling and falls through to show the server's
                    // message.
                    if (resultData.code == RequestManager.SUCCESS) {
                        val jsonObject = JSONObject(Gson().toJson(resultData.data))
                        // getString throws if token is missing; the catch below then skips the
                        // event and finish, but the message toast still shows.
                        UserInfoManager.loginToken = jsonObject.getString("token")
                        HBMMKV.putString("login_token", UserInfoManager.loginToken ?: "")
                        EventBus.getDefault().post(LoginEvent())
                        // Cancelled before finishing so no later tick writes to the button of a
                        // closed screen.
                        timer.cancel()
                        finish()
                        val userJson = jsonObject.optJSONObject("user")
                        val weixinId = userJson?.optString("weixin_id")
                        // Both a missing user object and an empty weixin_id lead to the bind
                        // screen.
                        if (weixinId.isNullOrEmpty()) {
                            startActivity(Intent(this@PhoneNumLoginActivity, WeixinBindActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            })
                        }

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Shown for every non-null result, whether or not login succeeded.
                showToast(resultData.msg)
            }
        }, phone, verifyCode, codeSign)
    }

    fun onConfirmButtonClicked(view: View) {
        if (!checked) {
            showToast("请同意服务条款和隐私协议")
            return
        }
        var phoneNum = phoneNumEditText.text.toString()
        if (TextUtils.isEmpty(phoneNum) || !isChinaPhoneNumber(phoneNum)) {
            showToast("请输入正确的手机号")
        } else {
            var verifyCode = verifyCodeEditText.text.toString()
            // Codes shorter than 4 characters are refused; longer ones are not limited here.
            if (TextUtils.isEmpty(verifyCode) || verifyCode.length < 4) {
                showToast("请输入正确的验证码")
            } else {
                login(phoneNum, verifyCode)
            }
        }
    }

    fun onWeixinLoginButtonClicked(view: View) {
        if (!checked) {
            showToast("请同意服务条款和隐私协议")
            return
        }
        WXManager.tryToLogin(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phonenum_operation)
        toolbarTitle.text = "登录"
        toolbarBack.setOnClickListener {
            finish()
        }
        privacyPolicyCheckBox.setOnClickListener {
            // The box's own toggle is overridden by setting it from the field, which keeps the
            // field and the box in step.
            checked = !checked
            privacyPolicyCheckBox.isChecked = checked
        }
        codeSign = HBMMKV.getString("code_sign", "")
        serviceTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        serviceTextView.paint.isAntiAlias = true //抗锯齿
        serviceTextView.setOnClickListener {
            startActivity(Intent(this@PhoneNumLoginActivity, GeneralWebViewActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("EXTRA_KEY_TITLE", "服务条款")
                putExtra("EXTRA_KEY_URL", "http://app.example/service")
            })
        }
        privacyTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
        privacyTextView.paint.isAntiAlias = true //抗锯齿
        privacyTextView.setOnClickListener {
            startActivity(Intent(this@PhoneNumLoginActivity, GeneralWebViewActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("EXTRA_KEY_TITLE", "隐私协议")
                putExtra("EXTRA_KEY_URL", "http://app.example/protocol")
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks don't run after the screen is destroyed.
        timer.cancel()
    }

    fun onGetVerifyCodeButtonClicked(view: View) {
        if (!checked) {
            showToast("请同意服务条款和隐私协议")
            return
        }
        val phoneNum = phoneNumEditText.text.toString()
        if (TextUtils.isEmpty(phoneNum) || !isChinaPhoneNumber(phoneNum)) {
            showToast("请输入正确的手机号")
            return
        }

        // Disabled before the request to block repeat taps; the error path and a failed response
        // both enable it again.
        getVerifyCodeButton.isClickable = false

        RequestManager.getInstance().getPhoneCode(object : Subscriber<ResultData?>() {

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                getVerifyCodeButton.isClickable = true
                showToast(e.message)
            }

            override fun onNext(resultData: ResultData?) {
                if (resultData == null) return
                try {
                    if (resultData.code == RequestManager.SUCCESS) {
                        // A missing code_sign throws here and goes to the catch, so the countdown
                        // never starts.
                        codeSign = JSONObject(Gson().toJson(resultData.data)).getString("code_sign")
                        HBMMKV.putString("code_sign", codeSign)

                        getVerifyCodeButton.isClickable = false
                        getVerifyCodeButton.setBackgroundResource(R.drawable.shape_arc_rect_gray)
                        timer.start()

                        verifyCodeEditText.requestFocus()
                        showToast(resultData.msg)
                        return
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Reached for a non-success code or a response without code_sign.
                getVerifyCodeButton.isClickable = true // 获取验证码失败，恢复按钮
                showToast("服务器开小差了~")
            }

        }, phoneNum)
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }
}
