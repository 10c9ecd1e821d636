/*
 * Builds the single Retrofit instance for the API, with an OkHttp client whose one interceptor
 * rewrites outgoing requests. For GET and form POST requests it adds a timestamp, a sign from
 * HBNativeUtils and a fixed set of app and device parameters, plus a bearer token header when
 * isNeedToAddToken matches the URL. Multipart POSTs get the same treatment only on token URLs. The
 * init block builds Retrofit before it fills channelId, mobileBrand and requestBaseParameter; this
 * order works because the interceptor reads requestBaseParameter only when a request runs.
 * Responses go through HandleGsonConverterFactory, and calls are adapted to RxJava.
 */
package com.zenrario.icoder.net

import android.os.Build
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.nativeutils.HBNativeUtils
import com.leon.channel.helper.ChannelReaderUtil
import com.zenrario.icoder.BuildConfig
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.common.utils.DeviceIdUtil
import com.zenrario.icoder.net.converter.HandleGsonConverterFactory
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * Base URL that init falls back to when the api.base.url system property is not set.
     */
    const val RELEASE_URL = "http://api-prod.example/"

    const val DEBUG_URL = "http://api-dev.example"

    //声明常量
    const val DEFAULT_TIMEOUT = 60L
    const val APP_ID = 1

    /**
     * 声明一个Retrofit对象
     */
    val retrofit: Retrofit
    /**
     * Channel reported by ChannelReaderUtil for the installed package, or "000" when it returns
     * null; also sent as the channel_id parameter.
     */
    val channelId: String
    private val mobileBrand: String

    /**
     * Parameters shared by signed requests: OS SDK level, app version, device model, channel and
     * device id. Values are nullable, and the POST branches unwrap them with !!, so a null value
     * there throws NullPointerException inside the interceptor.
     */
    private val requestBaseParameter: Map<String, String?>

    //获取OkHttpClient对象
    private val client: OkHttpClient
        //OkHttpClient客户端配置
        get() {
            // A new client is built on each read of this property, and init reads it once. Only
            // the connect timeout is set, to DEFAULT_TIMEOUT seconds.
            val httpClient = OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

            httpClient.addInterceptor(Interceptor.invoke { chain ->
                var request = chain.request()
                // Copied per request because requestBaseParameter is read-only and each request
                // needs its own timestamp.
                val mRequestParam: MutableMap<String, String?> = HashMap<String, String?>(requestBaseParameter)
                // Unix seconds, so 1234567890123 ms becomes "1234567890". It is put into the map
                // before signing, so the sign covers it.
                mRequestParam.put("timestamp", (System.currentTimeMillis() / 1000).toString())
                val body = request.body
                if (request.method == "GET") {
                    val url = request.url.newBuilder() //新建一个URL，并添加默认参数
                    // The sign covers only the base parameters and the timestamp, not the query
                    // parameters the request already carries.
                    val signBuilder = HBNativeUtils.getEncodeRequestString(mRequestParam, HBApplication.context)
                    // sign is appended first and then each base parameter, after any query
                    // parameters already on the URL.
                    url.addQueryParameter("sign", signBuilder)
                    for (entry in mRequestParam.entries) {
                        url.addQueryParameter(entry.key, entry.value) //添加默认参数
                    }
                    // The token check uses the original URL, not the rebuilt one, so the added
                    // parameter values cannot cause a match.
                    request = if (isNeedToAddToken(request.url.toString())) {
                        request.newBuilder().addHeader("Authorization", "Bearer ${UserInfoManager.loginToken}").url(url.build()).build()
                    } else {
                        request.newBuilder().url(url.build()).build();
                    }

                } else if (request.method == "POST") {
                    // Other POST bodies, such as raw JSON, fall through and are sent unchanged,
                    // with no sign, base parameters or token.
                    if (body is FormBody) {
                        val newFormBody = FormBody.Builder()
                        val signBuilder = HBNativeUtils.getEncodeRequestString(mRequestParam, HBApplication.context)
                        newFormBody.addEncoded("sign", signBuilder)
                        for (i in 0 until body.size) {
                            // Original fields are copied with addEncoded, so their already encoded
                            // names and values are not encoded twice. The base parameters use add,
                            // which encodes them.
                            newFormBody.addEncoded(body.encodedName(i), body.encodedValue(i))
                        }
                        for (entry in mRequestParam.entries) {
                            newFormBody.add(entry.key, entry.value!!)  //添加默认参数
                        }
                        request = if (isNeedToAddToken(request.url.toString())) {
                            request.newBuilder().addHeader("Authorization", "Bearer ${UserInfoManager.loginToken}").post(newFormBody.build()).build()
                        } else {
                            request.newBuilder().post(newFormBody.build()).build()
                        }
                    } else if (body is MultipartBody) {// 处理文件的请求 且上传token
                        // 判断是否需要token的接口
                        if (isNeedToAddToken(request.url.toString())) {
                            // Multipart bodies are rebuilt only for token URLs. Other uploads keep
                            // their original body, with no sign or base parameters.
                            val mBodyBuilder = MultipartBody.Builder()
                            // The rebuilt body is always multipart/form-data, whatever subtype the
                            // original used.
                            mBodyBuilder.setType(MultipartBody.FORM)
                            //添加原请求的全部部分
                            for (part in body.parts) {
                                mBodyBuilder.addPart(part)
                            }

                            val signBuilder = HBNativeUtils.getEncodeRequestString(mRequestParam, HBApplication.context)
                            // Here sign follows the original parts, while in the form branch it
                            // comes before the original fields.
                            mBodyBuilder.addFormDataPart("sign", signBuilder)


                            //将参数放入上传
                            for (entry in mRequestParam.entries) {
                                mBodyBuilder.addFormDataPart(entry.key, entry.value!!)
                            }
                            // The header is added without a second check because this block runs
                            // only for token URLs.
                            request = request.newBuilder().addHeader("Authorization", "Bearer ${UserInfoManager.loginToken}").post(mBodyBuilder.build()).build()
                        }

                    }
                }
                // PUT, DELETE and any other methods reach this point unmodified.
                chain.proceed(request)
            })


            return httpClient.build()
        }

    private val uUID: String
        get() {

            // An empty default marks a missing value. A new random UUID is then generated and
            // written back under the same key, so later reads reuse it.
            var uuid = HBMMKV.getString("uuid", "")
            if (uuid.length == 0) {
                uuid = UUID.randomUUID().toString()
                HBMMKV.putString("uuid", uuid)
            }
            return uuid
        }

    /**
     * Substring match against the whole URL string, query included, not an exact path comparison.
     * For example, ".../api/job/cancelAudit" matches both "/api/job/cancel" and
     * "/api/job/cancelAudit". "reviewCashOffline" has no leading slash, so it matches anywhere in
     * the URL. A new authenticated endpoint needs a fragment here, or its requests go out without
     * the Authorization header.
     */
    internal fun isNeedToAddToken(url: String): Boolean {
        return (url.contains("api/job/create")
                || url.contains("api/job/jobList")
                || url.contains("api/job/showByAuth")
                || url.contains("/api/job/indexListByAuth")
                || url.contains("/api/job/hallListByAuth")
                || url.contains("/api/fellow/list") // 好友列表
                || url.contains("/api/invite/friendsByAuth") // 我的徒弟
                || url.contains("/api/userinfo")
                || url.contains("/api/img/upload") // 更新头像
                || url.contains("/api/task/freshManTaskByAuth") // 新手任务
                || url.contains("/api/sign/morningSignByAuth") // 签到七天奖励
                || url.contains("/api/sign/payForSign") // 获取补签卡
                || url.contains("/api/sign/signin")
                || url.contains("/api/sign/historyByAuth")
                || url.contains("/api/job/viewForMoneyByAuth") // 浏览获取金币
                || url.contains("/api/job/showFrontByAuth")  // 获取可以接单
                || url.contains("/api/job/jobSignUp")   // 接单接口
                || url.contains("/api/job/jobCommit")   // 提交领取单
                || url.contains("/api/job/indexFrontByAuth")  // 我领取的单
                || url.contains("/api/job/cancel")   // 取消接单
                || url.contains("/api/job/delete") // 删除任务
                || url.contains("/api/job/queryOneReviewJob")
                || url.contains("/api/job/pass") // 审核通过
                || url.contains("/api/job/reject") // 审核未通过
                || url.contains("/api/job/showJobToCreateUser") // 查看任务详情
                || url.contains("/api/job/addRewardCount") // 增加悬赏份数
                || url.contains("/api/job/addRewardPrice") // 更改悬赏金额
                || url.contains("/api/job/updateJobStatus") // 更新任务是否成功
                || url.contains("/api/job/buyShowCount") // 增加任务出镜率价格
                || url.contains("/api/job/recommend") // 任务推荐
                || url.contains("/api/job/config") // 任务酬劳信用等配置
                || url.contains("/api/user/memberInfoByAuth") // 个人信息
                || url.contains("/api/user/myShop") // 进入我的店铺
                || url.contains("/api/job/showListByStatus") // 获取我创建的任务id
                || url.contains("/api/user/fellow") // 关注用户列表
                || url.contains("/api/user/myFellow")  // 查询用户是否已经存在
                || url.contains("/api/user/shopByAuth")// 进入店铺
                || url.contains("/api/job/jobReviewInfo") // 某条任务申请人列表
                || url.contains("/api/chat/send") // 聊天发送消息
                || url.contains("/api/chat/info") // 聊天记录
                || url.contains("/api/chat/myChatCount") // 聊天管理
                || url.contains("/api/chat/chatList") // 聊天好友列表
                || url.contains("/api/admin/job/reject") // 管理员驳回审核单
                || url.contains("/api/admin/job/jobList") // 管理员根据任务id查询任务
                || url.contains("/api/weixin/payment") // 微信充值
                || url.contains("/api/job/cancelAudit") // 重新审核
                || url.contains("/api/admin/job/auditList") // 管理员获取审核中任务列表
                || url.contains("/api/admin/job/chatInfo") // 管理员查看聊天消息
                || url.contains("/api/admin/job/judge") // 管理员处理举报审核
                || url.contains("/api/user/destroy") // 用户注销
                || url.contains("/api/send-inviter-code") // 绑定邀请码
                || url.contains("/api/pay") // 获取阿里支付字符串
                || url.contains("/api/user/bound-weixin") // 绑定微信
                || url.contains("/api/user/force-bound-weixin") // 强制绑定微信
                || url.contains("/api/cash/cashHistoryByType")  // 接收审核中提现记录
                || url.contains("/api/user/shareByAuth") // 个人信息里分享
                || url.contains("/api/feedback/create") // 反馈
                || url.contains("/api/jobreport/create") // 任务上报
                || url.contains("/api/jobreport/list") // 任务上报列表
                || url.contains("/api/jobreport/done") // 根据任务id修改任务状态
                || url.contains("/api/credit/rules") // 获取单分数
                || url.contains("/api/credit/grade") // 个人等级和积分
                || url.contains("/api/job/editPrice") // 更改领取价格(个人)
                || url.contains("/api/credit/list") // 获取信用积分等级列表
                || url.contains("/api/task/done") // 任务完成
                || url.contains("/api/task/fetchCash") // 提现任务接口
                || url.contains("/api/job/fetchMoneyByView") // 查看可提取金额(个人)
                || url.contains("/api/invite/cashDivideList") // 分成记录列表
                || url.contains("/api/user/qrcode") // 个人邀请码
                || url.contains("/api/job/jobQrcode") // 任务二维码
                || url.contains("/api/admin/user/list") // 管理员用户列表
                || url.contains("/api/admin/user/freeze") // 管理员冻结账户
                || url.contains("/api/admin/user/unFreeze") //管理员解冻用户
                || url.contains("/api/admin/user/cash") // 管理员提现到微信
                || url.contains("/api/cash/cashOfflineShow") //线下打款任务列表
                || url.contains("/api/cash/submitOfflineCash") // 发起线下打款
                || url.contains("/api/admin/cash/cashOfflineList") // 线下打款列表(管理员)
                || url.contains("reviewCashOffline") // 线下打款审核(管理员)
                || url.contains("/api/job/buyRefresh") // 刷新按钮接口
                || url.contains("/api/job/buyTop") // 购买急速冲榜接口
                || url.contains("/api/job/refresh") // 免费刷新接口
                || url.contains("/api/user/beMember") // 加入陪玩团队接口
                || url.contains("/api/admin/data/info") // 统计数据信息
                || url.contains("/api/admin/user/penalty") // 罚款
                || url.contains("/api/job/setSpeedReviewJob") // 插入加速费管理表
                || url.contains("/api/job/speedReviewList") // 加速费明细
                )


    }

    init {
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(client)
        // A base URL can be supplied through the api.base.url system property. Retrofit rejects a
        // base URL whose path does not end in "/".
        retrofitBuilder.baseUrl(System.getProperty("api.base.url", RELEASE_URL)) //设置远程地址
        retrofitBuilder.addConverterFactory(HandleGsonConverterFactory.create())
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        retrofit = retrofitBuilder.build()
        channelId = ChannelReaderUtil.getChannel(HBApplication.context) ?: "000"
        mobileBrand = Build.MODEL
        // Assigned last in init. Anything that read it while the client was being built, rather
        // than inside the interceptor, would see it unassigned.
        requestBaseParameter = mapOf(
            "os" to "${Build.VERSION.SDK_INT}",
            "version" to BuildConfig.VERSION_NAME,
            "mobile_brand" to mobileBrand,
            "channel_id" to channelId,
            "device_id" to DeviceIdUtil.getDeviceId(HBApplication.context)
        )

    }

    internal fun print(log: String) {
        val segmentSize = 2000
        var tempMsg = log
        while (tempMsg.length > segmentSize) {//循环分段打印日志
            tempMsg = tempMsg.substring(segmentSize)
        }

    }
}
