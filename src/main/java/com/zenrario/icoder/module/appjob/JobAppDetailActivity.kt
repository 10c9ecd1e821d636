/*
 * Shows one job's detail screen, where the user completes its steps and submits them for review.
 * onCreate first creates the step adapter, then requests the job detail. The callback fills the
 * header views and rebuilds the step list, either from the server or from a cached list in MMKV.
 * It then calls updateCommitButton, which enables submitting once every committable step is
 * verified. A picked image is uploaded and its URL is handed to the adapter. onStop caches the
 * step list under the job's jobTryId, and a successful commit deletes that cache and sets
 * isCommitSuccess so the cache is not written back.
 */
package com.zenrario.icoder.module.appjob

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calritra.walker.modules.job.app.JobStatus
import com.calritra.walker.modules.job.app.JobStepType
import com.calritra.walker.modules.job.app.JobType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.prinotec.cnframework.mmkv.HBMMKV
import com.isseiaoki.simplecropview.FreeCropImageView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.view.CropImageView
import com.zenrario.icoder.R
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.GlideImageLoader
import com.zenrario.icoder.common.utils.ImageUtil
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.module.appjob.bean.JobDetailData
import com.zenrario.icoder.module.appjob.bean.JobStepData
import com.zenrario.icoder.net2.BaseCallback
import com.zenrario.icoder.net2.JobRequestHelper
import com.zenrario.icoder.net2.RequestManager
import com.zenrario.icoder.net2.ResultData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File

class JobAppDetailActivity : BaseActivity() {

    companion object {
        /**
         * Request code that onActivityResult checks before treating a picker result as a step
         * image.
         */
        const val REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE = 1024

        /**
         * Key prefix for the cached step list JSON; the job's jobTryId is appended to it.
         */
        const val MMKV_STEP_DATA_LIST_CACHE_PREFIX = "job_"

        /**
         * Key prefix for the updateTime stored with the cached list, so a stale cache can be
         * detected on the next load.
         */
        const val MMKV_STEP_DATA_LIST_CACHE_TIME_PREFIX = "cache_time_job_"
    }

    /**
     * Stays null until the detail request succeeds; onStop and updateCommitButton do nothing while
     * it is null.
     */
    private var jobDetailData: JobDetailData? = null

    private var jobId: Int = 0

    /**
     * Set only after a successful commit, so that the onStop triggered by finish() does not save
     * the cache that was just removed.
     */
    var isCommitSuccess: Boolean = false
    private var jobStepList: MutableList<JobStepData> = arrayListOf()

    private var jobAppStepAdapter: JobAppStepAdapter? = null

    override fun setStatusBarColor() {
        // Light status bar icons over this screen's header.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_app_detail)
        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }
        // Defaults to 0 when the launching Intent has no such extra.
        jobId = intent.getIntExtra("EXTRA_KEY_JOB_TRY_ID", 0)


        // The adapter is created with an empty list and shown at once; rows appear only after the
        // detail request fills the list.
        jobAppStepAdapter = JobAppStepAdapter(jobStepList, false, this)
        findViewById<RecyclerView>(R.id.stepsRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@JobAppDetailActivity)
        }.adapter = jobAppStepAdapter


        JobRequestHelper.getJobDetail(jobId, object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                val resultObj: JSONObject = resultData.data as JSONObject
                jobDetailData = Gson().fromJson<JobDetailData>(
                    resultObj.toString(),
                    object : TypeToken<JobDetailData>() {}.type
                )

                // An unreported job is reported to the server in the background; rendering does
                // not wait for it, and its result is only shown as a toast.
                if (jobDetailData?.status == JobStatus.UN_REPORT.statusId) {
                    //上报任务
                    JobRequestHelper.jobReport(jobId, object : BaseCallback() {
                        override fun onResponseSucceed(resultData: ResultData) {
                            ToastUtils.showToast(resultData.msg)
                        }
                    })
                }

                Glide.with(this@JobAppDetailActivity).load(jobDetailData?.jobImgUrl)
                    .error(R.drawable.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById(R.id.jobIcon))

                findViewById<TextView>(R.id.jobTitle).text = jobDetailData?.jobName

                findViewById<TextView>(R.id.jobShortDesc).text = jobDetailData?.jobResume

                findViewById<TextView>(R.id.jobDesc).text = jobDetailData?.jobDescription

                // A categoryId matching none of the four JobType ids leaves the type label as the
                // layout defines it.
                when (jobDetailData?.categoryId) {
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

                // This local name shadows the field and refers to the adapter's list, which is
                // cleared so a repeated load does not append duplicate steps.
                val jobStepList = jobAppStepAdapter?.jobStepList
                //清空后重新填充
                jobStepList?.clear()

                //看看有无缓存的stepdata
                val jsonStr = HBMMKV.getString(
                    MMKV_STEP_DATA_LIST_CACHE_PREFIX + jobDetailData!!.jobTryId,
                    ""
                )
                // A 0L default means "no cache", which only matches a server updateTime that is
                // also 0.
                val cacheTime = HBMMKV.getLong(
                    MMKV_STEP_DATA_LIST_CACHE_TIME_PREFIX + jobDetailData!!.jobTryId,
                    0L
                )
                //如果缓存不为空，且未完成状态,且更新时间和接口返回的一致
                //就使用stepdata的缓存
                if (jsonStr.isNotEmpty() && jobDetailData!!.status == JobStatus.DOING.statusId && jobDetailData!!.updateTime == cacheTime) {
                    // Example: onStop saved the list with updateTime 1000. If the server again
                    // returns 1000 and status DOING, the user's cached progress replaces the
                    // server's steps. If the server sends 1001, or any other status, the server
                    // list is used instead.
                    jobDetailData!!.stepList =
                        Gson().fromJson<MutableList<JobStepData>>(
                            jsonStr,
                            object : TypeToken<MutableList<JobStepData>>() {}.type
                        )
                }


                // The same JobStepData objects sit in both jobDetailData.stepList and the adapter
                // list. Verification made through the adapter therefore shows in what onStop saves
                // and what updateCommitButton counts.
                jobStepList?.addAll(jobDetailData!!.stepList!!)
                jobAppStepAdapter?.notifyDataSetChanged()

                updateCommitButton()
            }
        })

        initImagePicker()

    }

    override fun onResume() {
        super.onResume()
        // Redraws the step rows each time the screen comes back to the foreground, so changes made
        // while it was hidden are shown.
        jobAppStepAdapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Saves progress whenever the screen stops, but only after the detail has loaded and
        // before any successful commit.
        if (jobDetailData != null && !isCommitSuccess) {
            try {
                // The step list and its updateTime are written together; onCreate trusts the list
                // only when both match the server.
                HBMMKV.putString(
                    MMKV_STEP_DATA_LIST_CACHE_PREFIX + jobDetailData!!.jobTryId,
                    Gson().toJson(jobDetailData!!.stepList)
                )
                HBMMKV.putLong(
                    MMKV_STEP_DATA_LIST_CACHE_TIME_PREFIX + jobDetailData!!.jobTryId,
                    jobDetailData!!.updateTime
                )
            } catch (e: Exception) {
                // A failure to save is only logged; the screen keeps working without a cache.
                e.printStackTrace()
            }
        }

    }

    /**
     * Sets up the shared ImagePicker singleton for one image at a time, with camera capture and
     * free-form rectangular cropping.
     */
    private fun initImagePicker() {
        val mIpInstance = ImagePicker.getInstance()
        mIpInstance.imageLoader = GlideImageLoader()// 设置图片加载器
        mIpInstance.isShowCamera = true //显示拍照按钮
        mIpInstance.isMultiMode = true //设置多选模式
        mIpInstance.setFreeCrop(true,FreeCropImageView.CropMode.FIT_IMAGE)
        mIpInstance.isSaveRectangle = true //是否按矩形宽高比例保存裁剪的图片
        mIpInstance.selectLimit = 1 //最大选中数量
        mIpInstance.style = CropImageView.Style.RECTANGLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only picker results that carry selected items and use this screen's request
        // code; every other result is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null
            && requestCode == REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE
        ) {
            val images =
                data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as? ArrayList<ImageItem> ?: return
            // Only the first item is used, because selectLimit is 1.
            val imageItem: ImageItem = images[0]
            // Uploads the compressed copy when ImageUtil produces one; otherwise the original file
            // at the picked path is sent.
            val imageFile = ImageUtil.compressedCopy(this, BitmapFactory.decodeFile(imageItem.path))
                ?: File(imageItem.path)
            Toast.makeText(this, "上传图片中，请稍等", Toast.LENGTH_LONG).show()
            val requestFile: RequestBody = imageFile.asRequestBody("image/jpg".toMediaTypeOrNull())
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("file", imageFile.name, requestFile)
            JobRequestHelper.uploadImageOss(body, object : BaseCallback() {
                override fun onResponseSucceed(resultData: ResultData) {
                    // A missing or non-JSON data payload, or a missing "url" key, gives an empty
                    // string.
                    val url = (resultData.data as? JSONObject)?.optString("url") ?: ""
                    if (url.isNotEmpty()) {
                        // The adapter decides which step receives the uploaded URL.
                        jobAppStepAdapter?.setVerifiedImageUrl(url)
                    } else {
                        // With no URL, the rows are only redrawn, which clears any upload state a
                        // row may show.
                        jobAppStepAdapter?.notifyDataSetChanged()
                    }
                    Toast.makeText(this@JobAppDetailActivity, resultData.msg, Toast.LENGTH_LONG).show()
                }

                override fun onResponseFailed() {
                    jobAppStepAdapter?.notifyDataSetChanged()
                    Toast.makeText(this@JobAppDetailActivity, "上传图片失败", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    /**
     * Counts only the try-play, verify-text and verify-image steps; the button is enabled only
     * when all of them are verified. Example: 3 such steps with 2 verified give a gray,
     * unclickable button labelled "(2/3)". A job with none of these steps gives 0 == 0, so the
     * button is enabled at once.
     */
    fun updateCommitButton() {
        if (jobDetailData == null || jobDetailData!!.stepList == null) {
            return
        }

        var totalCanCommitSteps = 0
        var verifiedCanCommitSteps = 0
        jobDetailData!!.stepList!!.forEach {
            if (it.stepType == JobStepType.DESC_TRY_PLAY.typeId
                || it.stepType == JobStepType.DESC_VERIFY_TEXT.typeId
                || it.stepType == JobStepType.DESC_VERIFY_IMAGE.typeId
            ) {
                totalCanCommitSteps++
                if (it.verified) {
                    verifiedCanCommitSteps++
                }
            }
        }
        if (totalCanCommitSteps == verifiedCanCommitSteps) {
            //全部验证完了
            findViewById<Button>(R.id.actionButton).apply {
                setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                isClickable = true
            }
            // The listener sends the whole current step list as JSON, so it includes every
            // verification made after the button was enabled.
            findViewById<Button>(R.id.actionButton).setOnClickListener {
                //提交任务
                JobRequestHelper.jobCommit(
                    jobDetailData!!.jobTryId,
                    Gson().toJson(jobDetailData!!.stepList),
                    object : BaseCallback() {
                        override fun onResponseSucceed(resultData: ResultData) {
                            // Only the success code clears the cache and closes the screen; any
                            // other code just shows the server's message, and the user can tap
                            // again.
                            if (resultData.code == RequestManager.REQUEST_SUCCESS_CODE) {
                                //清除缓存
                                HBMMKV.remove(MMKV_STEP_DATA_LIST_CACHE_TIME_PREFIX + jobDetailData!!.jobTryId)

                                HBMMKV.remove(MMKV_STEP_DATA_LIST_CACHE_PREFIX + jobDetailData!!.jobTryId )

                                isCommitSuccess = true

                                finish()
                            }
                            Toast.makeText(
                                this@JobAppDetailActivity,
                                resultData.msg,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    })
            }
        } else {
            findViewById<Button>(R.id.actionButton).apply {
                setBackgroundResource(R.drawable.shape_arc_rect_gray)
            }
            // The listener is removed as well as the button made unclickable, so a button disabled
            // after being enabled cannot still submit.
            findViewById<Button>(R.id.actionButton).setOnClickListener(null)
            findViewById<Button>(R.id.actionButton).apply {
                isClickable = false
            }
        }
        // The count is shown in both states, so the user can see how many committable steps
        // remain.
        findViewById<Button>(R.id.actionButton).text =
            "提交审核（${verifiedCanCommitSteps}/${totalCanCommitSteps}）"
    }
}
