/*
 * Shows one submitted job attempt for review and lets the reviewer pass it, reject it or freeze
 * the user who made it. onCreate reads the ids from the intent, hands an empty step list to the
 * adapter, then fetches the review info by jobTryDoId. The fetch's success callback parses the
 * JSON into jobReviewData, fills the job and user views, and swaps the adapter's steps for the
 * fetched ones. Pass and reject send the same jobTryDoId. The block button reads doUserId from
 * jobReviewData, so it only works after the fetch has succeeded.
 */
package com.zenrario.icoder.module.appjob

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calritra.walker.modules.job.app.JobType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.module.appjob.bean.JobReviewData
import com.zenrario.icoder.module.appjob.bean.JobStepData
import com.zenrario.icoder.net2.BaseCallback
import com.zenrario.icoder.net2.JobRequestHelper
import com.zenrario.icoder.net2.RequestManager
import com.zenrario.icoder.net2.ResultData

import org.json.JSONObject

class JobAppReviewDetailActivity : BaseActivity() {

    companion object{
        const val EXTRA_JOB_TRY_DO_ID = "EXTRA_JOB_TRY_DO_ID"
        const val EXTRA_JOB_TRY_ID = "EXTRA_JOB_TRY_ID"
    }

    /**
     * Id of the attempt under review. Fetch, pass and reject all send it.
     */
    private var jobTryDoId = 0

    private var jobTryId = 0

    private var jobAppStepAdapter : JobAppStepAdapter ?= null

    /**
     * Null until the review fetch succeeds. The block handler checks this before it uses doUserId.
     */
    private var jobReviewData : JobReviewData ? = null

    /**
     * Turns dark status-bar font off, so the bar's icons and text are drawn light.
     */
    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_job_app_review_detail)

        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }
        // A missing extra gives 0, and every request below is then sent with id 0.
        jobTryDoId = intent.getIntExtra(EXTRA_JOB_TRY_DO_ID, 0)
        jobTryId = intent.getIntExtra(EXTRA_JOB_TRY_ID, 0)

        jobAppStepAdapter = JobAppStepAdapter(jobStepList, false, this)
        findViewById<RecyclerView>(R.id.stepsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@JobAppReviewDetailActivity)
            adapter = jobAppStepAdapter
        }
        // Asynchronous: the views below stay at their layout defaults until this callback fills
        // them.
        JobRequestHelper.getReviewJobInfo(jobTryDoId, object : BaseCallback(){
            override fun onResponseSucceed(resultData: ResultData) {
                // The payload must be a JSONObject. Any other type makes this cast throw inside
                // the callback.
                val data = resultData.data as JSONObject
                // Gson is given the full JSON text of the object. Fields it does not find in the
                // JSON are left unset.
                val type1 = object : TypeToken<JobReviewData>() {}.type
                jobReviewData = Gson().fromJson<JobReviewData>(data.toString(), type1)

                // If the image URL is null or fails to load, the launcher icon is shown instead.
                Glide.with(this@JobAppReviewDetailActivity)
                    .load(jobReviewData?.jobImgUrl)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.jobIcon))

                findViewById<TextView>(R.id.jobTitle).text = jobReviewData?.jobName
                findViewById<TextView>(R.id.jobShortDesc).text = jobReviewData?.jobResume
                findViewById<TextView>(R.id.jobDesc).text = jobReviewData?.jobDescription

                Glide.with(this@JobAppReviewDetailActivity)
                    .load(jobReviewData?.doUserAvatar)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.userLogo))

                findViewById<TextView>(R.id.userName).text = jobReviewData?.doUsername
                // Kotlin's String plus turns a null rate into the text "null", so the label then
                // reads "通过率：null".
                findViewById<TextView>(R.id.userDesc).text = "通过率：" + jobReviewData?.successRate

                val categoryId = jobReviewData?.categoryId
                // There is no else branch, so a categoryId that matches none of the four JobType
                // ids leaves the jobType label as the layout defines it.
                when (categoryId) {
                    JobType.SCREEN_SHOT.typeId -> {
                        findViewById<TextView>(R.id.jobType).setBackgroundResource(R.drawable.background_task_type_1)
                        findViewById<TextView>(R.id.jobType).text = JobType.SCREEN_SHOT.typeName
                    }
                    JobType.TRY_PLAY.typeId -> {
                        findViewById<TextView>(R.id.jobType).setBackgroundResource(R.drawable.background_task_type_2)
                        findViewById<TextView>(R.id.jobType).text = JobType.TRY_PLAY.typeName
                    }
                    JobType.REGISTER.typeId -> {
                        findViewById<TextView>(R.id.jobType).setBackgroundResource(R.drawable.background_task_type_3)
                        findViewById<TextView>(R.id.jobType).text = JobType.REGISTER.typeName
                    }
                    JobType.FOLLOW.typeId -> {
                        findViewById<TextView>(R.id.jobType).setBackgroundResource(R.drawable.background_task_type_4)
                        findViewById<TextView>(R.id.jobType).text = JobType.FOLLOW.typeName
                    }
                }

                // Clears the list and refills it in place rather than replacing it, so the adapter
                // keeps the same list instance.
                jobAppStepAdapter?.jobStepList?.clear()
                jobAppStepAdapter?.jobStepList?.addAll(jobReviewData!!.stepList)

                // The whole list changed, so every row is rebound.
                jobAppStepAdapter?.notifyDataSetChanged()
            }
        })
        findViewById<Button>(R.id.passButton).setOnClickListener {
            JobRequestHelper.jobPass(jobTryDoId, object : BaseCallback(){
                override fun onResponseSucceed(resultData: ResultData) {
                    // finish runs only on the success code, but the server's message is shown as a
                    // toast either way.
                    if(resultData.code == RequestManager.REQUEST_SUCCESS_CODE){
                        finish()
                    }
                    Toast.makeText(this@JobAppReviewDetailActivity, resultData.msg, Toast.LENGTH_LONG).show()
                }
            })
        }

        findViewById<Button>(R.id.rejectButton).setOnClickListener {
            // Same flow as pass: the first argument is always an empty string, and the screen
            // closes only on the success code.
            JobRequestHelper.jobReject("", jobTryDoId, object : BaseCallback(){
                override fun onResponseSucceed(resultData: ResultData) {
                    if(resultData.code == RequestManager.REQUEST_SUCCESS_CODE){
                        finish()
                    }
                    Toast.makeText(this@JobAppReviewDetailActivity, resultData.msg, Toast.LENGTH_LONG).show()
                }
            })

        }

        findViewById<Button>(R.id.blockButton).setOnClickListener {
            // Ignores taps made before the review fetch has filled jobReviewData.
            if (jobReviewData == null) return@setOnClickListener
            // Targets the submitting user rather than this attempt. On a response it shows the
            // message and the screen stays open.
            JobRequestHelper.jobFreeze(jobReviewData!!.doUserId, object : BaseCallback(){
                override fun onResponseSucceed(resultData: ResultData) {
                    Toast.makeText(this@JobAppReviewDetailActivity, resultData.msg, Toast.LENGTH_LONG).show()
                }
            })

        }
    }

    /**
     * Created when the activity is constructed, which is before onCreate passes it to the adapter.
     */
    private var jobStepList: MutableList<JobStepData> = mutableListOf()
}
