/*
 * Declares the Retrofit endpoints for job tries: listing, detail, sign-up and step commits,
 * publishing with image upload, admin review, on, off and freeze actions, and withdrawal config
 * and payout. Every method returns an unexecuted Call of the raw body, which JobRequestHelper
 * enqueues. Form POSTs send url-encoded fields and GETs send query parameters.
 */
package com.zenrario.icoder.net2

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Every path starts with "/", so it resolves from the host root of the base URL. The
 * RequestManager interceptor adds the base parameters, timestamp and sign to each call, and keeps
 * every part of a multipart body.
 */
interface JobRequest {
    //zhiwei
    @FormUrlEncoded
    @POST("/api/jobTry/signUp")
    fun jobReport(@Field("jobTryId") jobTryId: Int): Call<ResponseBody>

    /**
     * stepList is sent as one string field, in whatever format the caller serialises it.
     */
    @FormUrlEncoded
    @POST("/api/jobTry/jobCommit")
    fun jobCommit(@Field("jobTryId") jobTryId: Int, @Field("stepList") stepList: String): Call<ResponseBody>

    /**
     * This is the logged-in variant, and the interceptor adds the Authorization header when
     * UserInfoManager.isLogin is true. getVisitorJobList is the same query without auth, and
     * JobRequestHelper.getJobList chooses between the two.
     */
    @GET("/api/jobTry/indexByAuth")
    fun getJobList(@Query("categoryId") categoryId: Int): Call<ResponseBody>

    @GET("/api/jobTry/index")
    fun getVisitorJobList(@Query("categoryId") categoryId: Int): Call<ResponseBody>

    @GET("/api/jobTry/doingJobList")
    fun getReportJob(): Call<ResponseBody>

    @GET("/api/jobTry/show")
    fun getJobDetail(@Query("jobTryId") jobTryId: Int): Call<ResponseBody>

    /**
     * pass and reject take jobTryDoId, unlike the jobTryId used by sign-up, commit and detail.
     */
    @FormUrlEncoded
    @POST("/api/jobTry/pass")
    fun jobPass(@Field("jobTryDoId") jobTryDoId: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/jobTry/reject")
    fun jobReject(@Field("reason") reason: String, @Field("jobTryDoId") jobTryDoId: Int): Call<ResponseBody>

    //fabu
    @Multipart
    @POST("/api/img/uploadImgOss")
    fun uploadImageOss(@Part paramPart: MultipartBody.Part): Call<ResponseBody>


    /**
     * All twelve fields are always sent. rewardPrice travels as a string and isNeedReview as an
     * Int.
     */
    @FormUrlEncoded
    @POST("/api/jobTry/create")
    fun publishJob(
        @Field("jobTryId") jobTryId: Int, @Field("categoryId") categoryId: Int, @Field("limitTimeId") limitTimeId: Int,
        @Field("stepList") stepList: String, @Field("jobName") jobName: String, @Field("jobImgUrl") jobImgUrl: String,
        @Field("jobResume") jobResume: String, @Field("jobDescription") jobDescription: String, @Field("monitorPackageName") monitorPackageName: String,
        @Field("rewardCount") rewardCount: Int, @Field("rewardPrice") rewardPrice: String, @Field("isNeedReview") isNeedReview: Int,
    ): Call<ResponseBody>

    //mission
    @GET("/api/jobTry/manageJobListForAdmin")
    fun getManageJobList(@Query("page") page: Int, @Query("status") status: Int): Call<ResponseBody>

    @GET("/api/jobTry/jobTryDoList")
    fun getReviewJobList(@Query("page") page: Int, @Query("status") status: Int): Call<ResponseBody>

    @GET("/api/jobTry/reviewInfo")
    fun getReviewJobInfo(@Query("jobTryDoId") jobTryDoId: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/jobTry/down")
    fun jobDown(@Field("jobTryId") jobTryId: Int): Call<ResponseBody>

    @FormUrlEncoded
    @POST("/api/jobTry/on")
    fun jobOn(@Field("jobTryId") jobTryId: Int): Call<ResponseBody>


    @FormUrlEncoded
    @POST("/api/user/freeze")
    fun jobFreeze(@Field("userId") userId: Int): Call<ResponseBody>

    @GET("/api/cash/jobCashConfig")
    fun getVisitorJobWithdrawList(): Call<ResponseBody>

    /**
     * This is the logged-in counterpart of getVisitorJobWithdrawList, and
     * JobRequestHelper.getJobWithdrawList picks between them.
     */
    @GET("/api/cash/jobCashConfigByAuth")
    fun getJobWithdrawList(): Call<ResponseBody>

    /**
     * The Kotlin parameter is jobCashConfigId, but it is sent as the form field payment.
     * JobRequestHelper defines CASH_TYPE_JOB (1) and CASH_TYPE_RECOMMEND (2) for cashType.
     */
    @FormUrlEncoded
    @POST("/api/payForJobCash")
    fun jobWithdraw(@Field("payment") jobCashConfigId: String, @Field("cashType") cashType: Int): Call<ResponseBody>


    /**
     * It has no parameters of its own, so only the interceptor's base parameters, timestamp and
     * sign go out.
     */
    @GET("/api/user/showAppTab")
    fun getShouldShowJobTab(): Call<ResponseBody>
}
