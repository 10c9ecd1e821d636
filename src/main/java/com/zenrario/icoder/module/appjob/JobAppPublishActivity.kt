/*
 * Builds the form for publishing a new job made of ordered steps, or for editing an existing one,
 * then validates it and sends it through JobRequestHelper.publishJob. In add mode an unsent form
 * is saved to HBMMKV as JSON in onStop and restored in onCreate; in edit mode the form is filled
 * from getJobDetail for jobTryId. Steps live in jobStepList, which JobAppStepAdapter shows and the
 * inner JobStepAlert dialog creates or changes. Picked images are compressed and uploaded with
 * uploadImageOss, and the request code decides whether the returned URL becomes jobImgUrl or goes
 * to the open step dialog. A step image result reaches its dialog only while jobStepAlert points
 * at that dialog.
 */
package com.zenrario.icoder.module.appjob

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calritra.walker.modules.job.app.JobActionType
import com.calritra.walker.modules.job.app.JobStepType
import com.calritra.walker.modules.job.app.JobType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.prinotec.cnframework.mmkv.HBMMKV
import com.isseiaoki.simplecropview.FreeCropImageView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.zenrario.icoder.R
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.GlideImageLoader
import com.zenrario.icoder.common.OnItemClickListener
import com.zenrario.icoder.common.SingleTopIntent
import com.zenrario.icoder.common.utils.ImageUtil
import com.zenrario.icoder.common.view.BaseAlertDialog
import com.zenrario.icoder.module.appjob.bean.JobActionData
import com.zenrario.icoder.module.appjob.bean.JobDetailData
import com.zenrario.icoder.module.appjob.bean.JobMarketData
import com.zenrario.icoder.module.appjob.bean.JobStepData
import com.zenrario.icoder.net2.BaseCallback
import com.zenrario.icoder.net2.JobRequestHelper
import com.zenrario.icoder.net2.RequestManager
import com.zenrario.icoder.net2.ResultData

import java.io.File

import kotlinx.android.synthetic.main.activity_job_app_publish.*
import kotlinx.android.synthetic.main.alert_job_step.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONObject

class JobAppPublishActivity : BaseActivity() {


    /**
     * Holds the intent keys and values that choose add or edit mode, the request codes that tell
     * the two image picks apart in onActivityResult, and the HBMMKV key under which the add-mode
     * draft is kept.
     */
    companion object {
        const val EXTRA_KEY_PUBLISH_MODE = "EXTRA_KEY_PUBLISH_MODE"
        const val EXTRA_VALUE_PUBLISH_MODE_ADD_JOB = 0
        const val EXTRA_VALUE_PUBLISH_MODE_EDIT_JOB = 1
        const val REQUEST_CODE_IMAGE_PICKER_JOB_STEP_EXAMPLE_IMAGE = 1000
        const val REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE = 1001

        const val PREF_ADD_JOB_CACHE = "mmkv_add_job_cache"
    }

    /**
     * Sets up the immersion status bar with light, not dark, status-bar text.
     */
    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Steps of the job in display order. The adapter is built over this list and notified after
     * each change, and getCurrentPublishJobDetail passes it as stepList.
     */
    private val jobStepList = mutableListOf<JobStepData>()
    private var jobAppStepAdapter: JobAppStepAdapter? = null
    /**
     * Holds the open add-step or edit-step dialog, so image-picker results for step example
     * images can reach it. Cleared on dismiss.
     */
    private var jobStepAlert: JobStepAlert? = null
    /**
     * Remote URL of the job icon. It is set from a finished upload, a restored draft or the loaded
     * detail, and it is null after a failed upload. An empty value blocks publishing.
     */
    private var jobImgUrl: String? = null
    /**
     * Id of the job to edit or republish, read from the intent; it is 0 when the extra is absent.
     * It is passed to both getJobDetail and publishJob.
     */
    private var jobTryId = 0
    /**
     * Set only after a successful publish, so that onStop does not write the just-sent form back
     * as a draft.
     */
    private var isJobPublish = false
    /**
     * Read from the intent in onCreate; it decides whether drafts are restored and saved.
     */
    private var publishMode = EXTRA_VALUE_PUBLISH_MODE_ADD_JOB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_app_publish)

        toolbarBack.setOnClickListener { finish() }

        jobTryId = intent.getIntExtra("EXTRA_KEY_JOB_TRY_ID", 0)
        jobAppStepAdapter = JobAppStepAdapter(jobStepList, true, this)
        // Tapping a step opens the dialog on that same JobStepData object. The dialog edits the
        // object in place, so confirm only needs to refresh the list.
        jobAppStepAdapter?.listener = object : OnItemClickListener {
            override fun onClick(view: View, position: Int) {
                val jobStepData = jobStepList[position]
                jobStepAlert = JobStepAlert(
                    this@JobAppPublishActivity,
                    jobStepData.stepType,
                    jobStepData
                ).apply { confirmListener = { jobAppStepAdapter?.notifyDataSetChanged() } }
                // Clearing the reference on dismiss turns late upload callbacks in
                // onActivityResult into no-ops through the safe calls.
                jobStepAlert?.setOnDismissListener { jobStepAlert = null }
                jobStepAlert?.show()
            }
        }
        stepsRecyclerView.layoutManager = LinearLayoutManager(this)
        stepsRecyclerView.adapter = jobAppStepAdapter
        addStepButton.setOnClickListener {
            // The spinner position is matched against JobStepType type ids, so the spinner order
            // must follow the ids. A position that matches no id opens a plain DESC step.
            val stepTypeId = stepTypeSpinner.selectedItemPosition
            jobStepAlert = when (stepTypeId) {
                JobStepType.DESC.typeId -> JobStepAlert(this, JobStepType.DESC.typeId)
                JobStepType.DESC_IMAGE.typeId -> JobStepAlert(this, JobStepType.DESC_IMAGE.typeId)
                JobStepType.DESC_VERIFY_TEXT.typeId -> JobStepAlert(
                    this,
                    JobStepType.DESC_VERIFY_TEXT.typeId
                )
                JobStepType.DESC_VERIFY_IMAGE.typeId -> JobStepAlert(
                    this,
                    JobStepType.DESC_VERIFY_IMAGE.typeId
                )
                JobStepType.DESC_TRY_PLAY.typeId -> JobStepAlert(
                    this,
                    JobStepType.DESC_TRY_PLAY.typeId
                )
                else -> JobStepAlert(
                    this,
                    JobStepType.DESC.typeId
                )
            }
            // For a new step, the confirmed JobStepData is appended to the end of the list.
            jobStepAlert?.apply {
                confirmListener = {
                    jobStepList.add(it)
                    jobAppStepAdapter?.notifyDataSetChanged()
                }
            }?.setOnDismissListener { jobStepAlert = null }
            jobStepAlert?.show()
        }
        // The picker result arrives in onActivityResult under REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE.
        addJobImageButton.setOnClickListener {
            startActivityForResult(
                SingleTopIntent(
                    this,
                    ImageGridActivity::class.java
                ), REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE
            )
        }
        // The checks run in order, and the first failure shows a toast and stops. The order is:
        // name, icon URL, short description, description, price, a count above 0, at least one
        // step, at least one verifying step, and a try-play step when auto review is on.
        publishButton.setOnClickListener {
            val jobDetailData = getCurrentPublishJobDetail()
            if (jobDetailData.jobName.isEmpty()) {
                Toast.makeText(this, "任务名称不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.jobImgUrl.isEmpty()) {
                Toast.makeText(this, "任务图标不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.jobResume.isEmpty()) {
                Toast.makeText(this, "任务简介不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.jobDescription.isEmpty()) {
                Toast.makeText(this, "任务说明不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.rewardPrice.isEmpty()) {
                Toast.makeText(this, "悬赏价格不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.rewardCount <= 0) {
                Toast.makeText(this, "悬赏数量不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.stepList!!.isEmpty()) {
                Toast.makeText(this, "步骤不能为空", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // A step counts as verifying if it is DESC_VERIFY_TEXT, DESC_VERIFY_IMAGE or
            // DESC_TRY_PLAY. return@forEach only skips to the next element, so every step is
            // visited, but once the flag is set it stays true.
            var isNeedVerifyStep = false
            jobDetailData.stepList!!.forEach {
                if (it.stepType == JobStepType.DESC_VERIFY_TEXT.typeId
                    || it.stepType == JobStepType.DESC_VERIFY_IMAGE.typeId
                    || it.stepType == JobStepType.DESC_TRY_PLAY.typeId
                ) {
                    isNeedVerifyStep = true
                    return@forEach
                }
            }
            if (!isNeedVerifyStep) {
                Toast.makeText(this, "需要包含验证步骤", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (jobDetailData.isNeedReview == 0) {//无需审核也就只能是试玩
                // When the auto-review box is checked, isNeedReview is 0, so at least one
                // DESC_TRY_PLAY step is required.
                var isNeedTryPlayStep = false
                jobDetailData.stepList!!.forEach {
                    if (it.stepType == JobStepType.DESC_TRY_PLAY.typeId) {
                        isNeedTryPlayStep = true
                        return@forEach
                    }
                }
                if (!isNeedTryPlayStep) {
                    Toast.makeText(this, "自动审核需要包含试玩类型步骤", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
            }
            // The steps are sent as one Gson JSON string and the other fields are passed one by
            // one. jobTryId is sent in both modes.
            JobRequestHelper.publishJob(
                jobTryId, jobDetailData.categoryId,
                jobDetailData.limitTime, Gson().toJson(jobDetailData.stepList),
                jobDetailData.jobName, jobDetailData.jobImgUrl,
                jobDetailData.jobResume, jobDetailData.jobDescription,
                jobDetailData.monitorPackageName, jobDetailData.rewardCount,
                jobDetailData.rewardPrice, jobDetailData.isNeedReview,
                object : BaseCallback() {
                    override fun onResponseSucceed(resultData: ResultData) {
                        // Only on the success code is the draft deleted and the activity closed;
                        // on any other code the form stays open. The server message is shown in
                        // both cases.
                        if (resultData.code == RequestManager.REQUEST_SUCCESS_CODE) {
                            // The draft is removed and isJobPublish is set before finish, because
                            // finishing leads to onStop, which would otherwise save the sent form
                            // again as a draft.
                            HBMMKV.remove(PREF_ADD_JOB_CACHE)
                            isJobPublish = true
                            finish()
                        }
                        Toast.makeText(
                            this@JobAppPublishActivity,
                            resultData.msg, Toast.LENGTH_LONG
                        ).show()
                    }
                })
        }
        // The picker is a shared singleton, so it is configured here before any pick can start.
        initImagePicker()
        //判断是新增还是编辑
        publishMode = intent.getIntExtra(
            EXTRA_KEY_PUBLISH_MODE,
            EXTRA_VALUE_PUBLISH_MODE_ADD_JOB
        )
        // A mode value other than the two constants matches neither branch and leaves the form
        // empty.
        when (publishMode) {
            EXTRA_VALUE_PUBLISH_MODE_ADD_JOB -> {
                // Restores the draft saved by onStop, if there is one. limitTime is stored one
                // above the spinner position, so a draft with limitTime 3 selects position 2.
                val cacheJobDetail = getCachedPublishJobDetail()
                cacheJobDetail?.apply {
                    jobTypeSpinner.setSelection(getPositionByCategoryId(categoryId))
                    jobTimeSpinner.setSelection(limitTime - 1)
                    jobNameEditText.setText(jobName)
                    jobShortDescEditText.setText(jobResume)
                    this@JobAppPublishActivity.jobImgUrl = this.jobImgUrl
                    // The jobImgUrl here is the draft's own field inside apply. The icon is loaded
                    // only when that field is non-empty.
                    if (!jobImgUrl.isNullOrEmpty()) {
                        Glide.with(this@JobAppPublishActivity)
                            .load(jobImgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(jobImage)
                    }
                    // The draft's steps replace the current ones; they are not merged.
                    if (stepList != null) {
                        jobStepList.clear()
                        jobStepList.addAll(stepList!!)
                        jobAppStepAdapter?.notifyDataSetChanged()
                    }
                    jobDetailDescEditText.setText(jobDescription)
                    monitorPackageNameEditText.setText(monitorPackageName)
                    jobPriceEditText.setText(rewardPrice)
                    jobNumEditText.setText(rewardCount.toString())
                    // isNeedReview 0 means the auto-review box is checked, and
                    // getCurrentPublishJobDetail maps the box back the same way.
                    autoReviewCheckBox.isChecked = isNeedReview == 0
                }
            }
            EXTRA_VALUE_PUBLISH_MODE_EDIT_JOB -> {
                // Fills the form asynchronously from the server copy of the job, so anything typed
                // before the response arrives is overwritten. The icon URL is stored but is not
                // loaded into jobImage here.
                JobRequestHelper.getJobDetail(jobTryId, object : BaseCallback() {
                    override fun onResponseSucceed(resultData: ResultData) {
                        // resultData.data is cast to JSONObject and turned back into a string so
                        // that Gson can map it onto JobDetailData.
                        val jobDetailData = Gson()
                            .fromJson<JobDetailData>(
                                (resultData.data as JSONObject).toString(),
                                object : TypeToken<JobDetailData>() {}.type
                            )
                        jobTypeSpinner.setSelection(getPositionByCategoryId(jobDetailData.categoryId))
                        jobTimeSpinner.setSelection(jobDetailData.limitTime - 1)
                        jobNameEditText.setText(jobDetailData.jobName)
                        jobShortDescEditText.setText(jobDetailData.jobResume)
                        jobImgUrl = jobDetailData.jobImgUrl
                        if (jobDetailData.stepList != null) {
                            jobStepList.clear()
                            jobStepList.addAll(jobDetailData.stepList!!)
                            jobAppStepAdapter?.notifyDataSetChanged()
                        }
                        jobDetailDescEditText.setText(jobDetailData.jobDescription)
                        monitorPackageNameEditText.setText(jobDetailData.monitorPackageName)
                        jobPriceEditText.setText(jobDetailData.rewardPrice)
                        jobNumEditText.setText(jobDetailData.rewardCount.toString())
                        autoReviewCheckBox.isChecked = jobDetailData.isNeedReview == 0
                    }
                })
            }
        }
    }


    /**
     * Returns null when no draft exists, and an empty stored string counts as no draft. Otherwise
     * the stored JSON is parsed back into JobDetailData.
     */
    private fun getCachedPublishJobDetail(): JobDetailData? {
        if (HBMMKV.getString(PREF_ADD_JOB_CACHE, "").isEmpty()) {
            return null
        }
        return Gson()
            .fromJson(HBMMKV.getString(PREF_ADD_JOB_CACHE, ""), JobDetailData::class.java)
    }

    /**
     * Maps a jobTypeSpinner position to the typeId of the JobType that has that position, or to -1
     * when no JobType has it.
     */
    private fun getCategoryIdByPosition(position: Int): Int {
        val jobType = JobType.values().firstOrNull { it.position == position }
        return jobType?.typeId ?: -1
    }

    /**
     * Does the reverse of getCategoryIdByPosition, except that a category matching no JobType
     * falls back to position 0.
     */
    private fun getPositionByCategoryId(categoryId: Int): Int {
        val jobType = JobType.values().firstOrNull { it.typeId == categoryId }
        return jobType?.position ?: 0
    }

    /**
     * Reads the current form into a JobDetailData, both for publishing and for saving the draft.
     * Spinner position 0 gives limitTime 1. An empty count field gives rewardCount 0, which
     * publishing rejects. An unchecked auto-review box gives isNeedReview 1.
     */
    private fun getCurrentPublishJobDetail(): JobDetailData {
        return JobDetailData(
            categoryId = getCategoryIdByPosition(jobTypeSpinner.selectedItemPosition),
            limitTime = jobTimeSpinner.selectedItemPosition + 1,
            jobName = jobNameEditText.editableText.toString(),
            jobResume = jobShortDescEditText.editableText.toString(),
            jobImgUrl = jobImgUrl ?: "",
            stepList = jobStepList,
            jobDescription = jobDetailDescEditText.editableText.toString(),
            monitorPackageName = monitorPackageNameEditText.editableText.toString(),
            rewardPrice = jobPriceEditText.editableText.toString(),
            rewardCount = if (jobNumEditText.editableText.toString()
                    .isEmpty()
            ) 0 else jobNumEditText.editableText.toString()
                .toInt(),
            isNeedReview = if (autoReviewCheckBox.isChecked) 0 else 1
        )
    }

    /**
     * Saves the form as a draft whenever the activity stops in add mode before a successful
     * publish, such as when the user leaves the app or closes the screen without publishing. Edit
     * mode never writes a draft.
     */
    override fun onStop() {
        super.onStop()
        if (!isJobPublish && publishMode == EXTRA_VALUE_PUBLISH_MODE_ADD_JOB) {
            HBMMKV.putString(
                PREF_ADD_JOB_CACHE,
                Gson().toJson(getCurrentPublishJobDetail())
            )
        }
    }

    /**
     * Sets single-image mode with the camera and free rectangular cropping. selectLimit 1 is why
     * onActivityResult reads only images[0].
     */
    private fun initImagePicker() {
        ImagePicker.getInstance().apply {
            imageLoader = GlideImageLoader()
            isShowCamera = true
            isMultiMode = false
            setFreeCrop(true, FreeCropImageView.CropMode.FREE)
            isSaveRectangle = true
            selectLimit = 1
            style = CropImageView.Style.RECTANGLE
        }
    }

    /**
     * Handles picks from both the job icon button and the step dialog's example-image button. In
     * both cases the picked file is compressed and uploaded as a multipart "file" part, and the
     * request code decides whether the returned URL becomes jobImgUrl or goes to the open step
     * dialog.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes, such as a cancelled pick, are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && (requestCode == REQUEST_CODE_IMAGE_PICKER_JOB_STEP_EXAMPLE_IMAGE
                        || requestCode == REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE)
            ) {
                // A missing extra, or one of another type, ends handling with no message.
                val images =
                    data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as? ArrayList<ImageItem> ?: return
                val imageItem: ImageItem = images[0]
                // The picked image is uploaded as a JPEG quality 30 copy. If decoding or encoding
                // fails, nothing is uploaded.
                val imageFile = ImageUtil.compressedCopy(this, BitmapFactory.decodeFile(imageItem.path))
                if (imageFile == null) {
                    Toast.makeText(this, "上传图片失败", Toast.LENGTH_LONG).show()
                    return
                }
                Toast.makeText(this, "上传图片中，请稍等", Toast.LENGTH_LONG).show()
                // The dialog shows the local file at once and keeps its progress bar visible until
                // the upload ends, whether it succeeds or fails.
                if (requestCode == REQUEST_CODE_IMAGE_PICKER_JOB_STEP_EXAMPLE_IMAGE) {
                    // If the dialog was dismissed, jobStepAlert is null and these calls do
                    // nothing, but the upload still runs.
                    jobStepAlert?.setLocalImagePath(imageItem.path)
                    jobStepAlert?.startImageUpload()
                    val requestFile: RequestBody = imageFile.asRequestBody(
                        "image/jpg".toMediaTypeOrNull()
                    )
                    val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                        "file",
                        imageFile.name,
                        requestFile
                    )
                    JobRequestHelper.uploadImageOss(body, object : BaseCallback() {
                        override fun onResponseSucceed(resultData: ResultData) {
                            // The returned url is kept in the dialog for confirm and also written
                            // into the dialog's image URL field.
                            val jsonObject = resultData.data as JSONObject
                            jobStepAlert?.setRemoteImageUrl(jsonObject.optString("url"))
                            Toast.makeText(
                                this@JobAppPublishActivity,
                                resultData.msg, Toast.LENGTH_LONG
                            ).show()
                            jobStepAlert?.endImageUpload()
                        }

                        override fun onResponseFailed() {
                            Toast.makeText(
                                this@JobAppPublishActivity,
                                "上传图片失败", Toast.LENGTH_LONG
                            ).show()
                            jobStepAlert?.endImageUpload()
                        }
                    })
                } else if (requestCode == REQUEST_CODE_IMAGE_PICKER_JOB_IMAGE) {
                    // The icon preview shows the local file straight away; jobImgUrl is set only
                    // once the upload succeeds.
                    Glide.with(this)
                        .load(imageItem.path)
                        .fitCenter()
                        .into(jobImage)
                    jobImageUploadProgressBar.visibility = View.VISIBLE
                    val requestFile: RequestBody = imageFile.asRequestBody(
                        "image/jpg".toMediaTypeOrNull()
                    )
                    val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                        "file",
                        imageFile.name,
                        requestFile
                    )
                    JobRequestHelper.uploadImageOss(body, object : BaseCallback() {
                        override fun onResponseSucceed(resultData: ResultData) {
                            jobImgUrl = (resultData.data as JSONObject)
                                .optString("url")
                            Toast.makeText(
                                this@JobAppPublishActivity,
                                resultData.msg, Toast.LENGTH_LONG
                            ).show()
                            jobImageUploadProgressBar.visibility = View.INVISIBLE
                        }

                        override fun onResponseFailed() {
                            // A failed upload clears jobImgUrl, so publishing is refused until
                            // another icon uploads, even though the preview still shows the picked
                            // file.
                            jobImgUrl = null
                            Toast.makeText(
                                this@JobAppPublishActivity,
                                "上传图片失败", Toast.LENGTH_LONG
                            ).show()
                            jobImageUploadProgressBar.visibility = View.INVISIBLE
                        }
                    })
                }
            } else {
                // Reached when the result carries items but data is null, or the request code is
                // neither of the two picker codes.
                Toast.makeText(this, "没有数据", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Dialog for adding or editing one step. It is an inner class so it can start the picker from
     * the activity and use the activity as the Glide context. stepTypeId picks which sections are
     * shown. stepData is null for a new step and is the list's own object when editing. Confirm
     * builds or updates the step and hands it to confirmListener.
     */
    inner class JobStepAlert(
        context: Context,
        private val stepTypeId: Int,
        var stepData: JobStepData? = null
    ) : BaseAlertDialog(context) {
        /**
         * URL of an example image whose upload finished while this dialog was open; null until
         * then.
         */
        private var remoteImageUrl: String? = null
        var confirmListener: ((JobStepData) -> Unit)? = null
        /**
         * Stays NONE until an action is added. A try-play step cannot be confirmed while it is
         * NONE, and no action is written for NONE.
         */
        private var actionType: JobActionType = JobActionType.NONE


        /**
         * Replaces the add-action button with the action form, records the action type and hides
         * the fields that type does not use. The id is matched against JobActionType type ids; an
         * id that matches none still shows the form but leaves actionType unchanged.
         */
        fun addAction(actionTypeId: Int) {
            findViewById<LinearLayout>(R.id.addActionLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.actionLayout).visibility = View.VISIBLE
            when {
                // Copy, download, install and open keeps the copy, download URL and default-app
                // fields, and hides the image, search and market fields.
                actionTypeId == JobActionType.COPY_DOWNLOAD_INSTALL_OPEN.typeId -> {
                    actionType = JobActionType.COPY_DOWNLOAD_INSTALL_OPEN
                    imageDownloadLayout.visibility = View.GONE
                    searchLayout.visibility = View.GONE
                    marketSelectLayout.visibility = View.GONE
                    marketTitle.visibility = View.GONE
                }
                // Market detail keeps the copy field and the market selection, and hides the
                // download URL, image, default-app and search fields.
                actionTypeId == JobActionType.OPEN_MARKET_DETAIL.typeId -> {
                    actionType = JobActionType.OPEN_MARKET_DETAIL
                    appDownloadUrlLayout.visibility = View.GONE
                    imageDownloadLayout.visibility = View.GONE
                    defaultAppLayout.visibility = View.GONE
                    searchLayout.visibility = View.GONE
                }
                // Market search keeps the search field and the market selection, and hides the
                // download URL, image, default-app and copy fields.
                actionTypeId == JobActionType.OPEN_MARKET_SEARCH.typeId -> {
                    actionType = JobActionType.OPEN_MARKET_SEARCH
                    appDownloadUrlLayout.visibility = View.GONE
                    imageDownloadLayout.visibility = View.GONE
                    defaultAppLayout.visibility = View.GONE
                    copyLayout.visibility = View.GONE
                }
                // Scan QR code and save image hide the same fields, keeping the image download and
                // copy fields.
                actionTypeId == JobActionType.SCAN_QR_CODE.typeId -> {
                    actionType = JobActionType.SCAN_QR_CODE
                    appDownloadUrlLayout.visibility = View.GONE
                    defaultAppLayout.visibility = View.GONE
                    searchLayout.visibility = View.GONE
                    marketSelectLayout.visibility = View.GONE
                    marketTitle.visibility = View.GONE
                }
                actionTypeId == JobActionType.SAVE_IMAGE.typeId -> {
                    actionType = JobActionType.SAVE_IMAGE
                    appDownloadUrlLayout.visibility = View.GONE
                    defaultAppLayout.visibility = View.GONE
                    searchLayout.visibility = View.GONE
                    marketSelectLayout.visibility = View.GONE
                    marketTitle.visibility = View.GONE
                }
            }
        }

        fun startImageUpload() {
            imageUploadProgressBar.visibility = View.VISIBLE
        }

        fun endImageUpload() {
            imageUploadProgressBar.visibility = View.INVISIBLE
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_job_step)
            // Clearing these flags lets the dialog's text fields take focus and the soft keyboard,
            // and the input mode shows the keyboard when the dialog opens.
            window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // tryPlayLayout stays visible only for DESC_TRY_PLAY, and addExampleImageLayout only
            // for DESC_IMAGE and DESC_VERIFY_IMAGE. A type that matches none keeps every section
            // and leaves the title unchanged.
            when (stepTypeId) {
                JobStepType.DESC.typeId -> {
                    title.text = JobStepType.DESC.typeName
                    tryPlayLayout.visibility = View.GONE
                    addExampleImageLayout.visibility = View.GONE
                }
                JobStepType.DESC_IMAGE.typeId -> {
                    title.text = JobStepType.DESC_IMAGE.typeName
                    tryPlayLayout.visibility = View.GONE
                }
                JobStepType.DESC_VERIFY_TEXT.typeId -> {
                    title.text = JobStepType.DESC_VERIFY_TEXT.typeName
                    tryPlayLayout.visibility = View.GONE
                    addExampleImageLayout.visibility = View.GONE
                }
                JobStepType.DESC_VERIFY_IMAGE.typeId -> {
                    title.text = JobStepType.DESC_VERIFY_IMAGE.typeName
                    tryPlayLayout.visibility = View.GONE
                }
                JobStepType.DESC_TRY_PLAY.typeId -> {
                    title.text = JobStepType.DESC_TRY_PLAY.typeName
                    addExampleImageLayout.visibility = View.GONE
                }
            }
            // The picker result comes back to the activity's onActivityResult, which reaches this
            // dialog through jobStepAlert.
            addExampleImageButton.setOnClickListener {
                startActivityForResult(
                    SingleTopIntent(
                        this@JobAppPublishActivity,
                        ImageGridActivity::class.java
                    ), REQUEST_CODE_IMAGE_PICKER_JOB_STEP_EXAMPLE_IMAGE
                )
            }
            // The action spinner position is used directly as the JobActionType type id.
            addActionButton.setOnClickListener {
                addAction(actionSpinner.selectedItemPosition)
            }
            // When editing, the fields are filled from the step. addAction runs first so that the
            // action form and actionType match the stored action.
            stepData?.apply {
                stepDetailDescEditText.setText(stepDesc)
                playTimeEditText.setText(playTime.toString())
                if (imageUrl.isNotEmpty()) {
                    Glide.with(this@JobAppPublishActivity)
                        .load(imageUrl)
                        .fitCenter()
                        .into(addedExampleImage)
                }
                action?.apply {
                    addAction(type)
                    actionDescEditText.setText(desc)
                    copyEditText.setText(userCopy)
                    searchEditText.setText(userSearch)
                    appNameEditText.setText(userAppName)
                    packageNameEditText.setText(userPackageName)
                    apkUrlEditText.setText(userApkUrl)
                    imgUrlEditText.setText(userImageUrl)
                    // Market packageIds 1 to 4 map to the four checkboxes, matching the ids that
                    // confirm writes.
                    marketList?.forEach {
                        when (it.packageId) {
                            1 -> {
                                huaweiMarketCheckBox.isChecked = true
                            }
                            2 -> {
                                vivoMarketCheckBox.isChecked = true
                            }
                            3 -> {
                                oppoMarketCheckBox.isChecked = true
                            }
                            4 -> {
                                xiaomiMarketCheckBox.isChecked = true
                            }
                        }
                    }
                }
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
            confirmButton.setOnClickListener {
                // A try-play step must have an action before it can be saved.
                if (stepTypeId == JobStepType.DESC_TRY_PLAY.typeId
                    && actionType == JobActionType.NONE
                ) {
                    Toast.makeText(
                        this@JobAppPublishActivity,
                        "试玩类型步骤必须包含动作", Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
                // A new step is created on the first confirm only. Its description is taken from
                // the field on every confirm.
                if (stepData == null) {
                    stepData = JobStepData(
                        stepTypeId,
                        stepDetailDescEditText.editableText.toString()
                    )
                }
                stepData!!.stepDesc = stepDetailDescEditText.editableText.toString()
                // An empty play-time field is stored as 0.
                if (playTimeEditText.editableText.toString().isEmpty()) {
                    stepData!!.playTime = 0
                } else {
                    stepData!!.playTime = playTimeEditText.editableText.toString().toInt()
                }
                // imageUrl is replaced only by an upload finished while this dialog is open;
                // otherwise it keeps its current value.
                stepData!!.imageUrl = remoteImageUrl ?: stepData!!.imageUrl
                // The action is rebuilt from the fields whenever an action type is set. With NONE,
                // any action already on stepData is left as it is.
                if (actionType != JobActionType.NONE) {
                    val action = JobActionData(
                        type = actionType.typeId,
                        desc = actionDescEditText.editableText.toString(),
                        userCopy = copyEditText.editableText.toString(),
                        userSearch = searchEditText.editableText.toString(),
                        userAppName = appNameEditText.editableText.toString(),
                        userPackageName = packageNameEditText.editableText.toString(),
                        userApkUrl = apkUrlEditText.editableText.toString(),
                        userImageUrl = imgUrlEditText.editableText.toString()
                    )
                    // Markets are added in checkbox order, so the list is ordered by packageId
                    // from 1 to 4.
                    val markets = mutableListOf<JobMarketData>()
                    if (huaweiMarketCheckBox.isChecked) {
                        markets.add(
                            JobMarketData(
                                1,
                                "huawei",
                                "com.huawei.appmarket",
                                "https://apk-files.example/amaket/com.huawei.appmarket.2007011605.apk"
                            )
                        )
                    }
                    if (vivoMarketCheckBox.isChecked) {
                        markets.add(
                            JobMarketData(
                                2,
                                "vivo",
                                "com.bbk.appstore",
                                "https://apk-files.example/amaket/vivo.apk"
                            )
                        )
                    }
                    if (oppoMarketCheckBox.isChecked) {
                        markets.add(
                            JobMarketData(
                                3,
                                "oppo",
                                "com.oppo.market",
                                "https://apk-files.example/amaket/oppo.apk"
                            )
                        )
                    }
                    if (xiaomiMarketCheckBox.isChecked) {
                        markets.add(
                            JobMarketData(
                                4,
                                "xiaomi",
                                "com.huawei.appmarket",
                                "https://apk-files.example/amaket/xiaomi.apk"
                            )
                        )
                    }
                    action.marketList = markets
                    stepData!!.action = action
                }
                // For an edited step this is the list's own object, already changed above; for a
                // new step the listener appends it to the list.
                confirmListener?.invoke(stepData!!)
                dismiss()
            }
        }


        /**
         * Shows the picked local file as the example image before its upload ends.
         */
        fun setLocalImagePath(path: String) {
            Glide.with(this@JobAppPublishActivity)
                .load(path)
                .fitCenter()
                .into(addedExampleImage)
        }

        /**
         * Keeps the uploaded URL for confirm and writes it into the image URL field of the action
         * form.
         */
        fun setRemoteImageUrl(url: String) {
            this.remoteImageUrl = url
            imgUrlEditText.setText(remoteImageUrl, TextView.BufferType.EDITABLE)
        }
    }
}
