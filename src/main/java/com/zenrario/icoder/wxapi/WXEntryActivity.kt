/*
 * Receives results that the WeChat SDK delivers to this activity and turns them into login,
 * account-binding or share follow-ups. Both onCreate and onNewIntent hand the intent to
 * WXManager.wxApi.handleIntent, which calls back onResp. onResp branches on the response type, on
 * errCode and, for auth responses, on the state string. Auth codes go to the server through
 * RequestManager, and results reach the rest of the app as EventBus events (LoginEvent,
 * WeixinBind) and toasts. The activity finishes after each response, except on the bind path,
 * which leaves finishing to its own callbacks.
 */
package com.zenrario.icoder.wxapi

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

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    //微信强制绑定
    fun forceBind(weixinId: String?) {
        // A null id returns here without a request or a toast.
        if (weixinId == null) {
            return
        }
        RequestManager.getInstance().weixinForceBind(object : Subscriber<ResultData?>() {
            override fun onError(throwable: Throwable?) {
                ToastUtils.showToast("微信强制绑定失败")
            }

            // Posts WeixinBind only on the SUCCESS code but shows the server message either way;
            // unlike requestBind, this callback never finishes the activity.
            override fun onNext(resultData: ResultData?) {
                if (resultData != null && resultData.code == RequestManager.SUCCESS) {
                    EventBus.getDefault().post(WeixinBind())
                }
                ToastUtils.showToast(resultData?.msg)
            }

            override fun onCompleted() {}
        }, weixinId)
    }

    /**
     * Exchanges the auth code for a binding; every path ends in finish() except code 8090, where
     * the dialog's click calls it instead.
     */
    private fun requestBind(wxCode: String) {
        RequestManager.getInstance().weixinBind(object : Subscriber<ResultData>() {
            override fun onError(throwable: Throwable?) {
                ToastUtils.showToast("微信绑定失败")
                finish()
            }

            override fun onNext(resultData: ResultData?) {
                try {
                    if (resultData != null && resultData.code == RequestManager.SUCCESS) {
                        EventBus.getDefault().post(WeixinBind())
                    } else if (resultData != null && resultData.code == 8090) {
                        // The dialog needs this activity as its context, which is why onResp
                        // returns before finish() on the bind path.
                        SimpleAlert(this@WXEntryActivity, "该微信号已被其他账号绑定，继续绑定将会丢失其他账户数据",
                            object : SimpleAlert.OnClickedListener {
                                override fun onClicked(simpleAlert: SimpleAlert?) {
                                    // data is turned back into JSON by Gson so JSONObject can read
                                    // weixin_id; optString gives an empty string instead of
                                    // throwing when the key is absent.
                                    forceBind(JSONObject(Gson().toJson(resultData.data)).optString("weixin_id"))
                                    finish()
                                }
                            }).show()
                        // Skips the toast and finish() below so the dialog stays open until it is
                        // clicked.
                        return
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                ToastUtils.showToast(resultData?.msg)
                finish()
            }

            override fun onCompleted() {}
        }, wxCode)
    }

    private fun requestLogin(wxCode: String) {
        RequestManager.getInstance().weixinLogin(object : Subscriber<ResultData?>() {
            override fun onError(throwable: Throwable?) {
                ToastUtils.showToast("微信登录失败")
            }

            override fun onNext(resultData: ResultData?) {
                try {
                    if (resultData != null && resultData.code == RequestManager.SUCCESS) {
                        // data is turned back into JSON by Gson so JSONObject can read token.
                        // getString throws JSONException when the key is missing, which skips
                        // storing the token and posting LoginEvent but still reaches the toast.
                        UserInfoManager.loginToken =
                            JSONObject(Gson().toJson(resultData.data)).getString("token")
                        // Persists the token under login_token, writing an empty string if it is
                        // null.
                        HBMMKV.putString("login_token", UserInfoManager.loginToken ?: "")
                        EventBus.getDefault().post(LoginEvent())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                ToastUtils.showToast(resultData?.msg)
            }

            override fun onCompleted() {}
        }, wxCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return the new one, not the one the
        // activity was created with.
        setIntent(intent)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}
    override fun onResp(baseReq: BaseResp?) {
        // A null response leaves errCode null and takes the failure branch, where no type check
        // matches, so only finish() runs.
        val errCode = if (baseReq != null) baseReq.errCode else null
        if (errCode == null || errCode != BaseResp.ErrCode.ERR_OK) {
            if (baseReq is SendAuth.Resp) {
                //登录时候拉起微信发生回调，取消也会走这个方法
                val resp = baseReq
                val state: String? = resp.state
                if (state != null) {
                    when (state) {
                        "icoder_wx_login" -> ToastUtils.showToast("微信登录失败")
                        "icoder_wx_bind" -> ToastUtils.showToast("微信绑定失败")
                    }
                }
            } else if (baseReq is SendMessageToWX.Resp) {
                if (baseReq.transaction.contains("101")) ToastUtils.showToast("分享失败")
            }
        } else {
            if (baseReq is SendAuth.Resp) {
                val resp = baseReq
                val state: String? = resp.state
                if (state != null) {
                    // The login request runs asynchronously while this activity still finishes
                    // below.
                    when (state) {
                        "icoder_wx_login" -> requestLogin(resp.code)
                        "icoder_wx_bind" -> {
                            requestBind(resp.code)
                            return
                        }
                    }
                }
            } else if (baseReq is SendMessageToWX.Resp) {
                if (baseReq.transaction.contains("101")) {
                    ToastUtils.showToast("分享成功~")
                    // Reports task 1 as done; the result and any error are ignored.
                    RequestManager.getInstance().taskDone(object : Subscriber<ResultData?>() {
                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: ResultData?) {
                        }

                        override fun onCompleted() {}
                    }, 1)
                }
            }
        }
        finish()
    }
}
