package com.zenrario.icoder.net;

import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.JobCreate;
import com.zenrario.icoder.bean.ResultData;

import okhttp3.MultipartBody;

import rx.b;
import rx.functions.d;
import rx.h;
import rx.schedulers.a_2;

/**
 * Each public method here forwards its arguments unchanged, and in the order received, to one
 * RequestService call, and passes the given h<ResultData> as the last step of that chain. Nothing
 * is checked on the way. Zero or negative ids, empty or null strings, and page values such as 0 or
 * -1 reach the service exactly as the caller passed them. The methods return void, so the caller
 * gets no handle back from here.
 */
public class RequestManager {
    //请求成功的code码
    public static int SUCCESS = 0;


    /**
     * Returns RequestHolder.instance. The first access initializes RequestHolder, and the JVM runs
     * that class initialization only once, even when several threads make the first call at the
     * same moment.
     */
    public static RequestManager getInstance() {
        return RequestHolder.instance;
    }

    /**
     * Kept in a separate holder so the RequestManager is built only when RequestHolder is first
     * touched. Loading RequestManager alone, for example by reading SUCCESS, does not create the
     * instance.
     */
    public static class RequestHolder {
        public static RequestManager instance = new RequestManager();
    }

    /**
     * 处理一下请求错误的问题
     *
     * @param <T>
     */
    public class ErrorFunc<T> implements d<Throwable, b<T>> {
        /**
         * Private, so only code inside RequestManager can create one. Because ErrorFunc is a
         * non-static inner class, every instance is bound to an enclosing RequestManager and
         * cannot be created from a static context without one.
         */
        private ErrorFunc() {}

        @Override
        public b<T> call(Throwable throwable) {
            // The raw throwable is not passed on. Only the value that
            // ExceptionHandle.handleException builds from it is handed to b.b, whatever the
            // throwable's type. T only shapes the return type, so this one class serves every
            // request, and each method creates a fresh instance per call.
            return b.b(ExceptionHandle.handleException(throwable));
        }
    }

    /**
     * taskId is an int here, but addTaskPrice and adminFine take it as a String. A caller holding
     * one form must convert it before picking the method.
     */
    public void addTaskCount(h<ResultData> observable, int taskId, int addCount) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .addTaskCount(taskId,addCount)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * taskId is sent as text exactly as given. It is not parsed or trimmed here, so a value with
     * spaces goes out with the spaces.
     */
    public void addTaskPrice(h<ResultData> observable, String taskId, int addCount) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .addTaskPrice(taskId,addCount)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * amount is a String, so its format (decimal places, separators) is set by the caller. Nothing
     * here parses or rounds it. withdraw, by contrast, takes its money as an int.
     */
    public void adminCashUser(h<ResultData> observable, int userId, String amount) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminCashUser(userId,amount)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * taskId, papUserId and amount are all Strings, forwarded in this order. Swapping any two of
     * them still compiles, so the order at each call site has to be checked by eye.
     */
    public void adminFine(h<ResultData> observable, String taskId, String papUserId, String amount) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminFine(taskId,papUserId,amount)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 待判申诉
     * @param observable
     * @param page
     * @param pageSize
     * @param status
     */
    public void adminGetAppealList(h<ResultData> observable, int page, int pageSize,int status){
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminGetAppealList(page,pageSize,status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void adminGetChatInfo(h<ResultData> observable, int userId, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminGetChatInfo(userId, taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * page and pageSize are not clamped or defaulted. For example, page 0 with pageSize 20 goes
     * out as 0 and 20.
     */
    public void adminGetTaskList(h<ResultData> observable, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminGetTaskList(page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 申诉判断
     * @param observable
     * @param appealId
     * @param result
     * @param cause
     */
    public void adminJudge(h<ResultData> observable, int appealId,int result,String cause){
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminJudge(appealId,result,cause)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }


    /**
     * papUserId is text here, while adminCashUser and freezeUser take a user id as an int.
     */
    public void adminReject(h<ResultData> observable, int reviewId, String papUserId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .adminReject(reviewId,papUserId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void buyMember(h<ResultData> observable, int taskId, int packageId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .buyMember(taskId,packageId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void buyRecommend(h<ResultData> observable, int taskId, int recommendId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .buyRecommend(taskId,recommendId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void buyRefresh(h<ResultData> observable, int taskId, int timing) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .buyRefresh(taskId,timing)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * userCount and jobCount are both ints after taskId. Passing them in reverse order still
     * compiles and sends the values swapped.
     */
    public void buyShowCount(h<ResultData> observable, int taskId, int userCount, int jobCount) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .buyShowCount(taskId,userCount,jobCount)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void buyTop(h<ResultData> observable, int taskId, int buyTimer) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .buyTop(taskId,buyTimer)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * appealId, jobId and userId are all ints, sent in this order. A swapped pair compiles without
     * warning.
     */
    public void cancelAppeal(h<ResultData> observable, int appealId,int jobId,int userId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .cancelAppeal(appealId,jobId,userId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void cancelTask(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .cancelTask(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void checkIn(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .checkIn("")
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * jobCreate must be non-null. Its fields are read while the call is built, so a null throws
     * NullPointerException here, before any request exists. Thirteen JobCreate fields plus
     * prePaymentType make fourteen positional arguments to getCreateJob, and their order must
     * match that method's parameters. prePayment comes from jobCreate, but prePaymentType comes
     * from the argument. A field added to JobCreate is not sent until it is added to this list.
     */
    public void createJob(h<ResultData> observable, JobCreate jobCreate, int prePaymentType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCreateJob(jobCreate.categoryId,jobCreate.deviceType,jobCreate.limitTimeId
                ,jobCreate.reviewTimeId,jobCreate.doCountPerManId
                        ,jobCreate.counts,jobCreate.stepList,jobCreate.jobName
                ,jobCreate.jobTitle,jobCreate.jobDescription,jobCreate.rewardPrice
                ,jobCreate.rewardCount,jobCreate.prePayment,prePaymentType)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void deleteTask(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .deleteTask(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void editPrice(h<ResultData> observable, int price) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .editPrice(price)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * s is sent unchanged. Empty or blank feedback is not filtered here.
     */
    public void feedback(h<ResultData> observable, String s) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .feedback(s)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void fetchCash(h<ResultData> observable,int cashId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .fetchCash(cashId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void fetchMoneyByView(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .fetchMoneyByView(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }


    public void followUser(h<ResultData> observable,int recordId, int recordType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .followUser(recordId,recordType)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void freezeUser(h<ResultData> observable, int userId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .freezeUser(userId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCashDivideList(h<ResultData> observable,int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCashDivideList(page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 提现记录
     *
     * @param observable
     */
    public void getCashHistory(h<ResultData> observable, int month,int page, int pageSize) {
        // month, page and pageSize are all ints, forwarded in that order. month goes out as given,
        // with no conversion here.
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCashHistory(month,page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCashOfflineList(h<ResultData> observable, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCashOfflineList(status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCashOfflineShow(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCashOfflineShow()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 订单消息
     *
     * @param observable
     */
    public void getChatCount(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getChatCount()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getChatInfo(h<ResultData> observable, int userId, int taskId, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getChatInfo(userId,taskId,page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getChatList(h<ResultData> observable, int user_id) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getChatList(user_id)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCheckInRules(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCheckInRules()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCreditDetail(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCreditDetail()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCreditRules(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCreditRules()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getCreditScore(h<ResultData> observable,int type) {
          RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getCreditScore(type)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * date goes out in whatever format the caller built. No parsing or formatting happens here.
     */
    public void getDataInfo(h<ResultData> observable, String date) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getDataInfo(date)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 获取关注列表
     *
     * @param observable
     */
    public void getFollowList(h<ResultData> observable, int type) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getFollowList(type)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getJobConfig(h<ResultData> observable,int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getJobConfig(jobId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getJobQrCode(h<ResultData> observable, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getJobQrCode(jobId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getJobReportList(h<ResultData> observable, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getJobReportList(jobId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * The caller chooses between the getLogin* and getNonLogin* methods. Unlike getMemberInfo and
     * getMyShopInfo, none of them checks UserInfoManager themselves.
     */
    public void getLoginBrowseEarnData(h<ResultData> observable, int categoryId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginBrowseEarnData(categoryId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getLoginCheckInData(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginCheckInData()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getLoginCheckInRecord(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginCheckInRecord()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getLoginHallList(h<ResultData> observable, int type, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginHallList(type,page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getLoginHomeData(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginHomeData()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getLoginNewerTask(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginNewerTask()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * This form also takes categoryId, while getNonLoginTaskDetailData takes only taskId. Moving a
     * caller between the two changes the arguments it must supply.
     */
    public void getLoginTaskDetailData(h<ResultData> observable, int taskId, int categoryId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getLoginTaskDetailData(taskId,categoryId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * The login state is read once, when this method runs. A login or logout afterwards does not
     * change which call was built.
     */
    public void getMemberInfo(h<ResultData> observable) {
        // Logged in: getMemberInfoByAuth. Otherwise: getMemberInfo. Both take no arguments.
        if(UserInfoManager.INSTANCE.isLogin()){
            RetrofitClient.INSTANCE.getRetrofit()
                    .b(RequestService.class)
                    .getMemberInfoByAuth()
                    .i(new ErrorFunc<>())
                    .f(rx.android.schedulers.a_2.a())
                    .n(a_2.b())
                    .k(observable);
        }else{
            RetrofitClient.INSTANCE.getRetrofit()
                    .b(RequestService.class)
                    .getMemberInfo()
                    .i(new ErrorFunc<>())
                    .f(rx.android.schedulers.a_2.a())
                    .n(a_2.b())
                    .k(observable);
        }


    }

    /**
     * 我的关注
     * @param observable
     * @param page
     * @param pageSize
     */
    public void getMyFollowList(h<ResultData> observable, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getMyFollowList(page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Forwards to getMyPublishDetail on RequestService. Search the service for that name, not for
     * this method's name.
     */
    public void getMyPublistDetail(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getMyPublishDetail(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * The target depends on shop_id and the login state at call time. For example, 0 gives
     * getMyShopInfo(), 15 while logged in gives getUserShopInfoByAuth(15), and 15 while logged out
     * gives getUserShopInfo(15).
     */
    public void getMyShopInfo(h<ResultData> observable, int shop_id) {
        // Only exactly 0 takes this path, and it skips the login check entirely. Every other
        // value, negatives included, is sent as an id.
        if(shop_id == 0){
            RetrofitClient.INSTANCE.getRetrofit()
                    .b(RequestService.class)
                    .getMyShopInfo()
                    .i(new ErrorFunc<>())
                    .f(rx.android.schedulers.a_2.a())
                    .n(a_2.b())
                    .k(observable);
        }else{
            // The ByAuth variant is used only when UserInfoManager reports a login at the moment
            // this method runs.
            if(UserInfoManager.INSTANCE.isLogin()){
                RetrofitClient.INSTANCE.getRetrofit()
                        .b(RequestService.class)
                        .getUserShopInfoByAuth(shop_id)
                        .i(new ErrorFunc<>())
                        .f(rx.android.schedulers.a_2.a())
                        .n(a_2.b())
                        .k(observable);
            }else{
                RetrofitClient.INSTANCE.getRetrofit()
                        .b(RequestService.class)
                        .getUserShopInfo(shop_id)
                        .i(new ErrorFunc<>())
                        .f(rx.android.schedulers.a_2.a())
                        .n(a_2.b())
                        .k(observable);
            }
        }

    }

    public void getMyTask(h<ResultData> observable, int taskId,int page) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getMyTask(taskId,page)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getNewVersionInfo(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNewVersionInfo()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Takes the same categoryId as getLoginBrowseEarnData, so a caller can switch between the two
     * without changing its arguments.
     */
    public void getNonLoginBrowseEarnData(h<ResultData> observable, int categoryId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginBrowseEarnData(categoryId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getNonLoginCheckInData(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginCheckInData()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getNonLoginCheckInRecord(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginCheckInRecord()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getNonLoginHallList(h<ResultData> observable, int type, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginHallList(type,page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getNonLoginHomeData(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginHomeData()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getNonLoginNewerTask(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginNewerTask()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Takes only taskId, without the categoryId that getLoginTaskDetailData needs.
     */
    public void getNonLoginTaskDetailData(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getNonLoginTaskDetailData(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Forwards to sendSMS on RequestService. phone is not normalized, so spaces or a country
     * prefix go out exactly as typed.
     */
    public void getPhoneCode(h<ResultData> observable, String phone) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .sendSMS(phone)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getPublishTaskManagerInfo(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getPublishTaskManagerInfo(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getPublishTaskStatusDetail(h<ResultData> observable, int taskId, int statusId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getPublishTaskStatusDetail(taskId,statusId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getPublishTaskStatusList(h<ResultData> observable, int taskId, int status, int page) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getPublishTaskStatusList(taskId,status,page)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 获取二维码
     *
     * @param observable
     */
    public void getQrCode(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getQrCode()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getRankIntroduce(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getRankIntroduce()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getRecommendData(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getRecommendData()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getShareRank(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getShareRank()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 商店轮播图
     *
     * @param observable
     */
    public void getShopBanner(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getShopBanner()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getShopList(h<ResultData> observable, int recordType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getShopList(recordType)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 速审接口
     * @param observable
     * @param page
     * @param pageSize
     */
    public void getSpeedReviewList(h<ResultData> observable,int page, int pageSize){
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getSpeedReviewList(page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getTaskList(h<ResultData> observable,int categoryId, int orderType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getTaskList(categoryId,orderType)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getTaskRank(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getTaskRank()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 获取用户信息
     *
     * @param observable
     */
    public void getUserInfo(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getUserInfo()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getUserManageList(h<ResultData> observable, int step, String userId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getUserManageList(step,userId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 获取待审核列表
     *
     * @param observable
     */
    public void getVerifyTask(h<ResultData> observable, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getVerifyTask(page,pageSize)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getVisitorWXShareInfo(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getVisitorWXShareInfo()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void getWXShareInfo(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getWXShareInfo()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 获取微信appid
     *
     * @param observable
     */
    public void getWeChatAppId(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .getWeChatAppId()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void inputInviterCode(h<ResultData> observable, String inviterCode) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .inputInviterCode(inviterCode)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void jobReportDone(h<ResultData> observable, int jobId, int mId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .jobReportDone(jobId,mId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void joinTask(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .joinTask(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void passTask(h<ResultData> observable, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .passTask(taskId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void payForCheckInChallenge(h<ResultData> observable, int index) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .payForCheckInChallenge(index)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void refresh(h<ResultData> observable, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .refresh(jobId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 拒绝申请
     * @param observable
     * @param jobId
     * @param content
     * @param help
     * @param status
     */
    public void rejectTask(h<ResultData> observable,int jobId,String content,String help,int status){
        // content and help are both Strings, forwarded in this order after jobId. Swapping them
        // compiles and sends each text in the other's place.
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .rejectTask(jobId,content,help,status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }


    public void reviewCashOffline(h<ResultData> observable, int id, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .reviewCashOffline(id,status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 搜索
     *
     * @param observable
     * @param keyword
     * @param page
     */
    public void searchTaskList(h<ResultData> observable, String keyword, int page) {
        // Forwards to searchTask on RequestService. keyword is sent unchanged, and an empty
        // keyword is not blocked here.
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .searchTask(keyword, page)
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * sendBy, jobId, url and type are all ints. Only content is a String, so a misordered int
     * argument still compiles.
     */
    public void sendMessage(h<ResultData> observable,int sendBy, int jobId, String content,int url,int type) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .sendMessage(sendBy,jobId,content,url,type)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void setSpeedReviewJob(h<ResultData> observable,int jobId, int type) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .setSpeedReviewJob(jobId,type)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void submitCashOfflineShow(h<ResultData> observable, String qrCode, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .submitCashOfflineShow(qrCode,status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void submitTask(h<ResultData> observable, int id, String path) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .submitTask(id,path)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void taskDone(h<ResultData> observable, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .taskDone(jobId)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * reason, descr and step are three Strings, sent in that order after taskId.
     */
    public void taskReport(h<ResultData> observable, int taskId, String reason, String descr, String step) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .taskReport(taskId,reason,descr,step)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    public void unfreezeUser(h<ResultData> observable, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .unfreezeUser(status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 注销
     *
     * @param observable
     */
    public void unregister(h<ResultData> observable) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .unregister()
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Three overloads share this name, and Java picks one by the static type of a fourth argument.
     * With none, this one is used. An int selects the rejectStatus form, and a String selects the
     * refuseStatus form. A literal null as the fourth argument can only bind to String, so it
     * picks the refuseStatus form. An Integer variable unboxes to the rejectStatus form.
     */
    public void updateJobStatus(h<ResultData> observable, int jobId, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .updateJobStatus(jobId,status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * The caller builds the MultipartBody.Part, including its form field name and body. This
     * method only forwards it.
     */
    public void uploadImageOss(h<ResultData> observable, MultipartBody.Part file) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .uploadImageOss(file)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Forwards to userLoginByPhone on RequestService. phone, code and inviterCode are all Strings
     * in this order. inviterCode is sent even when the user left it empty.
     */
    public void userLogin(h<ResultData> observable, String phone, String code, String inviterCode) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .userLoginByPhone(phone,code,inviterCode)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * The caller picks between weixinBind and weixinForceBind. Both send access_token unchanged,
     * and no choice between them is made here.
     */
    public void weixinBind(h<ResultData> observable, String access_token) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .weixinBind(access_token)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 微信强制绑定
     *
     * @param observable
     */
    public void weixinForceBind(h<ResultData> observable, String access_token) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .weixinForceBind(access_token)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * 微信登录
     *
     * @param observable
     * @param access_token
     */
    public void weixinLogin(h<ResultData> observable, String access_token) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .weixinLogin(access_token)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * orderNo is forwarded as text and status as an int. Nothing here checks either value before
     * sending.
     */
    public void weixinPay(h<ResultData> observable,String orderNo,int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .weixinPay(orderNo,status)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * money is an int and goes out as the caller's number, with no unit conversion or rounding
     * here.
     */
    public void withdraw(h<ResultData> observable, String openId, int money) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .withdraw(openId,money)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Chosen when the fourth argument is an int. Its value reaches the service as the third value
     * after jobId and status.
     */
    public void updateJobStatus(h<ResultData> observable, int jobId, int status,int rejectStatus) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .updateJobStatus(jobId,status,rejectStatus)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }

    /**
     * Chosen when the fourth argument is a String, including a literal null. The int here is named
     * completeStatus, and both values are sent after jobId in this order.
     */
    public void updateJobStatus(h<ResultData> observable, int jobId, int completeStatus,String refuseStatus) {
        RetrofitClient.INSTANCE.getRetrofit()
                .b(RequestService.class)
                .updateJobStatus(jobId,completeStatus,refuseStatus)
                .i(new ErrorFunc<>())
                .f(rx.android.schedulers.a_2.a())
                .n(a_2.b())
                .k(observable);
    }
}
