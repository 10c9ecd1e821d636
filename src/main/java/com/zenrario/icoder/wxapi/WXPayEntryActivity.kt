/*
 * Reports whether a WeChat payment succeeded and then closes. Both onCreate and onNewIntent hand
 * the intent to WXManager.wxApi, which dispatches the result to onResp; incoming requests are
 * ignored.
 */
package com.zenrario.icoder.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.utils.ToastUtils

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        WXManager.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            // Responses of other command types get no toast. For payments, errCode 0 means success
            // and every other code shows the failure message.
            if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                if (resp.errCode != 0) {
                    ToastUtils.showToast("微信支付失败")
                } else {
                    ToastUtils.showToast("微信支付成功")
                }
            }
        }
        // Reached on every path, null resp included, so this screen closes after each callback.
        finish()
    }
}
