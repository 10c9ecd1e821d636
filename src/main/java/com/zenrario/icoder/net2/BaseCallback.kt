/*
 * Adapts Retrofit's raw-body callback into two hooks: transport errors, HTTP errors, empty bodies
 * and unparsable JSON all end in onResponseFailed, while any parsable JSON object reaches
 * onResponseSucceed as a ResultData.
 */
package com.zenrario.icoder.net2

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseCallback : Callback<ResponseBody> {
    final override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        onResponseFailed()
    }

    final override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val responseString = response.body()?.string()
        if (!response.isSuccessful || responseString == null || responseString.isEmpty()) {
            onResponseFailed()
            return
        }
        try {
            val json = JSONObject(responseString)
            val code = json.optInt("code", -1)
            val msg = json.optString("msg", "出错了（＞﹏＜）")
            // A missing data key becomes an empty JSONObject, and a non-zero code is still
            // delivered to onResponseSucceed.
            val data = json.opt("data") ?: JSONObject()
            onResponseSucceed(ResultData(code, msg, data))
        } catch (e: Exception) {
            e.printStackTrace()
            onResponseFailed()
        }
    }

    open fun onResponseFailed() {

    }

    abstract fun onResponseSucceed(resultData: ResultData)
}
