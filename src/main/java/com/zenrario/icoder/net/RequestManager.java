/*
 * Wraps server calls in RxJava 1 pipelines that all follow one pattern. A RequestService proxy is
 * built from the Retrofit object held by RetrofitClient, and the named service method is called to
 * get a cold Observable. ErrorFunc rewrites any failure through ExceptionHandle. The subscription,
 * and so the network work, runs on the io scheduler, and every callback reaches the caller's
 * Subscriber on the Android main thread. Callers reach the class through the lazily created holder
 * instance, and no instance state is kept between calls. A few methods do more than forward
 * arguments: getMemberInfo and getMyShopInfo choose an endpoint from login state or the shop id,
 * createJob spreads a JobCreate into positional arguments, and checkIn supplies its own fixed
 * argument.
 */
package com.zenrario.icoder.net;

import com.zenrario.icoder.UserInfoManager;
import com.zenrario.icoder.bean.JobCreate;
import com.zenrario.icoder.bean.ResultData;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Each public method here forwards its arguments unchanged, and in the order received, to one
 * RequestService call, and passes the given Subscriber<ResultData> as the last step of that chain. Nothing
 * is checked on the way. Zero or negative ids, empty or null strings, and page values such as 0 or
 * -1 reach the service exactly as the caller passed them. The methods return void, so the caller
 * gets no handle back from here.
 */
public class RequestManager {
    //请求成功的code码
    public static int SUCCESS = 0;


    /**
     * Returns the instance stored in RequestHolder. The JVM runs the holder's class initialiser on
     * first access, so the object is built on the first getInstance call and only once, even when
     * several threads call at the same time.
     */
    public static RequestManager getInstance() {
        return RequestHolder.instance;
    }

    /**
     * A static nested class is used so that loading RequestManager, or reading SUCCESS, does not
     * create the instance. Creation waits until RequestHolder itself is first touched.
     */
    public static class RequestHolder {
        /**
         * Assigned during RequestHolder's class initialisation. The field is public and not final,
         * so getInstance hands back whatever value it holds at the moment of the call.
         */
        public static RequestManager instance = new RequestManager();
    }

    /**
     * 处理一下请求错误的问题
     *
     * @param <T>
     */
    public class ErrorFunc<T> implements Func1<Throwable, Observable<T>> {
        /**
         * The constructor is private, so only code inside RequestManager can create an ErrorFunc.
         * As a non-static inner class, each ErrorFunc also carries a reference to the
         * RequestManager that created it.
         */
        private ErrorFunc() {}

        /**
         * onErrorResumeNext calls this with the Throwable that ended the service Observable. It
         * runs on the thread that emitted the error, before observeOn, so handleException never
         * runs on the main thread.
         */
        @Override
        public Observable<T> call(Throwable throwable) {
            // The result is still an error Observable, so the stream ends in onError and never
            // resumes with data. The Subscriber receives the object
            // ExceptionHandle.handleException returns in place of the raw Throwable.
            return Observable.error(ExceptionHandle.handleException(throwable));
        }
    }

    /**
     * Sends taskId, as an int, and addCount to the service's addTaskCount. Compare addTaskPrice,
     * which takes its task id as a String.
     */
    public void addTaskCount(Subscriber<ResultData> subscriber, int taskId, int addCount) {
        // Step order matters. The service call only builds a cold Observable, and nothing is sent
        // until subscribe. onErrorResumeNext converts failures, and observeOn moves onNext,
        // onError and onCompleted to the main thread. subscribeOn starts the subscription on an io
        // thread no matter where it sits in the chain. Because subscribe comes last, the request
        // starts as soon as this method is called.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .addTaskCount(taskId,addCount)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Same shape as addTaskCount, but the task id is a String here, so a caller holding an int id
     * must convert it before calling. addCount stays an int.
     */
    public void addTaskPrice(Subscriber<ResultData> subscriber, String taskId, int addCount) {
        // The Subscriber's callbacks run on the main thread, so it can touch views directly. They
        // still arrive after the starting screen is gone unless the caller unsubscribes the
        // Subscriber, which in RxJava 1 is itself a Subscription.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .addTaskPrice(taskId,addCount)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * amount is a String, so whatever formatting or number of decimals the caller produces is sent
     * as it stands. userId is an int.
     */
    public void adminCashUser(Subscriber<ResultData> subscriber, int userId, String amount) {
        // A new RequestService proxy is created from the Retrofit object on every call. This class
        // keeps no reference to it, so each method stands alone.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminCashUser(userId,amount)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * All three parameters are Strings, taken in the order taskId, papUserId, amount that the
     * service method uses. Swapping any two would still compile, so keep both sides in step.
     */
    public void adminFine(Subscriber<ResultData> subscriber, String taskId, String papUserId, String amount) {
        // The Subscription returned by subscribe is dropped. To cancel the request, the caller
        // keeps the Subscriber it passed in and unsubscribes it.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminFine(taskId,papUserId,amount)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 待判申诉
     * @param subscriber
     * @param page
     * @param pageSize
     * @param status
     */
    public void adminGetAppealList(Subscriber<ResultData> subscriber, int page, int pageSize,int status){
        // page, pageSize and status are all ints passed by position. The compiler cannot catch a
        // swapped page and status, so this order must match the service method.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminGetAppealList(page,pageSize,status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only userId and taskId. getChatInfo forwards the same pair plus page and pageSize.
     */
    public void adminGetChatInfo(Subscriber<ResultData> subscriber, int userId, int taskId) {
        // An exception thrown while the chain is being built, before subscribe, escapes to the
        // caller directly. Only errors emitted by the service Observable pass through ErrorFunc to
        // onError.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminGetChatInfo(userId, taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Forwards page, then pageSize.
     */
    public void adminGetTaskList(Subscriber<ResultData> subscriber, int page, int pageSize) {
        // Schedulers.io gives each concurrent call its own pooled thread. Several requests can be
        // in flight at once, and their results can reach the main thread in any order.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminGetTaskList(page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 申诉判断
     * @param subscriber
     * @param appealId
     * @param result
     * @param cause
     */
    public void adminJudge(Subscriber<ResultData> subscriber, int appealId,int result,String cause){
        // appealId and result are ints, and cause is a String. result is sent exactly as given;
        // this method does not limit it to any set of values.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminJudge(appealId,result,cause)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }


    /**
     * reviewId is an int, while papUserId is a String, the same type adminFine uses for papUserId.
     */
    public void adminReject(Subscriber<ResultData> subscriber, int reviewId, String papUserId) {
        // If the Subscriber was already unsubscribed before this call, RxJava 1 does not deliver
        // this request's result to it.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .adminReject(reviewId,papUserId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends two ints in the order taskId, packageId.
     */
    public void buyMember(Subscriber<ResultData> subscriber, int taskId, int packageId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .buyMember(taskId,packageId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * recommendId follows taskId; both are ints.
     */
    public void buyRecommend(Subscriber<ResultData> subscriber, int taskId, int recommendId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .buyRecommend(taskId,recommendId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * timing is the second int, after taskId.
     */
    public void buyRefresh(Subscriber<ResultData> subscriber, int taskId, int timing) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .buyRefresh(taskId,timing)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Three ints in the order taskId, userCount, jobCount. userCount and jobCount sit side by side
     * with the same type, so a swap would still compile.
     */
    public void buyShowCount(Subscriber<ResultData> subscriber, int taskId, int userCount, int jobCount) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .buyShowCount(taskId,userCount,jobCount)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * buyTimer follows taskId and is forwarded as given.
     */
    public void buyTop(Subscriber<ResultData> subscriber, int taskId, int buyTimer) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .buyTop(taskId,buyTimer)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Three ints in the order appealId, jobId, userId, matching the cancelAppeal service method.
     */
    public void cancelAppeal(Subscriber<ResultData> subscriber, int appealId,int jobId,int userId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .cancelAppeal(appealId,jobId,userId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes a single taskId.
     */
    public void cancelTask(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .cancelTask(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * The Subscriber is the only parameter. The argument passed to the service's checkIn is a
     * literal written in the body, so every call sends the same value.
     */
    public void checkIn(Subscriber<ResultData> subscriber) {
        // With no caller input, repeated calls send identical requests; each one gets its own
        // subscription and its own callbacks.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .checkIn("")
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Reads thirteen public fields of jobCreate and appends prePaymentType, giving fourteen
     * arguments to the service's getCreateJob.
     */
    public void createJob(Subscriber<ResultData> subscriber, JobCreate jobCreate, int prePaymentType) {
        // The fields are read here on the caller's thread, before any Observable exists. A null
        // jobCreate therefore throws NullPointerException straight out of createJob, and onError
        // is never called. Arguments are positional, from categoryId first to prePaymentType last.
        // Adding a field means editing this list and getCreateJob together. Assigning new values
        // to jobCreate's fields after this call does not alter the request already built.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCreateJob(jobCreate.categoryId,jobCreate.deviceType,jobCreate.limitTimeId
                ,jobCreate.reviewTimeId,jobCreate.doCountPerManId
                        ,jobCreate.counts,jobCreate.stepList,jobCreate.jobName
                ,jobCreate.jobTitle,jobCreate.jobDescription,jobCreate.rewardPrice
                ,jobCreate.rewardCount,jobCreate.prePayment,prePaymentType)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes a single taskId.
     */
    public void deleteTask(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .deleteTask(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only price, an int; no task or user id goes with it.
     */
    public void editPrice(Subscriber<ResultData> subscriber, int price) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .editPrice(price)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * s is forwarded to the service's feedback unchanged.
     */
    public void feedback(Subscriber<ResultData> subscriber, String s) {
        // The HTTP work happens on an io thread, so calling this from the main thread does not
        // block it.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .feedback(s)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only cashId.
     */
    public void fetchCash(Subscriber<ResultData> subscriber,int cashId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .fetchCash(cashId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes a single taskId, forwarded to the service method of the same name.
     */
    public void fetchMoneyByView(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .fetchMoneyByView(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }


    /**
     * recordId and recordType are ints, in that order. getShopList also takes a parameter named
     * recordType.
     */
    public void followUser(Subscriber<ResultData> subscriber,int recordId, int recordType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .followUser(recordId,recordType)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes only userId. Its counterpart unfreezeUser takes one int named status.
     */
    public void freezeUser(Subscriber<ResultData> subscriber, int userId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .freezeUser(userId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Forwards page, then pageSize.
     */
    public void getCashDivideList(Subscriber<ResultData> subscriber,int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCashDivideList(page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 提现记录
     *
     * @param subscriber
     */
    public void getCashHistory(Subscriber<ResultData> subscriber, int month,int page, int pageSize) {
        // Three ints: month comes first, then page and pageSize.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCashHistory(month,page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only status. The matching review call is reviewCashOffline.
     */
    public void getCashOfflineList(Subscriber<ResultData> subscriber, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCashOfflineList(status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input. submitCashOfflineShow sends the qrCode and status that go with this screen's
     * data.
     */
    public void getCashOfflineShow(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCashOfflineShow()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 订单消息
     *
     * @param subscriber
     */
    public void getChatCount(Subscriber<ResultData> subscriber) {
        // Takes no input beyond the Subscriber.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getChatCount()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Four ints in the order userId, taskId, page, pageSize. Compared with adminGetChatInfo, it
     * adds the paging pair.
     */
    public void getChatInfo(Subscriber<ResultData> subscriber, int userId, int taskId, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getChatInfo(userId,taskId,page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends user_id only.
     */
    public void getChatList(Subscriber<ResultData> subscriber, int user_id) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getChatList(user_id)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getCheckInRules(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCheckInRules()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; the server decides which user's details to return, as no id is sent.
     */
    public void getCreditDetail(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCreditDetail()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getCreditRules(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCreditRules()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only type, as an int.
     */
    public void getCreditScore(Subscriber<ResultData> subscriber,int type) {
          RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getCreditScore(type)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * date is a String sent without parsing, so any format the caller uses reaches the service
     * unchanged.
     */
    public void getDataInfo(Subscriber<ResultData> subscriber, String date) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getDataInfo(date)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取关注列表
     *
     * @param subscriber
     */
    public void getFollowList(Subscriber<ResultData> subscriber, int type) {
        // Sends only type. getMyFollowList pages with page and pageSize instead.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getFollowList(type)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only jobId.
     */
    public void getJobConfig(Subscriber<ResultData> subscriber,int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getJobConfig(jobId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only jobId. getQrCode takes no id at all.
     */
    public void getJobQrCode(Subscriber<ResultData> subscriber, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getJobQrCode(jobId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only jobId. jobReportDone takes jobId together with mId.
     */
    public void getJobReportList(Subscriber<ResultData> subscriber, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getJobReportList(jobId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Unlike getMemberInfo, this method does not read UserInfoManager. The caller chooses between
     * it and getNonLoginBrowseEarnData.
     */
    public void getLoginBrowseEarnData(Subscriber<ResultData> subscriber, int categoryId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginBrowseEarnData(categoryId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Login variant with no input. The caller picks it over getNonLoginCheckInData.
     */
    public void getLoginCheckInData(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginCheckInData()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Login variant with no input. Its non-login counterpart is getNonLoginCheckInRecord.
     */
    public void getLoginCheckInRecord(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginCheckInRecord()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Three ints in the order type, page, pageSize, the same as getNonLoginHallList.
     */
    public void getLoginHallList(Subscriber<ResultData> subscriber, int type, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginHallList(type,page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; getNonLoginHomeData is the counterpart.
     */
    public void getLoginHomeData(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginHomeData()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; getNonLoginNewerTask is the counterpart.
     */
    public void getLoginNewerTask(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginNewerTask()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends taskId and categoryId. getNonLoginTaskDetailData sends only taskId.
     */
    public void getLoginTaskDetailData(Subscriber<ResultData> subscriber, int taskId, int categoryId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getLoginTaskDetailData(taskId,categoryId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Chooses an endpoint from login state. Example: when isLogin() returns true,
     * getMemberInfoByAuth is called; when it returns false, getMemberInfo is called.
     */
    public void getMemberInfo(Subscriber<ResultData> subscriber) {
        // Login state is read once, while this method runs. Logging in or out while the request is
        // in flight does not switch endpoints.
        if(UserInfoManager.INSTANCE.isLogin()){
            // Logged-in branch.
            RetrofitClient.INSTANCE.getRetrofit()
                    .create(RequestService.class)
                    .getMemberInfoByAuth()
                    .onErrorResumeNext(new ErrorFunc<>())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(subscriber);
        }else{
            // Logged-out branch. Both branches share the same error handling and threads, so the
            // Subscriber cannot tell from its callbacks which endpoint replied.
            RetrofitClient.INSTANCE.getRetrofit()
                    .create(RequestService.class)
                    .getMemberInfo()
                    .onErrorResumeNext(new ErrorFunc<>())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(subscriber);
        }


    }

    /**
     * 我的关注
     * @param subscriber
     * @param page
     * @param pageSize
     */
    public void getMyFollowList(Subscriber<ResultData> subscriber, int page, int pageSize) {
        // Forwards page, then pageSize.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getMyFollowList(page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Forwards taskId to the service's getMyPublishDetail; the method names are spelled
     * differently.
     */
    public void getMyPublistDetail(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getMyPublishDetail(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Chooses among three endpoints. With shop_id 0, getMyShopInfo is called with no argument,
     * even when logged out. With shop_id 7, getUserShopInfoByAuth(7) is called when logged in, and
     * getUserShopInfo(7) otherwise. Negative ids take the same path as any other non-zero value.
     */
    public void getMyShopInfo(Subscriber<ResultData> subscriber, int shop_id) {
        // Zero is the only value that selects this path, and the id itself is not sent on it.
        if(shop_id == 0){
            RetrofitClient.INSTANCE.getRetrofit()
                    .create(RequestService.class)
                    .getMyShopInfo()
                    .onErrorResumeNext(new ErrorFunc<>())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(subscriber);
        }else{
            // Login state is consulted only when shop_id is non-zero.
            if(UserInfoManager.INSTANCE.isLogin()){
                // Sends shop_id through the authenticated variant.
                RetrofitClient.INSTANCE.getRetrofit()
                        .create(RequestService.class)
                        .getUserShopInfoByAuth(shop_id)
                        .onErrorResumeNext(new ErrorFunc<>())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber);
            }else{
                // Logged-out branch: the same shop_id goes to getUserShopInfo.
                RetrofitClient.INSTANCE.getRetrofit()
                        .create(RequestService.class)
                        .getUserShopInfo(shop_id)
                        .onErrorResumeNext(new ErrorFunc<>())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber);
            }
        }

    }

    /**
     * Sends taskId, then page; no pageSize is sent.
     */
    public void getMyTask(Subscriber<ResultData> subscriber, int taskId,int page) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getMyTask(taskId,page)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getNewVersionInfo(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNewVersionInfo()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Non-login counterpart of getLoginBrowseEarnData, taking the same categoryId.
     */
    public void getNonLoginBrowseEarnData(Subscriber<ResultData> subscriber, int categoryId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginBrowseEarnData(categoryId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; it is chosen by the caller, not by any login check here.
     */
    public void getNonLoginCheckInData(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginCheckInData()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; getLoginCheckInRecord is the login counterpart.
     */
    public void getNonLoginCheckInRecord(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginCheckInRecord()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Three ints in the order type, page, pageSize, mirroring getLoginHallList.
     */
    public void getNonLoginHallList(Subscriber<ResultData> subscriber, int type, int page, int pageSize) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginHallList(type,page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; getLoginHomeData is the login counterpart.
     */
    public void getNonLoginHomeData(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginHomeData()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input; getLoginNewerTask is the login counterpart.
     */
    public void getNonLoginNewerTask(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginNewerTask()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only taskId, while the login version also sends categoryId.
     */
    public void getNonLoginTaskDetailData(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getNonLoginTaskDetailData(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Maps to the service's sendSMS. phone is sent as given, with no format or length check in
     * this method.
     */
    public void getPhoneCode(Subscriber<ResultData> subscriber, String phone) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .sendSMS(phone)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only taskId.
     */
    public void getPublishTaskManagerInfo(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getPublishTaskManagerInfo(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends taskId, then statusId.
     */
    public void getPublishTaskStatusDetail(Subscriber<ResultData> subscriber, int taskId, int statusId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getPublishTaskStatusDetail(taskId,statusId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Three ints in the order taskId, status, page; no pageSize is sent.
     */
    public void getPublishTaskStatusList(Subscriber<ResultData> subscriber, int taskId, int status, int page) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getPublishTaskStatusList(taskId,status,page)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取二维码
     *
     * @param subscriber
     */
    public void getQrCode(Subscriber<ResultData> subscriber) {
        // Takes no input. getJobQrCode takes a jobId instead.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getQrCode()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getRankIntroduce(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getRankIntroduce()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getRecommendData(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getRecommendData()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input. getTaskRank is the other ranking call.
     */
    public void getShareRank(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getShareRank()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 商店轮播图
     *
     * @param subscriber
     */
    public void getShopBanner(Subscriber<ResultData> subscriber) {
        // Takes no input beyond the Subscriber.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getShopBanner()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only recordType.
     */
    public void getShopList(Subscriber<ResultData> subscriber, int recordType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getShopList(recordType)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 速审接口
     * @param subscriber
     * @param page
     * @param pageSize
     */
    public void getSpeedReviewList(Subscriber<ResultData> subscriber,int page, int pageSize){
        // Forwards page, then pageSize. setSpeedReviewJob is the matching write call.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getSpeedReviewList(page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends categoryId, then orderType, both ints; no paging values are sent.
     */
    public void getTaskList(Subscriber<ResultData> subscriber,int categoryId, int orderType) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getTaskList(categoryId,orderType)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getTaskRank(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getTaskRank()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取用户信息
     *
     * @param subscriber
     */
    public void getUserInfo(Subscriber<ResultData> subscriber) {
        // Takes no input. Unlike getMemberInfo, there is no login branch here.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getUserInfo()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * step is an int and userId a String, in that order.
     */
    public void getUserManageList(Subscriber<ResultData> subscriber, int step, String userId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getUserManageList(step,userId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取待审核列表
     *
     * @param subscriber
     */
    public void getVerifyTask(Subscriber<ResultData> subscriber, int page, int pageSize) {
        // Forwards page, then pageSize.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getVerifyTask(page,pageSize)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input. getWXShareInfo is the other share-info call; the caller chooses between
     * them.
     */
    public void getVisitorWXShareInfo(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getVisitorWXShareInfo()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes no input beyond the Subscriber.
     */
    public void getWXShareInfo(Subscriber<ResultData> subscriber) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getWXShareInfo()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 获取微信appid
     *
     * @param subscriber
     */
    public void getWeChatAppId(Subscriber<ResultData> subscriber) {
        // Takes no input beyond the Subscriber.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .getWeChatAppId()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * inviterCode is a String forwarded unchanged. userLogin also carries an inviterCode.
     */
    public void inputInviterCode(Subscriber<ResultData> subscriber, String inviterCode) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .inputInviterCode(inviterCode)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends jobId, then mId, both ints.
     */
    public void jobReportDone(Subscriber<ResultData> subscriber, int jobId, int mId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .jobReportDone(jobId,mId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes a single taskId.
     */
    public void joinTask(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .joinTask(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes a single taskId.
     */
    public void passTask(Subscriber<ResultData> subscriber, int taskId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .passTask(taskId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only index, an int.
     */
    public void payForCheckInChallenge(Subscriber<ResultData> subscriber, int index) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .payForCheckInChallenge(index)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only jobId.
     */
    public void refresh(Subscriber<ResultData> subscriber, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .refresh(jobId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 拒绝申请
     * @param subscriber
     * @param jobId
     * @param content
     * @param help
     * @param status
     */
    public void rejectTask(Subscriber<ResultData> subscriber,int jobId,String content,String help,int status){
        // content and help are adjacent Strings, so a swap would compile. The order must stay
        // jobId, content, help, status to match the service.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .rejectTask(jobId,content,help,status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }


    /**
     * Sends id, then status, both ints.
     */
    public void reviewCashOffline(Subscriber<ResultData> subscriber, int id, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .reviewCashOffline(id,status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 搜索
     *
     * @param subscriber
     * @param keyword
     * @param page
     */
    public void searchTaskList(Subscriber<ResultData> subscriber, String keyword, int page) {
        // Forwards keyword and page to the service's searchTask; no pageSize is sent.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .searchTask(keyword, page)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Five arguments in the order sendBy, jobId, content, url, type. url is an int, and content is
     * the only String.
     */
    public void sendMessage(Subscriber<ResultData> subscriber,int sendBy, int jobId, String content,int url,int type) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .sendMessage(sendBy,jobId,content,url,type)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends jobId, then type, both ints.
     */
    public void setSpeedReviewJob(Subscriber<ResultData> subscriber,int jobId, int type) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .setSpeedReviewJob(jobId,type)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * qrCode is a String and status an int. getCashOfflineShow reads the matching data back.
     */
    public void submitCashOfflineShow(Subscriber<ResultData> subscriber, String qrCode, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .submitCashOfflineShow(qrCode,status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends id as an int and path as a String.
     */
    public void submitTask(Subscriber<ResultData> subscriber, int id, String path) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .submitTask(id,path)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Sends only jobId.
     */
    public void taskDone(Subscriber<ResultData> subscriber, int jobId) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .taskDone(jobId)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * reason, descr and step are three adjacent Strings after taskId. Their order must match the
     * service, since any swap among them would still compile.
     */
    public void taskReport(Subscriber<ResultData> subscriber, int taskId, String reason, String descr, String step) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .taskReport(taskId,reason,descr,step)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Takes one int, named status, forwarded to unfreezeUser.
     */
    public void unfreezeUser(Subscriber<ResultData> subscriber, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .unfreezeUser(status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 注销
     *
     * @param subscriber
     */
    public void unregister(Subscriber<ResultData> subscriber) {
        // Takes no input beyond the Subscriber.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .unregister()
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Two-int overload. The overloads further down add either an int rejectStatus or a String
     * refuseStatus.
     */
    public void updateJobStatus(Subscriber<ResultData> subscriber, int jobId, int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .updateJobStatus(jobId,status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * The part, with its headers and body, is built by the caller. OkHttp writes the body when the
     * request runs on the io thread, so any file or stream behind it must still be readable then.
     */
    public void uploadImageOss(Subscriber<ResultData> subscriber, MultipartBody.Part file) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .uploadImageOss(file)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Forwards phone, code and inviterCode, all Strings, to the service's userLoginByPhone in that
     * order.
     */
    public void userLogin(Subscriber<ResultData> subscriber, String phone, String code, String inviterCode) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .userLoginByPhone(phone,code,inviterCode)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * access_token is forwarded unchanged. weixinForceBind takes the same single String.
     */
    public void weixinBind(Subscriber<ResultData> subscriber, String access_token) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .weixinBind(access_token)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 微信强制绑定
     *
     * @param subscriber
     */
    public void weixinForceBind(Subscriber<ResultData> subscriber, String access_token) {
        // Same argument as weixinBind, sent to the service's weixinForceBind.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .weixinForceBind(access_token)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 微信登录
     *
     * @param subscriber
     * @param access_token
     */
    public void weixinLogin(Subscriber<ResultData> subscriber, String access_token) {
        // Sends only access_token, through the same pipeline as the other calls.
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .weixinLogin(access_token)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * orderNo is a String and status an int, in that order.
     */
    public void weixinPay(Subscriber<ResultData> subscriber,String orderNo,int status) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .weixinPay(orderNo,status)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * openId is a String and money an int. adminCashUser, by contrast, sends its amount as a
     * String.
     */
    public void withdraw(Subscriber<ResultData> subscriber, String openId, int money) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .withdraw(openId,money)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * Three-int overload. Example: updateJobStatus(s, 12, 1, 2) resolves here, while
     * updateJobStatus(s, 12, 1, "2") resolves to the String overload below. Each reaches the
     * service overload whose types match.
     */
    public void updateJobStatus(Subscriber<ResultData> subscriber, int jobId, int status,int rejectStatus) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .updateJobStatus(jobId,status,rejectStatus)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * The last parameter is a String here, so callers with an int value reach the overload above
     * instead; completeStatus takes the place of status.
     */
    public void updateJobStatus(Subscriber<ResultData> subscriber, int jobId, int completeStatus,String refuseStatus) {
        RetrofitClient.INSTANCE.getRetrofit()
                .create(RequestService.class)
                .updateJobStatus(jobId,completeStatus,refuseStatus)
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }
}
