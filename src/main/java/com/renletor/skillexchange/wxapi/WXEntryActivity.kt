/*
 * Receives WeChat SDK callbacks for authorization and message sharing, and turns them into server
 * requests, events and toasts. onCreate and onNewIntent pass the incoming intent to
 * WXManager.wxApi, which calls back onResp. onResp branches on the response class and on the state
 * string that WXManager set when it sent the auth request. Bind codes go to requestBind, which can
 * lead to forceBind through a confirmation alert. Login codes go to requestLogin, which stores the
 * token and posts LoginEvent. The activity finishes itself after every response, either at once or
 * once the bind request answers.
 */
package com.renletor.skillexchange.wxapi

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.prinotec.cnframework.mmkv.HBMMKV
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.LoginEvent
import com.zenrario.icoder.common.WeixinBind
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.net.RequestManager
import com.zenrario.icoder.wxapi.WXManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import rx.Subscriber

class WXEntryActivity : BaseActivity(),
    IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent consistent with the callback that
        // handleIntent is about to dispatch.
        this.intent = intent
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * A null resp or a null errCode falls into the failure branch, where neither type check
     * matches, so only finish() runs.
     */
    override fun onResp(resp: BaseResp?) {
        val errCode = resp?.errCode
        if (errCode != null && errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp is SendAuth.Resp) {
                val sendAuth = resp
                // The state echoes what WXManager set on the request; any other state value
                // matches no branch, and the activity just finishes.
                when (sendAuth.state) {
                    WXManager.WX_REQUEST_STATE_BIND -> {
                        val code = resp.code
                        requestBind(code)
                        // Returning skips the finish() below, so the activity stays alive until
                        // requestBind's callbacks finish it; the confirmation alert needs it as
                        // its host.
                        return
                    }
                    WXManager.WX_REQUEST_STATE_LOGIN -> {
                        val code = resp.code
                        // There is no return here, so finish() below runs while the login request
                        // is still pending; its callbacks later only toast and post events.
                        requestLogin(code)
                    }
                }
            } else if (resp is SendMessageToWX.Resp) {
                val sendMsg = resp
                val info = sendMsg.transaction
                // The transaction starts with the share type, e.g. "101webpage1234" for a timeline
                // share, so the text "101" marks it; such shares show a toast and report taskDone
                // with 1, whose callbacks are all empty.
                if (info.contains(WXManager.WX_SHARE_TYPE_TIMELINE.toString())) {
                    ToastUtils.showToast("分享成功~")
                    // 分享操作
                    RequestManager.getInstance().taskDone(object : Subscriber<ResultData>() {
                        override fun onNext(t: ResultData?) {
                        }

                        override fun onCompleted() {

                        }

                        override fun onError(e: Throwable?) {
                        }
                    }, 1)
                }
            }
        } else {
            when (resp) {
                is SendAuth.Resp -> {
                    // Failure toasts appear only for the two known states; other failed responses
                    // end silently at finish().
                    when (resp.state) {
                        WXManager.WX_REQUEST_STATE_BIND -> {
                            ToastUtils.showToast("微信绑定失败")
                        }
                        WXManager.WX_REQUEST_STATE_LOGIN -> {
                            ToastUtils.showToast("微信登录失败")
                        }
                    }
                }
                is SendMessageToWX.Resp -> {
                    val info = resp.transaction
                    if (info.contains(WXManager.WX_SHARE_TYPE_TIMELINE.toString())) {
                        ToastUtils.showToast("分享失败")
                    }
                }
            }
        }
        finish()
    }

    private fun requestBind(wxCode: String) {
        RequestManager.getInstance().weixinBind(object : Subscriber<ResultData>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                ToastUtils.showToast("微信绑定失败")
                finish()
            }

            // A null result, or a code other than SUCCESS and 8090, skips both branches and goes
            // straight to the toast and finish().
            override fun onNext(t: ResultData?) {
                try {
                    // On SUCCESS it passes a WeixinBind to EventBus.getDefault().post, then falls through to toast
                    // t.msg and finish.
                    if (t != null && t.code == RequestManager.SUCCESS) {
                        EventBus.getDefault().post(
                            WeixinBind()
                        )
                    } else if (t != null && (t.code == 8090)) {
                        // Code 8090 shows a confirmation alert instead. Its handler re-serializes
                        // the response data through Gson so org.json can parse it, reads weixin_id
                        // and passes it to forceBind.
                        SimpleAlert(this@WXEntryActivity, "该微信号已被其他账号绑定，继续绑定将会丢失其他账户数据", object: SimpleAlert.OnClickedListener {
                            override fun onClicked(alert: SimpleAlert) {
                                forceBind(JSONObject(Gson().toJson(t?.data)).optString("weixin_id"))
                                finish()
                            }
                        }).show()
                        // Returning keeps the activity open under the alert, so the toast and
                        // finish() below do not run on this path.
                        return
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                ToastUtils.showToast(t?.msg)
                finish()
            }

        }, wxCode)
    }

    /**
     * Unlike requestBind, neither callback finishes the activity, because its only caller finishes
     * it right after this call. Success posts the same WeixinBind event.
     */
    internal fun forceBind(weixinId: String?) {
        if (weixinId == null) return
        RequestManager.getInstance().weixinForceBind(object : Subscriber<ResultData>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                ToastUtils.showToast("微信强制绑定失败")
            }

            override fun onNext(t: ResultData?) {
                if (t != null && t.code == RequestManager.SUCCESS) {
                    EventBus.getDefault().post(
                        WeixinBind()
                    )
                }
                ToastUtils.showToast(t?.msg)
            }

        }, weixinId)
    }

    private fun requestLogin(wxCode: String) {
        RequestManager.getInstance().weixinLogin(object : Subscriber<ResultData>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                ToastUtils.showToast("微信登录失败")
            }

            override fun onNext(t: ResultData?) {
                try {
                    if (t != null && t.code == RequestManager.SUCCESS) {
                        // getString throws JSONException when the data has no token, and the catch
                        // below absorbs it, so the server message is still toasted.
                        UserInfoManager.loginToken = JSONObject(Gson().toJson(t?.data)).getString("token")
                        // The token is set before LoginEvent is posted so that subscribers can
                        // read it; a null token is persisted as an empty string.
                        HBMMKV.putString("login_token", UserInfoManager.loginToken ?: "")
                        EventBus.getDefault().post(LoginEvent())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                ToastUtils.showToast(t?.msg)
            }

        }, wxCode)
    }
}
