/*
 * Builds and caches the single Retrofit instance used by the request helpers. Its one OkHttp
 * interceptor rewrites every outgoing request. It copies the fixed device parameters, adds a
 * timestamp in seconds, and computes a sign over those values only, not over the endpoint's own
 * fields. It then puts all of these into the multipart body, the form body or the query string,
 * depending on the method and body type. Logged-in users also get a Bearer Authorization header.
 */
package com.zenrario.icoder.net2

import android.os.Build
import com.prinotec.cnframework.HBApplication
import com.prinotec.nativeutils.HBNativeUtils
import com.leon.channel.helper.ChannelReaderUtil
import com.zenrario.icoder.BuildConfig
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.common.utils.DeviceIdUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import java.util.HashMap
import java.util.concurrent.TimeUnit

object RequestManager {

    const val APP_ID = 3

    /**
     * This falls back to "000" when the channel reader returns null.
     */
    val channelId = ChannelReaderUtil.getChannel(HBApplication.context) ?: "000"

    /**
     * This is evaluated once when the object initialises, so these values stay fixed for the
     * process.
     */
    private val requestBaseParameter = mapOf(
        "os" to Build.VERSION.SDK_INT.toString(),
        "version" to BuildConfig.VERSION_NAME,
        "mobile_brand" to Build.MODEL,
        "channel_id" to channelId,
        "device_id" to DeviceIdUtil.getDeviceId(HBApplication.context),
    )

    private const val DEFAULT_TIMEOUT = 60L
    const val REQUEST_SUCCESS_CODE = 0
    private var localRetrofit: Retrofit? = null

    fun print(s: String) {
        var str = s
        while (str.length > 2000) {
            str = str.substring(2000)
        }
    }

    fun getRetrofit(): Retrofit {
        return localRetrofit ?: run {
            // Only the connect timeout is raised to 60 seconds, while read and write keep OkHttp's
            // defaults.
            val okHttpClientBuilder = OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            okHttpClientBuilder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    // A fresh copy is made for each request, so the timestamp is added to the copy
                    // and not to the shared map.
                    val parameters = HashMap<String, String>(requestBaseParameter)
                    // This is Unix seconds: for example, 1700000000123 ms becomes "1700000000".
                    parameters["timestamp"] = (System.currentTimeMillis() / 1000).toString()
                    val requestBuilder: Request.Builder
                    if (request.method == "POST") {
                        val body = request.body
                        if (body is MultipartBody) {
                            val multipartBodyBuilder = MultipartBody.Builder()
                            multipartBodyBuilder.setType(MultipartBody.FORM)
                            // Every part of the caller's body is kept; sign and base parameters
                            // follow as form fields.
                            body.parts.forEach { multipartBodyBuilder.addPart(it) }
                            // The sign input is the base map plus the timestamp, and the copied
                            // file and field parts are not part of it.
                            val requestString = HBNativeUtils.getEncodeRequestString(parameters, HBApplication.context)
                            multipartBodyBuilder.addFormDataPart("sign", requestString)
                            parameters.forEach {
                                multipartBodyBuilder.addFormDataPart(it.key, it.value)
                            }
                            requestBuilder = request.newBuilder().post(multipartBodyBuilder.build())
                        } else {
                            val formBodyBuilder = FormBody.Builder()
                            // A POST whose body is neither multipart nor form, such as one with a
                            // null body, is replaced by a form body that holds only the added
                            // parameters.
                            if (body is FormBody) {
                                for (j in 0 until body.size) {
                                    // Names and values are copied already encoded, so they are not
                                    // encoded a second time.
                                    formBodyBuilder.addEncoded(body.encodedName(j), body.encodedValue(j))
                                }
                            }
                            parameters.forEach {
                                formBodyBuilder.addEncoded(it.key, it.value)
                            }
                            // Computing the sign after the loop gives the same result, since the
                            // loop only reads parameters and never changes them.
                            val requestString = HBNativeUtils.getEncodeRequestString(parameters, HBApplication.context)
                            formBodyBuilder.addEncoded("sign", requestString)
                            requestBuilder = request.newBuilder().post(formBodyBuilder.build())
                        }
                    } else {
                        val urlBuilder = request.url.newBuilder()
                        parameters.forEach {
                            urlBuilder.addQueryParameter(it.key, it.value)
                        }
                        urlBuilder.addQueryParameter("sign", HBNativeUtils.getEncodeRequestString(parameters, HBApplication.context))
                        requestBuilder = request.newBuilder().url(urlBuilder.build())
                    }
                    // isLogin and loginToken are read on each request, so a token change applies
                    // to the next call.
                    if (UserInfoManager.isLogin) {
                        requestBuilder.addHeader("Authorization", "Bearer " + UserInfoManager.loginToken)
                    }
                    return chain.proceed(requestBuilder.build())
                }
            })
            // The base URL comes from the api.base.url system property, or else the default given.
            // Because JobRequest paths start with "/", any path in the base URL is dropped.
            Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.example/"))
                .client(okHttpClientBuilder.build()).build().also {
                    localRetrofit = it
                }
        }
    }

    const val REQUEST_SHOULD_LOGOUT = 1001
}
