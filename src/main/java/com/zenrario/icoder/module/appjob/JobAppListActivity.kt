/*
 * Fetches trial jobs from the server for the job type picked in a five-tab grid and shows the ones
 * that pass local checks in a three-column grid, with a banner for a job in progress. onCreate
 * fills the fixed type list, wires both adapters, the pull-to-refresh and the admin buttons, then
 * loads the list. onResume shows or hides the admin buttons, clears the usage-stats cache and
 * loads again. getJobList filters each response by the installed and opened state of its package
 * and by job status, then refreshes the banner, the grid and the empty view. Both inner adapters
 * read the activity's jobTypeDataList, jobList and selectJobType directly, so any change to those
 * must be followed by a notify call.
 */
package com.zenrario.icoder.module.appjob

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calritra.walker.modules.job.app.JobStatus
import com.calritra.walker.modules.job.app.JobType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.SingleTopIntent
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.appjob.bean.JobListData
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.net2.BaseCallback
import com.zenrario.icoder.net2.JobRequestHelper
import com.zenrario.icoder.net2.ResultData
import org.json.JSONArray

class JobAppListActivity : BaseActivity() {

    /**
     * Inner-class adapters created with the activity; they hold no data of their own and bind from
     * the activity's lists.
     */
    val jobTypeAdapter = JobTypeAdapter()
    val jobAdapter = JobAdapter()
    /**
     * Filled once in onCreate; a tab's adapter position is its index in this list.
     */
    val jobTypeDataList = mutableListOf<JobType>()
    /**
     * Backing list for jobAdapter; getJobList clears and refills it in place, so
     * jobAdapter.notifyDataSetChanged must run after every refill.
     */
    val jobList = mutableListOf<JobListData>()
    /**
     * The type whose jobs are shown. It starts as ALL, changes only on a tab click, and getJobList
     * compares each response against it to drop stale ones.
     */
    var selectJobType = JobType.ALL

    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_app_list)
        findViewById<TextView>(R.id.toolbarTitle).text = "快速试玩"
        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener { finish() }
        // The order of these adds is the tab order. ALL comes first and matches the default value
        // of selectJobType.
        jobTypeDataList.add(JobType.ALL)
        jobTypeDataList.add(JobType.SCREEN_SHOT)
        jobTypeDataList.add(JobType.TRY_PLAY)
        jobTypeDataList.add(JobType.REGISTER)
        jobTypeDataList.add(JobType.FOLLOW)
        findViewById<RecyclerView>(R.id.appTypeRecyclerView).adapter = jobTypeAdapter
        // A span count of 5 equals the five types added above, so all tabs fit in one row.
        findViewById<RecyclerView>(R.id.appTypeRecyclerView).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.appRecyclerView).adapter = jobAdapter
        findViewById<RecyclerView>(R.id.appRecyclerView).layoutManager = GridLayoutManager(this, 3)
        // The publish screen opens in add-job mode. Whether this button and the review button are
        // visible is decided in onResume, not here.
        findViewById<Button>(R.id.publishButton).setOnClickListener {
            startActivity(
                SingleTopIntent(this,
                    JobAppPublishActivity::class.java
                ).putExtra(JobAppPublishActivity.EXTRA_KEY_PUBLISH_MODE, JobAppPublishActivity.EXTRA_VALUE_PUBLISH_MODE_ADD_JOB)
            )
        }
        findViewById<Button>(R.id.reviewButton).setOnClickListener {
            startActivity(SingleTopIntent(this, JobAppReviewListActivity::class.java))
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh reuses getJobList; both of its callbacks turn the spinner off.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getJobList()
                }
            })
        getJobList()
    }

    override fun onResume() {
        super.onResume()
        // With no profile loaded, the safe call yields null, and null == 1 is false, so both admin
        // buttons are hidden.
        if (UserInfoManager.userProfileData?.isAdmin == 1) {
            findViewById<Button>(R.id.publishButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.reviewButton).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.publishButton).visibility = View.GONE
            findViewById<Button>(R.id.reviewButton).visibility = View.GONE
        }
        // Cleared before the getJobList call below, so the filtering in its response runs after
        // this clear.
        UsageStatsUtil.appOpenedUsageStatsCache.clear()
        // Runs on every return to this screen, and on first launch too, so onCreate and onResume
        // each start a request; each response for the selected type clears and refills jobList, so
        // the last one for that type to arrive wins.
        getJobList()
    }

    /**
     * Requests jobs for selectJobType and, on success, rebuilds jobList, the in-progress banner
     * and the empty view. On failure it only stops the spinner, so the last good list stays on
     * screen.
     */
    fun getJobList() {
        // Snapshot of the type at request time. For example, tapping TRY_PLAY then REGISTER sends
        // two requests; if the TRY_PLAY reply arrives after the REGISTER tap, requestJobType is
        // TRY_PLAY and selectJobType is REGISTER, so that reply is dropped.
        val requestJobType = selectJobType
        JobRequestHelper.getJobList(
            selectJobType.typeId, object : BaseCallback(){
                override fun onResponseSucceed(resultData: ResultData) {
                    // Stops the spinner before the stale check, so a dropped response still ends
                    // the refresh animation.
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                    if (requestJobType != selectJobType) return
                    // Expects data to be a JSONArray. It is turned back into a string and parsed
                    // with a TypeToken so Gson knows the list's element type.
                    val resultJobJsonArray = resultData.data as JSONArray
                    var remoteList = Gson().fromJson<List<JobListData>>(
                        resultJobJsonArray.toString(),
                        object : TypeToken<List<JobListData>>() {}.type
                    )
                    // Cleared only after parsing succeeds, so a reply that fails to parse leaves
                    // the old list in place.
                    jobList.clear()
                    remoteList.forEach {
                        // Keep jobs whose app is neither opened nor installed yet, or is being monitored,
                        // and that are still unreported or in progress
                        if (
                            (!UsageStatsUtil.isAppOpened(
                                this@JobAppListActivity,
                                it.monitorPackageName, 0, System.currentTimeMillis()
                            ) && !UsageStatsUtil.hasPackage(
                                this@JobAppListActivity,
                                it.monitorPackageName
                            ))
                            || UsageStatsUtil.isMonitorPackage(this@JobAppListActivity, it.monitorPackageName)
                        ) {
                            // Only jobs whose status is UN_REPORT or DOING are added; any other
                            // status is skipped even if the package checks pass.
                            if (it.status == JobStatus.UN_REPORT.statusId || it.status == JobStatus.DOING.statusId) {
                                jobList.add(it)
                            }
                        }
                    }
                    // Taken from the already filtered jobList, so a DOING job whose package failed
                    // the checks never reaches the banner.
                    val doingJobList = jobList.filter { it.status == JobStatus.DOING.statusId }
                    if (doingJobList.isEmpty()) {
                        findViewById<RelativeLayout>(R.id.doingJobLayout).visibility = View.GONE
                    }else {
                        findViewById<RelativeLayout>(R.id.doingJobLayout).visibility = View.VISIBLE
                        // Only the first DOING job in server order is shown. With two DOING jobs,
                        // the second appears only in the grid.
                        val data = doingJobList.first()
                        Glide.with(this@JobAppListActivity)
                            .load(data.jobImgUrl)
                            .error(R.drawable.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(findViewById(R.id.doingJobIcon))
                        findViewById<TextView>(R.id.doingJobTitle).text = data.jobName
                        // For example, rewardPrice 1.5 shows as "+1.5元".
                        findViewById<TextView>(R.id.doingJobEarn).text = "+${data.rewardPrice}元"
                        // The listener is replaced on each refresh, so it always opens the job
                        // that is currently shown.
                        findViewById<RelativeLayout>(R.id.doingJobLayout).setOnClickListener {
                            startActivity(
                                SingleTopIntent(this@JobAppListActivity, JobAppDetailActivity::class.java)
                                    .putExtra("EXTRA_KEY_JOB_TRY_ID", data.jobTryId)
                            )
                        }
                    }
                    // A full rebind, because the list was cleared and refilled rather than changed
                    // item by item.
                    jobAdapter.notifyDataSetChanged()
                    // Also shown when the server returned jobs but every one was filtered out.
                    if (jobList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
                    }else {
                        findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.GONE
                    }
                }

                // jobList, the banner and the empty view keep their previous state.
                override fun onResponseFailed() {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        )
    }

    /**
     * Binds the type tabs. Checked state comes from selectJobType rather than from any radio
     * group, so every bind sets isChecked explicitly, and recycled tabs never keep a stale check.
     */
    inner class JobTypeAdapter : RecyclerView.Adapter<JobTypeAdapter.AppTypeHolder>() {

        inner class AppTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: RadioButton = itemView.findViewById(R.id.title)
        }

        override fun getItemCount(): Int {
            return jobTypeDataList.size
        }

        override fun onBindViewHolder(holder: AppTypeHolder, position: Int) {
            val data = jobTypeDataList[position]
            holder.title.text = data.typeName
            if (data == selectJobType) {
                holder.title.setTextColor(resources.getColor(R.color.white))
                holder.title.isChecked = true
            } else {
                holder.title.setTextColor(resources.getColor(R.color.text_color_999999))
                holder.title.isChecked = false
            }
            // A click switches the filter, rebinds all tabs to move the highlight, and refetches.
            // Replies still pending for the previous type are dropped by the check in getJobList.
            holder.title.setOnClickListener {
                selectJobType = data
                notifyDataSetChanged()
                getJobList()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppTypeHolder {
            return AppTypeHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_job_app_type, parent, false)
            )
        }
    }

    /**
     * Binds one job card per jobList entry. A tap opens the job's detail, but only for a logged-in
     * user.
     */
    inner class JobAdapter : RecyclerView.Adapter<JobAdapter.AppHolder>() {
        inner class AppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.name)
            val icon: ImageView = itemView.findViewById(R.id.icon)
            val typeTextView: TextView = itemView.findViewById(R.id.typeTextView)
            val money: TextView = itemView.findViewById(R.id.money)
            val description: TextView = itemView.findViewById(R.id.description)
        }

        override fun getItemCount(): Int {
            return jobList.size
        }

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            val data = jobList[position]
            holder.name.text = data.jobName
            Glide.with(this@JobAppListActivity)
                .load(data.jobImgUrl)
                .error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.icon)
            holder.money.text = "+${data.rewardPrice}元"
            // Shows rewardCount as the number left; for example, 20 shows as "剩余20个".
            holder.description.text = "剩余${data.rewardCount}个"
            // Reset on every bind because a recycled holder may have been hidden by the else
            // branch below.
            holder.typeTextView.visibility = View.VISIBLE
            // Maps categoryId to a label text and background; any other id hides the label.
            when (data.categoryId) {
                JobType.SCREEN_SHOT.typeId -> {
                    holder.typeTextView.setBackgroundResource(R.drawable.bg_task_type_label_1)
                    holder.typeTextView.text = "截图"
                }
                JobType.TRY_PLAY.typeId -> {
                    holder.typeTextView.setBackgroundResource(R.drawable.bg_task_type_label_2)
                    holder.typeTextView.text = "试玩"
                }
                JobType.REGISTER.typeId -> {
                    holder.typeTextView.setBackgroundResource(R.drawable.bg_task_type_label_3)
                    holder.typeTextView.text = "注册"
                }
                JobType.FOLLOW.typeId -> {
                    holder.typeTextView.setBackgroundResource(R.drawable.bg_task_type_label_4)
                    holder.typeTextView.text = "关注"
                }
                else -> {
                    holder.typeTextView.visibility = View.GONE
                }
            }
            holder.itemView.setOnClickListener {
                // A user who is not logged in gets an alert whose confirm button opens the phone
                // login screen, and the job is not opened.
                if (!UserInfoManager.isLogin) {
                    val alert = SimpleAlert(this@JobAppListActivity, "登录后才能做任务哦~",
                        object : SimpleAlert.OnClickedListener {
                            override fun onClicked(alert: SimpleAlert) {
                                startActivity(
                                    SingleTopIntent(this@JobAppListActivity, PhoneNumLoginActivity::class.java)
                                )
                            }
                        }
                    )
                    alert.setConfirmString("去登录")
                    alert.setCancelString("取消")
                    alert.show()
                    return@setOnClickListener
                }
                // Records the package before the detail opens. In getJobList, isMonitorPackage is
                // the branch that keeps a job whose app has already been opened or installed.
                UsageStatsUtil.storageMonitorPackage(this@JobAppListActivity, data.monitorPackageName)
                startActivity(
                    SingleTopIntent(this@JobAppListActivity, JobAppDetailActivity::class.java)
                        .putExtra("EXTRA_KEY_JOB_TRY_ID", data.jobTryId)
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
            return AppHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_job_app, parent, false)
            )
        }
    }

}
