/*
 * Wraps JobRequest so screens pass plain arguments and a Callback, such as a BaseCallback. Every
 * method builds the Call and enqueues it at once, so the callback runs asynchronously and the
 * method returns nothing. Two methods also choose between the authenticated and visitor endpoints
 * from UserInfoManager.isLogin at call time.
 */
package com.zenrario.icoder.net2

import com.zenrario.icoder.UserInfoManager
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Callback

object JobRequestHelper {

    /**
     * This is created when the object is first accessed, from the shared Retrofit that
     * RequestManager builds once. RequestManager's initialiser reads HBApplication.context, so
     * that first access needs the context to be ready.
     */
    private val request = RequestManager.getRetrofit().create(JobRequest::class.java)

    /**
     * The parameter jobId is passed through as the jobTryId form field.
     */
    fun jobReport(jobId: Int, callback: Callback<ResponseBody>) {
        request.jobReport(jobId).enqueue(callback)
    }

    fun jobCommit(jobTryId: Int, stepList: String, callback: Callback<ResponseBody>) {
        request.jobCommit(jobTryId, stepList).enqueue(callback)
    }

    /**
     * isLogin is read on each call, so logging in between two calls switches the endpoint. jobType
     * is sent as categoryId.
     */
    fun getJobList(jobType: Int, callback: Callback<ResponseBody>) {
        if (UserInfoManager.isLogin) {
            request.getJobList(jobType).enqueue(callback)
        } else {
            request.getVisitorJobList(jobType).enqueue(callback)
        }
    }

    fun getReportJob(callback: Callback<ResponseBody>) {
        request.getReportJob().enqueue(callback)
    }

    fun getJobDetail(jobTryId: Int, callback: Callback<ResponseBody>) {
        request.getJobDetail(jobTryId).enqueue(callback)
    }

    fun jobPass(jobTryDoId: Int, callback: Callback<ResponseBody>) {
        request.jobPass(jobTryDoId).enqueue(callback)
    }

    fun jobReject(reason: String, jobTryDoId: Int, callback: Callback<ResponseBody>) {
        request.jobReject(reason, jobTryDoId).enqueue(callback)
    }

    /**
     * The interceptor forwards every part of the body, then adds sign and the base parameters.
     */
    fun uploadImageOss(body: MultipartBody.Part, callback: Callback<ResponseBody>) {
        request.uploadImageOss(body).enqueue(callback)
    }

    /**
     * Arguments are forwarded in the order JobRequest.publishJob declares them, and the compiler
     * would not catch two swapped String parameters here.
     */
    fun publishJob(jobTryId: Int, categoryId: Int, limitTimeId: Int,
                   stepList: String, jobName: String, jobImgUrl: String,
                   jobResume: String, jobDescription: String, monitorPackageName: String,
                   rewardCount: Int, rewardPrice: String, isNeedReview: Int, callback: Callback<ResponseBody>) {
        request.publishJob(jobTryId,
            categoryId,
            limitTimeId,
            stepList,
            jobName,
            jobImgUrl,
            jobResume,
            jobDescription, monitorPackageName,
            rewardCount,
            rewardPrice,
            isNeedReview
        ).enqueue(callback)
    }

    fun getManageJobList(page: Int, status: Int, callback: Callback<ResponseBody>) {
        request.getManageJobList(page, status).enqueue(callback)
    }

    fun getReviewJobList(page: Int, status: Int, callback: Callback<ResponseBody>) {
        request.getReviewJobList(page, status).enqueue(callback)
    }

    fun getReviewJobInfo(jobTryDoId: Int, callback: Callback<ResponseBody>) {
        request.getReviewJobInfo(jobTryDoId).enqueue(callback)
    }

    fun jobDown(jobTryId: Int, callback: Callback<ResponseBody>) {
        request.jobDown(jobTryId).enqueue(callback)
    }

    fun jobOn(jobTryId: Int, callback: Callback<ResponseBody>) {
        request.jobOn(jobTryId).enqueue(callback)
    }

    fun jobFreeze(userId: Int, callback: Callback<ResponseBody>) {
        request.jobFreeze(userId).enqueue(callback)
    }

    /**
     * This uses the same login switch as getJobList: the ByAuth endpoint when logged in, and the
     * visitor one otherwise.
     */
    fun getJobWithdrawList(callback: Callback<ResponseBody>) {

        if (UserInfoManager.isLogin) {
            request.getJobWithdrawList().enqueue(callback)
        } else {
            request.getVisitorJobWithdrawList().enqueue(callback)
        }

    }

    /**
     * cashConfigId goes out as the payment field.
     */
    fun jobWithdraw(cashConfigId: String, cashType: Int, callback: Callback<ResponseBody>) {

        request.jobWithdraw(cashConfigId, cashType).enqueue(callback)
    }


    /**
     * As with every method here, network errors reach the callback's onFailure and are not thrown
     * to the caller.
     */
    fun getShouldShowJobTab(callback: Callback<ResponseBody>) {
        request.getShouldShowJobTab().enqueue(callback)
    }




    /**
     * 1为任务提现
     */
    const val CASH_TYPE_JOB = 1
    /**
     * 2为推荐提现
     */
    const val CASH_TYPE_RECOMMEND = 2
}
