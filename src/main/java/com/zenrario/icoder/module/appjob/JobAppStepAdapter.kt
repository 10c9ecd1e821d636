/*
 * Shows a job's steps as RecyclerView rows, with one layout per step type, and wires each row's
 * action button to open, download, install or save something. onCreateViewHolder picks the holder
 * class from getItemViewType, which is the step's stepType. onBindViewHolder fills that holder and
 * writes verification results back into the shared JobStepData objects in jobStepList. Whenever a
 * step's verified state may change, the adapter asks a hosting JobAppDetailActivity to refresh its
 * commit button. Image verification spans two calls: a row tap starts the picker and remembers the
 * step, and setVerifiedImageUrl later completes that same step.
 */
package com.zenrario.icoder.module.appjob

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calritra.walker.modules.job.app.JobActionType
import com.calritra.walker.modules.job.app.JobStepType
import com.lzy.imagepicker.ui.ImageGridActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.OnItemClickListener
import com.zenrario.icoder.common.SingleTopIntent
import com.zenrario.icoder.common.view.BaseAlertDialog
import com.zenrario.icoder.module.appjob.bean.JobStepData
import com.zenrario.icoder.module.task.view.ImagePreviewAlert

import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.common.utils.ImageUtil

/**
 * Holds the step list by reference, so removals and verification edits made here are seen by
 * whoever passed the list in. isPublishMode only adds the per-row delete control. activity is used
 * for image loading, dialogs, toasts, starting the picker and the commit-button callback.
 */
class JobAppStepAdapter(var jobStepList: MutableList<JobStepData>, private val isPublishMode: Boolean = false, private val activity: BaseActivity)
    : RecyclerView.Adapter<JobAppStepAdapter.JobStepBaseHolder>() {

    companion object {
        /**
         * MMKV key for the persisted opt-out of the install tips dialog. It is written by
         * InstallTipsAlert's second button and read on every install tap.
         */
        const val MMKV_KEY_DO_NOT_SHOW_INSTALL_TIPS_ALERT = "MMKV_KEY_DO_NOT_SHOW_INSTALL_TIPS_ALERT"
    }

    /**
     * Per-adapter flag. Once this adapter has shown the tips dialog, later install taps go
     * straight to installApp, even if the persisted opt-out was never chosen.
     */
    private var hasShownInstallTipsAlert = false
    /**
     * Step whose verification image is being picked. It is set when an empty image slot is tapped
     * and read by setVerifiedImageUrl. Only one step is tracked, so tapping a second slot before a
     * result arrives sends that result to the second step.
     */
    private var imageVerifyingJobStep: JobStepData? = null

    /**
     * Receives whole-row taps together with the position captured at bind time.
     */
    var listener: OnItemClickListener? = null
    /**
     * Main-looper handler handed to JobAppHelper.downloadApk along with listeners whose callbacks
     * update views.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getItemCount(): Int {
        return jobStepList.size
    }

    /**
     * The step type doubles as the view type, so these values must be the typeId constants
     * onCreateViewHolder switches on; any other value gets the plain info layout.
     */
    override fun getItemViewType(position: Int): Int {
        return jobStepList[position].stepType
    }

    /**
     * Completes the image flow started in the DESC_VERIFY_IMAGE binding. The URL and verified flag
     * go onto imageVerifyingJobStep, then the commit button and every row refresh, so that row
     * switches to its uploaded-image state. If no step was remembered, nothing is marked but the
     * refresh still runs.
     */
    fun setVerifiedImageUrl(verifiedImageUrl: String) {
        imageVerifyingJobStep?.verifyImageUrl = verifiedImageUrl
        imageVerifyingJobStep?.verified = true
        if (activity is JobAppDetailActivity) {
            activity.updateCommitButton()
        }
        this.notifyDataSetChanged()
    }

    /**
     * Binding runs in two stages inside one try: first the content for the step type, then the
     * action button for the action type. Any exception, including the explicit
     * NullPointerException throws below, stops the rest of this row's binding and is only printed,
     * so the row keeps whatever was set before the throw.
     */
    override fun onBindViewHolder(holder: JobStepBaseHolder, position: Int) {
        try {
            // The delete control is only made visible here. Outside publish mode its visibility is
            // whatever the layout declares.
            if (isPublishMode) {
                holder.deleteStepImageView.visibility = View.VISIBLE
                holder.deleteStepImageView.setOnClickListener {
                    // Removes by the position captured at this bind and rebinds every row, so the
                    // following steps renumber. For example, deleting step 2 of 4 makes the old
                    // step 3 show index 2.
                    jobStepList.removeAt(position)
                    notifyDataSetChanged()
                }
            }
            val jobStep = jobStepList[position]
            // Positions are zero-based, so the first row shows 1.
            holder.stepIndexTextView.text = (position + 1).toString()
            holder.stepDescTextView.text = jobStep.stepDesc
            val stepType = jobStep.stepType
            when (stepType) {
                // Plain description steps need nothing beyond the index and text set above.
                JobStepType.DESC.typeId -> {

                }
                JobStepType.DESC_IMAGE.typeId -> {
                    if (holder is JobStepImageHolder) {
                        Glide.with(activity)
                                .load(jobStep.imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.exampleImage)
                        // Tapping the example image opens a full preview of the same URL.
                        holder.exampleImage.setOnClickListener {
                            ImagePreviewAlert(activity, jobStep.imageUrl).show()
                        }
                    }
                }
                JobStepType.DESC_TRY_PLAY.typeId -> {
                    if (holder is JobStepTryPlayHolder) {
                        // playTime and playedTime are compared in seconds; the usage time on the
                        // next line is divided by 1000 for that.
                        val playTime = jobStep.playTime
                        // A try-play step needs an action for its package name. Without one this
                        // throws, and the catch skips the rest of the binding, including the
                        // action button.
                        val action = jobStep.action ?: throw NullPointerException()
                        // Takes the visible time of the target package over the window from now
                        // minus 86,400,000 ms (24 hours) up to now. Integer division by 1000 then
                        // turns milliseconds into whole seconds.
                        val playedTime = UsageStatsUtil.getAppVisibleTime(activity, action.userPackageName, System.currentTimeMillis() - 86400000, System.currentTimeMillis()) / 1000
                        // Example: with playTime 60, 45 played seconds show 45 with 15 remaining.
                        // 70 played seconds show 60 with 0 remaining and mark the step verified.
                        // Reaching the target is only detected when this row is bound again.
                        if (playedTime >= playTime) {
                            holder.playedTime.text = "已试玩${playTime}秒,还需试玩"
                            holder.playRestTime.text = "0"
                            jobStep.verified = true
                            if (activity is JobAppDetailActivity) {
                                activity.updateCommitButton()
                            }
                        } else {
                            holder.playedTime.text = "已试玩${playedTime}秒,还需试玩"
                            holder.playRestTime.text = (playTime - playedTime).toString()
                        }
                    }
                }
                JobStepType.DESC_VERIFY_TEXT.typeId -> {
                    if (holder is JobStepUploadTextHolder) {
                        (holder.answerEditText.tag as? TextWatcher)?.let { holder.answerEditText.removeTextChangedListener(it) }
                        val answerWatcher = object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {

                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                // Any non-empty text counts as verified. Clearing the field
                                // unmarks the step and stores an empty string.
                                jobStep.verified = !(s == null || s.isEmpty())
                                jobStep.verifyText = s?.toString() ?: ""
                                if (activity is JobAppDetailActivity) {
                                    activity.updateCommitButton()
                                }
                            }

                        }
                        holder.answerEditText.addTextChangedListener(answerWatcher)
                        // Stored after adding so the next bind of this holder can find and remove
                        // exactly this watcher.
                        holder.answerEditText.tag = answerWatcher
                        // A saved answer is restored when non-empty, otherwise the field is cleared.
                        // setText also fires the watcher above, which re-marks the step verified.
                        if (jobStep.verifyText.isNotEmpty()) {
                            holder.answerEditText.setText(jobStep.verifyText)
                        } else {
                            holder.answerEditText.setText("")
                        }
                    }
                }
                JobStepType.DESC_VERIFY_IMAGE.typeId -> {
                    if (holder is JobStepUploadImageHolder) {
                        Glide.with(activity)
                                .load(jobStep.imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.exampleImage)
                        holder.exampleImage.setOnClickListener {
                            ImagePreviewAlert(activity, jobStep.imageUrl).show()
                        }
                        // An empty verifyImageUrl means no image yet. The row shows the add
                        // placeholder, hides delete and progress, and clears any image left over
                        // from a recycled row.
                        if (jobStep.verifyImageUrl.isEmpty()) {
                            holder.imageUploadProgressBar.visibility = View.INVISIBLE
                            holder.deleteImageView.visibility = View.INVISIBLE
                            holder.addIcon.visibility = View.VISIBLE
                            holder.addDesc.visibility = View.VISIBLE
                            holder.verifiedImage.setImageDrawable(null)
                            holder.verifiedImage.isClickable = true
                            holder.verifiedImage.setOnClickListener(View.OnClickListener {
                                // Disabling the slot blocks a second picker launch until the row
                                // is rebound. The progress bar shown next stays visible until a
                                // rebind sets it back to INVISIBLE.
                                holder.verifiedImage.isClickable = false
                                // The picker is started from the activity with request code 1024,
                                // so its result is delivered to the activity and not to this
                                // adapter.
                                activity.startActivityForResult(SingleTopIntent(activity, ImageGridActivity::class.java), 1024)
                                holder.imageUploadProgressBar.visibility = View.VISIBLE
                                // Remembered after launch so setVerifiedImageUrl knows which step
                                // the picked image belongs to.
                                imageVerifyingJobStep = jobStep
                            })
                        } else {
                            // With an image present, tapping the slot previews the uploaded image
                            // instead of launching the picker.
                            holder.imageUploadProgressBar.visibility = View.INVISIBLE
                            holder.deleteImageView.visibility = View.VISIBLE
                            holder.addIcon.visibility = View.INVISIBLE
                            holder.addDesc.visibility = View.INVISIBLE
                            Glide.with(activity)
                                    .load(jobStep.verifyImageUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder.verifiedImage)
                            holder.verifiedImage.setOnClickListener {
                                ImagePreviewAlert(activity, jobStep.verifyImageUrl).show()
                            }
                            holder.verifiedImage.isClickable = true
                            holder.deleteImageView.setOnClickListener {
                                // Deleting the image returns the step to its empty, unverified
                                // state, and the full rebind shows the placeholder again.
                                jobStep.verifyImageUrl = ""
                                jobStep.verified = false
                                notifyDataSetChanged()
                                if (activity is JobAppDetailActivity) {
                                    activity.updateCommitButton()
                                }
                            }
                        }
                    }
                }
            }
            // Both views are restored before the action switch because the else branch hides them
            // and holders are recycled across steps.
            holder.actionProgressBar.visibility = View.VISIBLE
            holder.actionButton.visibility = View.VISIBLE
            // Registered before the action switch, because several branches return from this
            // method early.
            holder.itemView.setOnClickListener { view -> listener?.onClick(view, position) }
            val action = jobStep.action
            // A null action also falls through to the else branch and hides the button.
            when (action?.type) {
                JobActionType.OPEN_MARKET_SEARCH.typeId -> {
                    // Each market in list order reconfigures the button, so a later market
                    // overwrites an earlier one. The return leaves onBindViewHolder entirely, so
                    // the first installed market wins. If none is installed, the last market in
                    // the list decides the label and the click.
                    action.marketList?.forEach { market ->
                        if (JobAppHelper.isPackageExist(market.packageName)) {
                            holder.actionButton.text = "打开应用市场"
                            holder.actionButton.setOnClickListener {
                                // This branch was entered with the search type, so unless
                                // action.type changes later, the click opens the market search
                                // with userSearch.
                                if (action.type == JobActionType.OPEN_MARKET_DETAIL.typeId) {
                                    JobAppHelper.openMarketDetail(activity, market.packageName, action.userPackageName)
                                } else {
                                    JobAppHelper.openMarketSearch(activity, market.packageName, action.userSearch)
                                }

                            }
                            return
                        } else {
                            // A downloaded APK file for this market means the next step is
                            // installing it instead of downloading it again.
                            if (JobAppHelper.getDownloadApkFile(activity, market.apkUrl) != null) {
                                holder.actionButton.text = "安装应用"
                                holder.actionButton.setOnClickListener {
                                    // The dialog is skipped if the persisted opt-out is set or
                                    // this adapter already showed it. The APK file is looked up
                                    // again at click time.
                                    if (HBMMKV.getBoolean(MMKV_KEY_DO_NOT_SHOW_INSTALL_TIPS_ALERT, false) || hasShownInstallTipsAlert) {
                                        JobAppHelper.installApp(activity, JobAppHelper.getDownloadApkFile(activity, market.apkUrl) ?: throw NullPointerException())
                                    } else {
                                        // Set before showing, so a second tap while the dialog is
                                        // open goes straight to the install.
                                        hasShownInstallTipsAlert = true
                                        // The dialog holds the install call and runs it from
                                        // either of its buttons.
                                        InstallTipsAlert(activity) {
                                            JobAppHelper.installApp(activity, JobAppHelper.getDownloadApkFile(activity, market.apkUrl) ?: throw NullPointerException())
                                        }.show()
                                    }
                                }
                            } else {
                                holder.actionButton.text = "下载应用市场"
                                holder.actionButton.setOnClickListener {
                                    // While downloading, the button is disabled and loses its
                                    // background, and progress starts at 0.
                                    holder.actionButton.text = "下载应用市场中.."
                                    holder.actionButton.isClickable = false
                                    holder.actionButton.background = null
                                    holder.actionProgressBar.progress = 0
                                    JobAppHelper.downloadApk(activity, market.apkUrl, object : JobAppHelper.DownloadListener {
                                        override fun onSucceed() {
                                            holder.actionProgressBar.progress = 100
                                            // Success and failure both restore the button and
                                            // rebind every row, and the label is then recomputed
                                            // from what getDownloadApkFile reports.
                                            holder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                                            holder.actionButton.isClickable = true
                                            notifyDataSetChanged()
                                            Toast.makeText(activity, "下载成功，请点击安装应用继续任务", Toast.LENGTH_LONG).show()
                                        }

                                        override fun onProgressChanged(progress: Float) {
                                            // The listener reports a fraction, scaled here to
                                            // percent; for example, 0.37 becomes 37.
                                            holder.actionProgressBar.progress = (progress * 100).toInt()
                                        }

                                        override fun onFailed() {
                                            holder.actionProgressBar.progress = 100
                                            holder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                                            holder.actionButton.isClickable = true
                                            notifyDataSetChanged()
                                            Toast.makeText(activity, "下载失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                                        }

                                    }, handler)
                                }
                            }
                        }
                    }
                }
                // Same flow as the search branch, but here the type matched the detail value, so
                // the open click goes to openMarketDetail with userPackageName.
                JobActionType.OPEN_MARKET_DETAIL.typeId -> {
                    action.marketList?.forEach { market ->
                        if (JobAppHelper.isPackageExist(market.packageName)) {
                            holder.actionButton.text = "打开应用市场"
                            holder.actionButton.setOnClickListener {
                                if (action.type == JobActionType.OPEN_MARKET_DETAIL.typeId) {
                                    JobAppHelper.openMarketDetail(activity, market.packageName, action.userPackageName)
                                } else {
                                    JobAppHelper.openMarketSearch(activity, market.packageName, action.userSearch)
                                }

                            }
                            return
                        } else {
                            if (JobAppHelper.getDownloadApkFile(activity, market.apkUrl) != null) {
                                holder.actionButton.text = "安装应用"
                                holder.actionButton.setOnClickListener {
                                    if (HBMMKV.getBoolean(MMKV_KEY_DO_NOT_SHOW_INSTALL_TIPS_ALERT, false) || hasShownInstallTipsAlert) {
                                        JobAppHelper.installApp(activity, JobAppHelper.getDownloadApkFile(activity, market.apkUrl) ?: throw NullPointerException())
                                    } else {
                                        hasShownInstallTipsAlert = true
                                        InstallTipsAlert(activity) {
                                            JobAppHelper.installApp(activity, JobAppHelper.getDownloadApkFile(activity, market.apkUrl) ?: throw NullPointerException())
                                        }.show()
                                    }
                                }
                            } else {
                                // Same market-download flow as in the search branch, with its own
                                // captured holder and market.
                                holder.actionButton.text = "下载应用市场"
                                holder.actionButton.setOnClickListener {
                                    holder.actionButton.text = "下载应用市场中.."
                                    holder.actionButton.isClickable = false
                                    holder.actionButton.background = null
                                    holder.actionProgressBar.progress = 0
                                    JobAppHelper.downloadApk(activity, market.apkUrl, object : JobAppHelper.DownloadListener {
                                        override fun onSucceed() {
                                            holder.actionProgressBar.progress = 100
                                            holder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                                            holder.actionButton.isClickable = true
                                            notifyDataSetChanged()
                                            Toast.makeText(activity, "下载成功，请点击安装应用继续任务", Toast.LENGTH_LONG).show()
                                        }

                                        override fun onProgressChanged(progress: Float) {
                                            holder.actionProgressBar.progress = (progress * 100).toInt()
                                        }

                                        override fun onFailed() {
                                            holder.actionProgressBar.progress = 100
                                            holder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                                            holder.actionButton.isClickable = true
                                            notifyDataSetChanged()
                                            Toast.makeText(activity, "下载失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                                        }

                                    }, handler)
                                }
                            }
                        }
                    }
                }
                // Checks the target app itself instead of a market. If it is installed the button
                // opens it; if its APK is downloaded the button installs it; otherwise the button
                // downloads it from userApkUrl.
                JobActionType.COPY_DOWNLOAD_INSTALL_OPEN.typeId -> {
                    if (HBAppInfoUtil.isPackageExist(action.userPackageName)) {
                        holder.actionButton.text = "打开应用"
                        holder.actionButton.setOnClickListener {
                            // Only try-play steps need usage access, because their played time is
                            // read from usage stats. Without it, the dialog is shown in place of
                            // opening the app.
                            if (stepType == JobStepType.DESC_TRY_PLAY.typeId && !UsageStatsUtil.hasUsageStatsPermission(activity)) {
                                OpenUsageStatsAlert(activity).show()
                                return@setOnClickListener
                            }
                            // openApp reports whether the launch worked, and a toast tells the
                            // user either way.
                            val success = JobAppHelper.openApp(action.userPackageName, activity)
                            if (success) {
                                Toast.makeText(activity, "请按照要求完成任务吧~", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(activity, "打开应用失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        // No downloaded file yet, so the button offers the download. The else
                        // branch offers the install once the file exists.
                        if (JobAppHelper.getDownloadApkFile(activity, action.userApkUrl) == null) {
                            holder.actionButton.text = "下载应用"
                            holder.actionButton.setOnClickListener {
                                holder.actionButton.text = "下载应用中.."
                                holder.actionButton.isClickable = false
                                holder.actionButton.background = null
                                holder.actionProgressBar.progress = 0
                                // Same progress and restore handling as the market downloads
                                // above, but for the target app's own APK.
                                JobAppHelper.downloadApk(activity, action.userApkUrl, object : JobAppHelper.DownloadListener {
                                    override fun onSucceed() {
                                        holder.actionProgressBar.progress = 100
                                        holder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                                        holder.actionButton.isClickable = true
                                        notifyDataSetChanged()
                                        Toast.makeText(activity, "下载成功，请点击安装应用继续任务", Toast.LENGTH_LONG).show()
                                    }

                                    override fun onProgressChanged(progress: Float) {
                                        holder.actionProgressBar.progress = (progress * 100).toInt()
                                    }

                                    override fun onFailed() {
                                        holder.actionProgressBar.progress = 100
                                        holder.actionButton.setBackgroundResource(R.drawable.shape_arc_rect_deep_green)
                                        holder.actionButton.isClickable = true
                                        notifyDataSetChanged()
                                        Toast.makeText(activity, "下载失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                                    }

                                }, handler)
                            }
                        } else {
                            holder.actionButton.text = "安装应用"
                            holder.actionButton.setOnClickListener {
                                // Same install gating as the market branches: the persisted
                                // opt-out or this adapter's flag skips the tips dialog.
                                if (HBMMKV.getBoolean(MMKV_KEY_DO_NOT_SHOW_INSTALL_TIPS_ALERT, false) || hasShownInstallTipsAlert) {
                                    JobAppHelper.installApp(activity, JobAppHelper.getDownloadApkFile(activity, action.userApkUrl)
                                            ?: throw NullPointerException())
                                } else {
                                    hasShownInstallTipsAlert = true
                                    InstallTipsAlert(activity) {
                                        JobAppHelper.installApp(activity, JobAppHelper.getDownloadApkFile(activity, action.userApkUrl)
                                                ?: throw NullPointerException())
                                    }.show()
                                }
                            }
                        }
                    }
                }
                // If the target app is already installed, the row just opens it and returns,
                // skipping the QR code button.
                JobActionType.SCAN_QR_CODE.typeId -> {
                    if (HBAppInfoUtil.isPackageExist(action.userPackageName)) {
                        holder.actionButton.text = "打开应用"
                        holder.actionButton.setOnClickListener {
                            if (stepType == JobStepType.DESC_TRY_PLAY.typeId && !UsageStatsUtil.hasUsageStatsPermission(activity)) {
                                OpenUsageStatsAlert(activity).show()
                                return@setOnClickListener
                            }
                            val success = JobAppHelper.openApp(action.userPackageName, activity)
                            if (success) {
                                Toast.makeText(activity, "请按照要求完成任务吧~", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(activity, "打开应用失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                            }
                        }
                        return
                    }

                    // Reached only when the target app is not installed.
                    holder.actionButton.text = "扫描二维码"
                    holder.actionButton.setOnClickListener {
                        // The code image is saved first, and scanning is only tried after the save
                        // succeeds.
                        JobAppHelper.saveImage(activity, action.userImageUrl, object : ImageUtil.DownloadListener {
                            override fun onSucceed() {
                                Toast.makeText(activity, "图片保存成功", Toast.LENGTH_LONG).show()
                                // The second scanner helper is called only when the first returns
                                // false. If both return false, the user is asked to scan manually.
                                if (JobAppHelper.openWeixinScan(activity) || JobAppHelper.openAliPayScan(activity)) {
                                    //打开成功
                                } else {
                                    Toast.makeText(activity, "请检查手机是否安装了微信，或手动扫描二维码", Toast.LENGTH_LONG).show()
                                }

                            }

                            override fun onFailed() {
                                Toast.makeText(activity, "图片保存失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                            }

                        })
                    }

                }
                // As in the QR-code branch, an installed target app puts the row in open mode and
                // skips the save button.
                JobActionType.SAVE_IMAGE.typeId -> {
                    if (HBAppInfoUtil.isPackageExist(action.userPackageName)) {
                        holder.actionButton.text = "打开应用"
                        holder.actionButton.setOnClickListener {
                            if (stepType == JobStepType.DESC_TRY_PLAY.typeId && !UsageStatsUtil.hasUsageStatsPermission(activity)) {
                                OpenUsageStatsAlert(activity).show()
                                return@setOnClickListener
                            }
                            val success = JobAppHelper.openApp(action.userPackageName, activity)
                            if (success) {
                                Toast.makeText(activity, "请按照要求完成任务吧~", Toast.LENGTH_LONG).show()
                            } else {
                                Toast.makeText(activity, "打开应用失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                            }
                        }
                        return
                    }

                    holder.actionButton.text = "保存图片"
                    holder.actionButton.setOnClickListener {
                        // Saving is the whole action here; the toast only reports the outcome.
                        JobAppHelper.saveImage(activity, action.userImageUrl, object : ImageUtil.DownloadListener {
                            override fun onSucceed() {
                                Toast.makeText(activity, "图片保存成功了，快去完成任务吧", Toast.LENGTH_LONG).show()
                            }

                            override fun onFailed() {
                                Toast.makeText(activity, "图片保存失败了，请联系客服或手动完成任务", Toast.LENGTH_LONG).show()
                            }

                        })
                    }
                }
                else -> {
                    // Unknown or missing action types leave the row with no button and no progress
                    // bar.
                    holder.actionProgressBar.visibility = View.GONE
                    holder.actionButton.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // Exceptions are only logged, so a failing row stays partly bound and the list keeps
            // working.
            e.printStackTrace()
        }
    }

    /**
     * viewType is the stepType from getItemViewType. Each known type inflates its own layout.
     * Unknown values get the info layout, whose holder matches none of the type checks in
     * onBindViewHolder, so only the shared fields are filled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobStepBaseHolder {
        return when (viewType) {
            JobStepType.DESC.typeId -> {
                JobStepInfoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_job_step_info, parent, false))
            }
            JobStepType.DESC_IMAGE.typeId -> {
                JobStepImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_job_step_image, parent, false))
            }
            JobStepType.DESC_TRY_PLAY.typeId -> {
                JobStepTryPlayHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_job_step_try_play, parent, false))
            }
            JobStepType.DESC_VERIFY_TEXT.typeId -> {
                JobStepUploadTextHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_job_step_upload_info, parent, false))
            }
            JobStepType.DESC_VERIFY_IMAGE.typeId -> {
                JobStepUploadImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_job_step_upload_image, parent, false))
            }
            else -> {
                JobStepInfoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_job_step_info, parent, false))
            }
        }
    }

    /**
     * Views that every step layout is bound through: index, description, action button with its
     * progress bar, and the delete control. Unlike those in JobStepUploadImageHolder, these
     * lookups are not asserted non-null.
     */
    open inner class JobStepBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stepIndexTextView = itemView.findViewById<TextView>(R.id.stepIndex)
        val stepDescTextView = itemView.findViewById<TextView>(R.id.stepDesc)
        val actionProgressBar = itemView.findViewById<ProgressBar>(R.id.actionProgressBar)
        val actionButton = itemView.findViewById<Button>(com.renletor.skillexchange.R.id.actionButton)
        val deleteStepImageView = itemView.findViewById<ImageView>(R.id.deleteStepImageView)
    }

    inner class JobStepInfoHolder(itemView: View) : JobStepBaseHolder(itemView)

    inner class JobStepImageHolder(itemView: View) : JobStepBaseHolder(itemView) {
        val exampleImage = itemView.findViewById<ImageView>(R.id.exampleImage)
    }

    inner class JobStepTryPlayHolder(itemView: View) : JobStepBaseHolder(itemView) {
        /**
         * Shows the played seconds (capped at the target) and the seconds still to play.
         */
        val playedTime = itemView.findViewById<TextView>(R.id.playedTime)
        val playRestTime = itemView.findViewById<TextView>(R.id.playRestTime)
    }

    inner class JobStepUploadTextHolder(itemView: View) : JobStepBaseHolder(itemView) {
        /**
         * Carries a TextWatcher in its tag between binds.
         */
        val answerEditText = itemView.findViewById<EditText>(R.id.answerEditText)
    }

    inner class JobStepUploadImageHolder(itemView: View) : JobStepBaseHolder(itemView) {
        /**
         * The !! makes construction fail at once if the upload-image layout lacks any of these
         * views.
         */
        val imageUploadProgressBar = itemView.findViewById<ProgressBar>(com.renletor.skillexchange.R.id.imageUploadProgressBar)!!
        val deleteImageView = itemView.findViewById<ImageView>(R.id.deleteImageView)
        val exampleImage = itemView.findViewById<ImageView>(R.id.exampleImage)!!
        val verifiedImage = itemView.findViewById<ImageView>(R.id.verifiedImage)!!
        val addIcon = itemView.findViewById<ImageView>(R.id.addIcon)!!
        val addDesc = itemView.findViewById<TextView>(R.id.addDesc)!!
    }

    /**
     * confirmListener holds the install call supplied by the adapter's install handlers; the
     * dialog itself never installs anything.
     */
    inner class InstallTipsAlert(context: Context, val confirmListener: () -> Unit) : BaseAlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_install_tips)
            // The HBDeviceUtil checks are tried in order, and the first match picks both the
            // illustration and the word passed into the install_tips string. The fallback keeps
            // the layout's default image.
            if (HBDeviceUtil.isHuawei()) {
                findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.icon_install_tips_huawei)
                findViewById<TextView>(R.id.vInstallTipTitle).text = context.getString(R.string.install_tips, "继续安装")
            } else if (HBDeviceUtil.isVIVO()) {
                findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.icon_install_tips_vivo)
                findViewById<TextView>(R.id.vInstallTipTitle).text = context.getString(R.string.install_tips, "继续安装")
            } else if (HBDeviceUtil.isOPPO()) {
                findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.icon_install_tips_oppo)
                findViewById<TextView>(R.id.vInstallTipTitle).text = context.getString(R.string.install_tips, "继续安装")
            } else if (HBDeviceUtil.isXiaomi()) {
                findViewById<ImageView>(R.id.ivWithdrawStatus).setImageResource(R.drawable.icon_install_tips_xiaomi)
                findViewById<TextView>(R.id.vInstallTipTitle).text = context.getString(R.string.install_tips, "安装")
            } else {
                findViewById<TextView>(R.id.vInstallTipTitle).text = context.getString(R.string.install_tips, "安装")
            }
            // Both buttons go on to the install. This one dismisses only for now: the alert can
            // still appear again in a new adapter instance.
            findViewById<TextView>(R.id.btnIKnown).setOnClickListener {
                dismiss()
                confirmListener()
            }
            findViewById<TextView>(R.id.btnIKnownNotTips).setOnClickListener {
                // Persisting the opt-out makes every later install tap, in any adapter instance,
                // skip this dialog.
                HBMMKV.putBoolean(MMKV_KEY_DO_NOT_SHOW_INSTALL_TIPS_ALERT, true)
                dismiss()
                confirmListener()
            }
        }


    }

    /**
     * Shown from the open-app click of a try-play step when usage access is missing. Its button
     * opens the system usage-access settings and closes the dialog without opening the app.
     */
    inner class OpenUsageStatsAlert(context: Context) : BaseAlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.alert_open_usage_stats)
            findViewById<TextView>(R.id.btnOpenNow).setOnClickListener {
                UsageStatsUtil.startUsageStatsSetting(context)
                dismiss()
            }
        }
    }
}
