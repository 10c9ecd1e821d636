/*
 * Wraps the WeChat Open SDK for sharing, authorization and payment. Each method builds a request,
 * and the state or transaction string it sets is what WXEntryActivity reads back in onResp to tell
 * bind from login and timeline shares from others. The auth and payment methods register the app
 * id and check that WeChat is installed before sending, and show a toast otherwise; the share
 * methods send directly. Share thumbnails are JPEG-encoded through bitmapToByteArray.
 */
package com.zenrario.icoder.wxapi

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.prinotec.cnframework.HBApplication
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenrario.icoder.common.utils.ToastUtils
import java.io.ByteArrayOutputStream

object WXManager {
    const val WX_REQUEST_SCOPE_USERINFO = "snsapi_userinfo"
    const val WX_REQUEST_STATE_LOGIN = "icoder_wx_login"
    const val WX_REQUEST_STATE_BIND = "icoder_wx_bind"
    const val WX_REQUEST_STATE_PAY = "icoder_wx_pay"

    const val WX_SHARE_TYPE_SESSION = 100
    const val WX_SHARE_TYPE_TIMELINE = 101

    var appId = "YOUR_WX_APP_ID"

    /**
     * Each read builds a new IWXAPI from the application context and the current appId, so reads
     * share no instance and a changed appId applies to the next read.
     */
    val wxApi: IWXAPI
        get() {
            return WXAPIFactory.createWXAPI(HBApplication.context, appId)
        }

    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val os = ByteArrayOutputStream()
        // Stays empty if compress throws, so the caller then gets a zero-length thumbnail rather
        // than an exception.
        var result = ByteArray(0)
        try {
            // Quality 100 is the highest JPEG setting; the stream is closed in finally on both
            // paths.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
            result = os.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            os.close()
        }
        return result
    }

    fun share(
        context: Context,
        shareType: Int,
        url: String,
        title: String,
        description: String,
        imageUrl: String
    ) {
        val webMessage = WXWebpageObject()
        webMessage.webpageUrl = url
        val message = WXMediaMessage(webMessage)
        message.title = title
        message.description = description

        // The image loads asynchronously, and the request is only built and sent in
        // onResourceReady, so nothing reaches WeChat until the bitmap arrives.
        Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val thumb: Bitmap = resource
                    message.thumbData = bitmapToByteArray(thumb)
                    val req = SendMessageToWX.Req()
                    // The type prefix, e.g. "100webpage" followed by the current millis, is what
                    // onResp matches on; the timestamp keeps transactions distinct.
                    req.transaction = shareType.toString() + "webpage" + System.currentTimeMillis()
                    req.message = message
                    // A shareType other than the two constants leaves the scene at the request's
                    // default.
                    when (shareType) {
                        WX_SHARE_TYPE_SESSION -> {
                            req.scene = SendMessageToWX.Req.WXSceneSession
                        }
                        WX_SHARE_TYPE_TIMELINE -> {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline
                        }
                    }
                    wxApi.sendReq(req)
                }
            })
    }

    fun shareImage(shareType: Int, image: Bitmap) {
        val webMessage = WXImageObject(image)
        val message = WXMediaMessage(webMessage)

        // The thumbnail is fixed at 100 by 200 whatever the source's aspect ratio. It must be made
        // before recycle() frees the source pixels.
        val thumb = Bitmap.createScaledBitmap(image, 100, 200, true)
        image.recycle()
        message.thumbData = bitmapToByteArray(thumb)
        val req = SendMessageToWX.Req()
        req.message = message
        req.transaction = shareType.toString() + "image" + System.currentTimeMillis()
        when (shareType) {
            WX_SHARE_TYPE_SESSION -> {
                req.scene = SendMessageToWX.Req.WXSceneSession
            }
            WX_SHARE_TYPE_TIMELINE -> {
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
        }
        wxApi.sendReq(req)
    }

    fun tryToBind() {
        val wxApi = WXManager.wxApi
        // The same local instance is registered and then used to send, because each read of wxApi
        // yields a fresh one.
        wxApi.registerApp(WXManager.appId)
        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = WX_REQUEST_SCOPE_USERINFO
            // This state comes back on the SendAuth response and routes the code to requestBind.
            req.state = WX_REQUEST_STATE_BIND
            wxApi.sendReq(req)
        } else {
            ToastUtils.showToast("您的设备未安装微信客户端")
        }
    }

    fun tryToLogin(context: Context) {
        val wxApi = WXManager.wxApi
        wxApi.registerApp(WXManager.appId)
        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = WX_REQUEST_SCOPE_USERINFO
            // Here the state routes the returned code to requestLogin instead.
            req.state = WX_REQUEST_STATE_LOGIN
            wxApi.sendReq(req)
        } else {
            ToastUtils.showToast("您的设备未安装微信客户端")
        }
    }

    fun tryToPay(payData: PayData) {
        val wxApi = WXManager.wxApi
        wxApi.registerApp(WXManager.appId)
        if (wxApi.isWXAppInstalled) {
            val request = PayReq()
            request.appId = payData.appId
            request.partnerId = payData.partnerId
            request.prepayId = payData.prepayId
            request.packageValue = payData.packageValue
            request.nonceStr = payData.nonceStr
            // PayReq holds the timestamp as a string, so it is converted here.
            request.timeStamp = payData.timeStamp.toString()
            request.sign = payData.sign
            wxApi.sendReq(request)
        } else {
            ToastUtils.showToast("您的设备未安装微信客户端")
        }
    }
}
