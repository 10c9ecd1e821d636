/*
 * Declares the backend endpoints as a Retrofit interface, with each method mapped to one HTTP
 * call. With the RxJava 1 call adapter, the request runs when the returned Observable is
 * subscribed to, and its body arrives as a ResultData. A non-2xx response arrives instead as an
 * HttpException, which ExceptionHandle.handleException turns into an ApiException. @FormUrlEncoded
 * methods send their @Field values as a URL-encoded POST body, and GET methods send their @Query
 * values in the URL.
 */
package com.zenrario.icoder.net;

import com.zenrario.icoder.bean.ResultData;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every call returns Observable<ResultData>. Paths start with "/", so Retrofit resolves them from the host
 * root of the base URL and drops any path in it. Null String fields and queries are left out of
 * the request, while int values are always sent, including 0. "ByAuth" paths are the logged-in
 * counterparts of the plain ones.
 */
public interface RequestService {

    //登录
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<ResultData> userLoginByPhone(@Field("phone") String phone,
                                                @Field("code") String code,
                                                @Field("code_sign") String codeSign);

    @POST("/api/user/login")
    Observable<ResultData> userLoginByPhone(@Body RequestBody params);

    //发送短信
    @GET("/api/message/sendV2")
    Observable<ResultData> sendSMS(@Query("phone") String phone);

    //微信登录
    @FormUrlEncoded
    @POST("/api/weixin/login")
    Observable<ResultData> weixinLogin(@Field("code") String code);

    //获取个人信息
    @GET("/api/userinfo")
    Observable<ResultData> getUserInfo();

    //获取个人信息 登录后给分享信息
    @GET("/api/user/shareByAuth")
    Observable<ResultData> getWXShareInfo();

    //获取个人信息 登录前给分享信息
    @GET("/api/user/share")
    Observable<ResultData> getVisitorWXShareInfo();

    //绑定微信
    @FormUrlEncoded
    @POST("/api/user/bound-weixin")
    Observable<ResultData> weixinBind(@Field("code") String code);

    //强制绑定微信
    @FormUrlEncoded
    @POST("/api/user/force-bound-weixin")
    Observable<ResultData> weixinForceBind(@Field("weixin_id") String weixin_id);

    //输入邀请人邀请码
    @FormUrlEncoded
    @POST("/api/send-inviter-code")
    Observable<ResultData> inputInviterCode(@Field("invitation_code") String invitation_code);

    //参与任务
    @FormUrlEncoded
    @POST("/api/job/jobSignUp")
    Observable<ResultData> joinTask(@Field("job_id") int job_id);

    //获取我的任务列表
    @GET("/api/job/indexFrontByAuth")
    Observable<ResultData> getMyTask(@Query("type") int type, @Query("page") int page);

    //获取我的发布详情
    @FormUrlEncoded
    @POST("/api/job/showByAuth")
    Observable<ResultData> getMyPublishDetail(@Field("id") int id);

    //提交任务步骤
    @FormUrlEncoded
    @POST("/api/job/jobCommit")
    Observable<ResultData> submitTask(@Field("job_id") int job_id, @Field("step_list") String step_list);

    //获取登录后新手任务
    @GET("/api/task/freshManTaskByAuth")
    Observable<ResultData> getLoginNewerTask();

    // 获取登录前新手任务
    @GET("/api/task/freshManTask")
    Observable<ResultData> getNonLoginNewerTask();

    /**
     * Fetches the morning sign-in data from the authenticated path.
     */
    @GET("/api/sign/morningSignByAuth")
    Observable<ResultData> getLoginCheckInData();

    @GET("/api/sign/morningSignByAuth")
    Observable<ResultData> getNonLoginCheckInData();

    //提交新手任务
    @FormUrlEncoded
    @POST("/api/task/done")
    Observable<ResultData> taskDone(@Field("task_id") int task_id);

    /**
     * The caller's urls argument is sent under the form name "imgUrl"; reportReason and reason are
     * separate text fields.
     */
    @FormUrlEncoded
    @POST("/api/jobreport/create")
    Observable<ResultData> taskReport(@Field("jobId") int jobId, @Field("reportReason") String reportReason, @Field("reason")String reason,@Field("imgUrl")String urls);

    /**
     * Cancels the job identified by the id form field.
     */
    @FormUrlEncoded
    @POST("/api/job/cancel")
    Observable<ResultData> cancelTask(@Field("id") int id);

    /**
     * Deletes the job identified by the id form field; the request has the same form as cancelTask
     * but a different path.
     */
    @FormUrlEncoded
    @POST("/api/job/delete")
    Observable<ResultData> deleteTask(@Field("id") int id);

    /**
     * Both page and job_id are ints, so they are always part of the query.
     */
    @GET("/api/job/queryOneReviewJob")
    Observable<ResultData> getVerifyTask(@Query("page") int page,@Query("job_id") int job_id);

    /**
     * Posts the task id under the snake_case name task_id, as taskDone does.
     */
    @FormUrlEncoded
    @POST("/api/task/fetchCash")
    Observable<ResultData> fetchCash(@Field("task_id") int task_id);

    //提现
    @FormUrlEncoded
    @POST("/api/pay")
    Observable<ResultData> withdraw(@Field("payment") String payment, @Field("cashType") int type);

    //微信支付
    @FormUrlEncoded
    @POST("/api/weixin/payment")
    Observable<ResultData> weixinPay(@Field("payment") String payment, @Field("paymentType") int type);

    //文件上传
    @FormUrlEncoded
    @POST("/api/img/upload")
    Observable<ResultData> uploadImage(@Field("file") String file);

    //文件上传
    @Multipart
    @POST("/api/img/uploadImgOss")
    Observable<ResultData> uploadImageOss(@Part MultipartBody.Part file);

    //获取首页任务
    @GET("/api/job/indexList")
    Observable<ResultData> getNonLoginHomeData();

    //获取登录后首页任务
    @GET("/api/job/indexListByAuth")
    Observable<ResultData> getLoginHomeData();

    //获取登录前登录后任务大厅
    @GET("/api/job/hallListByAuth")
    Observable<ResultData> getLoginHallList(@Query("page") int page, @Query("categoryId") int categoryId, @Query("tabId") int tabId);

    /**
     * Plain counterpart of getLoginHallList, with the same three query parameters.
     */
    @GET("/api/job/hallList")
    Observable<ResultData> getNonLoginHallList(@Query("page") int page, @Query("categoryId") int categoryId, @Query("tabId") int tabId);

    //获取登录前登录后任务详情
    @GET("/api/job/showFront")
    Observable<ResultData> getNonLoginTaskDetailData(@Query("id") int id);

    /**
     * Unlike the plain showFront call, this one also sends judgeId as a query parameter.
     */
    @GET("/api/job/showFrontByAuth")
    Observable<ResultData> getLoginTaskDetailData(@Query("id") int id,@Query("judgeId")int judgeId);

    //获取登录后赚钱浏览
    @GET("/api/job/viewForMoneyByAuth")
    Observable<ResultData> getLoginBrowseEarnData(@Query("page") int page);

    //获取登录前赚钱浏览
    @GET("/api/job/viewForMoney")
    Observable<ResultData> getNonLoginBrowseEarnData(@Query("page") int page);

    /**
     * noFellow is sent as an int form field, so it always reaches the server along with
     * targetUserId.
     */
    @FormUrlEncoded
    @POST("/api/user/fellow")
    Observable<ResultData> followUser(@Field("targetUserId") int targetUserId, @Field("noFellow") int noFellow);

    //获取我的关注
    @GET("/api/user/myFellow")
    Observable<ResultData> getMyFollowList(@Query("page") int page, @Query("myFellow") int myFellow);

    //获取发布任务列表
    @FormUrlEncoded
    @POST("/api/job/jobList")
    Observable<ResultData> getTaskList(@Field("status") int status, @Field("page") int page);

    //发布任务状态列表
    @GET("/api/job/showListByStatus")
    Observable<ResultData> getPublishTaskStatusList(@Query("jobId") int jobId, @Query("status") int status, @Query("page") int page);

    //发布任务状态详情
    @GET("/api/job/jobReviewInfo")
    Observable<ResultData> getPublishTaskStatusDetail(@Query("id") int id, @Query("status") int status);

    /**
     * 发布任务管理详情
     * @param id
     * @return
     */
    @GET("/api/job/showJobToCreateUser")
    Observable<ResultData> getPublishTaskManagerInfo(@Query("id") int id);

    //赚钱达人排行
    @GET("/api/job/rank")
    Observable<ResultData> getTaskRank();

    //排行说明
    @GET("/api/invite/rankIntroduce")
    Observable<ResultData> getRankIntroduce();

    //分享排行
    @GET("/api/invite/rank")
    Observable<ResultData> getShareRank();

    //获取发布任务接口
    @FormUrlEncoded
    @POST("/api/job/create")
    Observable<ResultData> getCreateJob(@Field("categoryId") int taskCategoryId, @Field("deviceType") int deviceType, @Field("limitTimeId") int limitTimeId, @Field("reviewTimeId") int reviewTimeId, @Field("doCountPerManId") int doCountPerManId, @Field("counts") int counts,  @Field("stepList") String stepList, @Field("jobName") String jobName, @Field("jobTitle") String jobTitle, @Field("jobDescription") String jobDescription, @Field("rewardPrice") String rewardPrice, @Field("rewardCount") int rewardCount, @Field("prePayment") String prePayment,@Field("jobId")int jobId);

    //获取重新发布任务接口
    @FormUrlEncoded
    @POST("/api/job/updateJobStatus")
    Observable<ResultData> updateJobStatus(@Field("status") int status, @Field("jobId") int jobId);

    /**
     * Overload of updateJobStatus that adds an isSecure int field; Java picks it when the third
     * argument is an int.
     */
    @FormUrlEncoded
    @POST("/api/job/updateJobStatus")
    Observable<ResultData> updateJobStatus(@Field("status") int status, @Field("jobId") int jobId,@Field("isSecure")int isSecure);

    /**
     * Overload of updateJobStatus that adds a reason text field; Java picks it when the third
     * argument is a String.
     */
    @FormUrlEncoded
    @POST("/api/job/updateJobStatus")
    Observable<ResultData> updateJobStatus(@Field("status") int status, @Field("jobId") int jobId, @Field("reason") String reason);

    /**
     * Retrofit URL-encodes the search word into the query string; page is always sent.
     */
    @GET("/api/search")
    Observable<ResultData> searchTask(@Query("word") String word, @Query("page") int page);

    /**
     * Paged list keyed only by page.
     */
    @GET("/api/fellow/list")
    Observable<ResultData> getFollowList(@Query("page") int page);

    //获取举报列表
    @GET("/api/jobreport/list")
    Observable<ResultData> getJobReportList(@Query("page") int page);

    //获取任务二维码
    @GET("/api/job/jobQrcode")
    Observable<ResultData> getJobQrCode(@Query("id") int id);

    /**
     * Posts a report id together with the status to record for it.
     */
    @FormUrlEncoded
    @POST("/api/jobreport/done")
    Observable<ResultData> jobReportDone(@Field("id") int id,@Field("status") int status);

    /**
     * Sent as a GET with no parameters, so all that reaches the server is the request itself and
     * its headers.
     */
    @GET("/api/user/destroy")
    Observable<ResultData> unregister();

    //刷新任务
    @FormUrlEncoded
    @POST("/api/job/refresh")
    Observable<ResultData> refresh(@Field("jobId") int jobId);

    /**
     * Sends only jobId; no price value is part of this request.
     */
    @FormUrlEncoded
    @POST("/api/job/editPrice")
    Observable<ResultData> editPrice(@Field("jobId") int jobId);

    //任务流程配置接口
    @GET("/api/job/config")
    Observable<ResultData> getJobConfig(@Query("jobId") int jobId);

    //微信公众号AppId
    @GET("/api/app/wechatAppId")
    Observable<ResultData> getWeChatAppId();

    /**
     * The admin judgment posts id and status as ints and message as text.
     */
    @FormUrlEncoded
    @POST("/api/admin/job/judge")
    Observable<ResultData> adminJudge(@Field("id") int id, @Field("status") int status,@Field("message")String message);

    //申述列表接口
    @GET("/api/admin/job/auditList")
    Observable<ResultData> adminGetAppealList(@Query("messageType") int messageType, @Query("status") int status,  @Query("page") int page);

    //申述聊天接口
    @GET("/api/admin/job/chatInfo")
    Observable<ResultData> adminGetChatInfo(@Query("id") int id, @Query("page") int page);

    //取消申述接口
    @FormUrlEncoded
    @POST("/api/job/cancelAudit")
    Observable<ResultData> cancelAppeal(@Field("messageType") int messageType, @Field("jobId") int jobId, @Field("targetUserId") int targetUserId);

    //任务列表接口
    @GET("/api/admin/job/jobList")
    Observable<ResultData> adminGetTaskList(@Query("status") int status,  @Query("page") int page);

    //不通过接口
    @FormUrlEncoded
    @POST("/api/admin/job/reject")
    Observable<ResultData> adminReject(@Field("id") int id,@Field("reason") String reason);

    //用户列表
    @GET("/api/admin/user/list")
    Observable<ResultData> getUserManageList(@Query("page") int page,@Query("keyword")String keyword);

    //禁用接口
    @FormUrlEncoded
    @POST("/api/admin/user/freeze")
    Observable<ResultData> freezeUser(@Field("userId") int userId);

    //解禁接口
    @FormUrlEncoded
    @POST("/api/admin/user/unFreeze")
    Observable<ResultData> unfreezeUser(@Field("userId") int userId);

    //聊天详情接口
    @GET("/api/chat/info")
    Observable<ResultData> getChatInfo(@Query("jobId") int jobId,@Query("targetUserId")int targetUserId, @Query("page") int page,@Query("messageType") int messageType);

    //聊天列表接口
    @GET("/api/chat/chatList")
    Observable<ResultData> getChatList(@Query("messageType") int messageType);

    //发送聊天接口
    @FormUrlEncoded
    @POST("/api/chat/send")
    Observable<ResultData> sendMessage(@Field("jobId") int jobId, @Field("targetUserId") int targetUserId, @Field("message") String message, @Field("isImg") int isImg, @Field("messageType") int messageType);

    //获取二维码
    @GET("/api/user/qrcode")
    Observable<ResultData> getQrCode();

    //获取我的店铺接口
    @GET("/api/user/myShop")
    Observable<ResultData> getMyShopInfo();

    //获取最新版本信息接口
    @GET("/api/upgrade")
    Observable<ResultData> getNewVersionInfo();

    //获取推荐页面数据接口
    @GET("/api/invite/introduce")
    Observable<ResultData> getRecommendData();

    //获取店铺列表
    @GET("/api/shopList")
    Observable<ResultData> getShopList(@Query("page") int page);

    //获取流水页面接口
    @GET("/api/cash/cashHistoryByType")
    Observable<ResultData> getCashHistory(@Query("year") int year, @Query("month")int month, @Query("type")int type);

    //获取个人开店信息
    @GET("/api/user/shop")
    Observable<ResultData> getUserShopInfo(@Query("userId") int userId);

    //获取个人开店信息（登录后）
    @GET("/api/user/shopByAuth")
    Observable<ResultData> getUserShopInfoByAuth(@Query("userId") int userId);

    //游戏商店banner接口
    @GET("/api/shop/banner")
    Observable<ResultData> getShopBanner();

    //获取会员信息
    @GET("/api/user/memberInfo")
    Observable<ResultData> getMemberInfo();

    //获取会员信息（登录后）
    @GET("/api/user/memberInfoByAuth")
    Observable<ResultData> getMemberInfoByAuth();

    //用户购买置顶
    @FormUrlEncoded
    @POST("/api/job/buyTop")
    Observable<ResultData> buyTop(@Field("cashId") int cashId, @Field("jobId") int jobId);

    //支付签到挑战
    @FormUrlEncoded
    @POST("/api/sign/payForSign")
    Observable<ResultData> payForCheckInChallenge(@Field("id") int id);

    //提交线下充值
    @FormUrlEncoded
    @POST("/api/cash/submitOfflineCash")
    Observable<ResultData> submitCashOfflineShow(@Field("stepList") String stepList, @Field("cashType") int cashType);


    //线下充值列表
    @GET("/api/admin/cash/cashOfflineList")
    Observable<ResultData> getCashOfflineList(@Query("page") int page);

    //线下充值信息
    @GET("/api/cash/cashOfflineShow")
    Observable<ResultData> getCashOfflineShow();

    //审核充值的接口
    @FormUrlEncoded
    @POST("/api/admin/cash/reviewCashOffline")
    Observable<ResultData> reviewCashOffline(@Field("id") int id, @Field("status") int status);

    //用户购买刷新
    @FormUrlEncoded
    @POST("/api/job/buyRefresh")
    Observable<ResultData> buyRefresh(@Field("cashId") int cashId, @Field("count") int count);

    //用户购买展示次数
    @FormUrlEncoded
    @POST("/api/job/buyShowCount")
    Observable<ResultData> buyShowCount(@Field("cashId") int cashId, @Field("showCount") int showCount, @Field("jobId") int jobId);

    //普通或者推荐，推荐接口收费接口
    @FormUrlEncoded
    @POST("/api/job/recommend")
    Observable<ResultData> buyRecommend(@Field("cashId") int cashId,@Field("jobId") int jobId);

    //购买会员
    @FormUrlEncoded
    @POST("/api/user/beMember")
    Observable<ResultData> buyMember(@Field("cashId") int cashId, @Field("memberGrade") int memberGrade);

    //通过任务
    @FormUrlEncoded
    @POST("/api/job/pass")
    Observable<ResultData> passTask(@Field("id") int id);

    /**
     * The reason and image URL go as text fields, and isComplaint as an int that is always sent.
     */
    @FormUrlEncoded
    @POST("/api/job/reject")
    Observable<ResultData> rejectTask(@Field("id") int id, @Field("reason") String reason, @Field("reasonImgUrl") String reasonImgUrl,@Field("isComplaint")int isComplaint);

    /**
     * Paged list filtered by the relation int, sent along with page.
     */
    @GET("/api/invite/cashDivideList")
    Observable<ResultData> getCashDivideList(@Query("relation") int relation, @Query("page") int page);

    /**
     * Sign-in history from the plain path.
     */
    @GET("/api/sign/history")
    Observable<ResultData> getNonLoginCheckInRecord();

    /**
     * Sign-in history from the authenticated path.
     */
    @GET("/api/sign/historyByAuth")
    Observable<ResultData> getLoginCheckInRecord();

    /**
     * Fetches the credit grade with no parameters.
     */
    @GET("/api/credit/grade")
    Observable<ResultData> getCreditDetail();

    /**
     * Fetches the credit rules with no parameters.
     */
    @GET("/api/credit/rules")
    Observable<ResultData> getCreditRules();

    /**
     * Paged credit score list.
     */
    @GET("/api/credit/list")
    Observable<ResultData> getCreditScore(@Query("page")int page);

    /**
     * Fetches the sign-in rules with no parameters.
     */
    @GET("/api/sign/rules")
    Observable<ResultData> getCheckInRules();

    /**
     * Fetches the chat count with no parameters.
     */
    @GET("/api/chat/myChatCount")
    Observable<ResultData> getChatCount();

    @FormUrlEncoded
    @POST("/api/sign/signin")
    Observable<ResultData> checkIn(@Field("empty")String empty);

    /**
     * 意见反馈
     * @param contents
     * @return
     */
    @FormUrlEncoded
    @POST("/api/feedback/create")
    Observable<ResultData> feedback(@Field("contents") String contents);

    /**
     * date is sent as the caller's text without reformatting, and a null date leaves it out of the
     * query.
     */
    @GET("/api/admin/data/info")
    Observable<ResultData> getDataInfo(@Query("date") String date);

    /**
     * 管理员扣除账户余额
     * @param cash
     * @return
     */
    @FormUrlEncoded
    @POST("/api/admin/user/penalty")
    Observable<ResultData> adminFine(@Field("userId") String userId,@Field("reason")String reason,@Field("cash")String cash);

    /**
     * 管理员加账
     * @param cash
     * @return
     */
    @FormUrlEncoded
    @POST("/api/admin/user/cash")
    Observable<ResultData> adminCashUser(@Field("userId") int userId, @Field("cash")String cash);

    /**
     * Posts the job together with the review-time option chosen for it.
     */
    @FormUrlEncoded
    @POST("/api/job/setSpeedReviewJob")
    Observable<ResultData> setSpeedReviewJob(@Field("jobId") int jobId, @Field("reviewTimeId") int reviewTimeId);

    /**
     * Paged list filtered by reviewTimeId.
     */
    @GET("/api/job/speedReviewList")
    Observable<ResultData> getSpeedReviewList(@Query("reviewTimeId") int reviewTimeId, @Query("page") int page);


    /**
     * Posts the reward count to add together with the job it applies to.
     */
    @FormUrlEncoded
    @POST("/api/job/addRewardCount")
    Observable<ResultData> addTaskCount(@Field("rewardCount") int rewardCount,@Field("jobId") int jobId);

    /**
     * The price goes as a String, so the caller's decimal text reaches the server exactly as
     * written instead of being held in an int or float.
     */
    @FormUrlEncoded
    @POST("/api/job/addRewardPrice")
    Observable<ResultData> addTaskPrice(@Field("rewardPrice") String rewardPrice,@Field("jobId") int jobId);

    /**
     * Posts only jobId to this path.
     */
    @FormUrlEncoded
    @POST("/api/job/fetchMoneyByView")
    Observable<ResultData> fetchMoneyByView(@Field("jobId") int jobId);

}
