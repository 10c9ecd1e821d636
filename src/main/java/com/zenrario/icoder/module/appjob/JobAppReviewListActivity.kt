/*
 * Shows a paged list of jobs in one of four states, picked by a tab, with pull-to-refresh and
 * load-more. The tab, refresh and load-more listeners set requestType and pageIndex and then call
 * getJobList. getJobList sends the matching request and fills the shared jobList, which the inner
 * adapter reads. A response that arrives after the tab has changed is dropped. Row binding also
 * depends on requestType: published and taken-down rows get a button that changes the job's state
 * and reloads page 1, while pending and reviewed rows open the review detail screen.
 */
package com.zenrario.icoder.module.appjob

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import com.zenrario.icoder.R
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.SingleTopIntent
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.module.appjob.bean.JobListData
import com.zenrario.icoder.net2.BaseCallback
import com.zenrario.icoder.net2.JobRequestHelper
import com.zenrario.icoder.net2.ResultData

import org.json.JSONObject

/**
 * 审核列表界面
 * 可以查看已发布、已下架、待审核与已审核的任务
 * @see JobAppReviewDetailActivity： 审核详情界面
 */
class JobAppReviewListActivity : BaseActivity() {

    /**
     * Inner adapter that reads jobList and requestType of this activity directly; it is created
     * once and handed to the recycler view in onCreate.
     */
    private val adapter = JobReviewAdapter()
    /**
     * Backing list for the adapter, changed only inside success callbacks, each time followed by
     * notifyDataSetChanged.
     */
    private val jobList = ArrayList<JobListData>()

    /**
     * Selected list type, read in three places: when a request is sent, when its response arrives,
     * and when rows are bound. The first load in onCreate uses this PUBLISHED value without any
     * tab event.
     */
    private var requestType = RequestType.PUBLISHED
    /**
     * One-based page number, set back to 1 on tab change, on refresh and after a status action,
     * raised by load-more and lowered again when a load-more request fails.
     */
    private var pageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_app_review_list)

        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }

        // Only onTabSelected does work, so tapping the tab that is already selected does not
        // reload. A null tab or a position other than 0 to 3 leaves requestType unchanged but
        // still reloads page 1.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        requestType = RequestType.PUBLISHED
                    }

                    1 -> {
                        requestType = RequestType.UN_PUBLISHED
                    }

                    2 -> {
                        requestType = RequestType.WAIT_REVIEWING
                    }

                    3 -> {
                        requestType = RequestType.REVIEWED
                    }
                }
                // Resetting before the fetch makes the success callback clear the list instead of
                // appending. For example, after pages 1 to 3 of the published list, selecting tab
                // 2 sends page 1 of the pending list and replaces all rows.
                pageIndex = 1
                getJobList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // The refreshing indicator is turned on before the first fetch below; every callback of the
        // current tab turns it off through setPullLoadMoreCompleted.
        findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).isRefreshing = true
        findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setLinearLayout()
        findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setAdapter(adapter)
        findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setOnPullLoadMoreListener(object :
            PullLoadMoreRecyclerView.PullLoadMoreListener {

            override fun onRefresh() {
                // Page 1 makes the success callback replace the rows rather than add to them.
                pageIndex = 1
                getJobList()
            }

            override fun onLoadMore() {
                // The page is raised before the request, so the success callback sees a value
                // above 1 and appends. For example, page 2's items go after page 1's items.
                pageIndex++
                getJobList()
            }

        })

        // Initial fetch of page 1 with the default PUBLISHED type.
        getJobList()
    }

    /**
     * Overrides the BaseActivity hook with light status-bar text.
     */
    override fun setStatusBarColor() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Published and taken-down lists use getManageJobList with the values 0 and 3, and pending and
     * reviewed lists use getReviewJobList with 2 and 1. Each callback reads pageIndex and
     * requestType when the response arrives, not when the request was sent.
     */
    private fun getJobList() {
        when (requestType) {
            // 查看已发布的任务
            RequestType.PUBLISHED -> JobRequestHelper.getManageJobList(pageIndex, 0, object :
                BaseCallback() {

                override fun onResponseSucceed(resultData: ResultData) {
                    // If the tab changed while this request was in flight, the whole response is
                    // dropped, including the indicator stop, which is left to the request of the
                    // newly selected tab.
                    if (requestType != RequestType.PUBLISHED) return
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()

                    // The cast expects data to be a JSONObject. The "list" field is read as JSON
                    // text and parsed by Gson, and the TypeToken keeps the JobListData element
                    // type of the generic list.
                    val jsonObject = resultData.data as JSONObject
                    val list = Gson().fromJson<List<JobListData>>(
                        jsonObject.optString("list"),
                        object : TypeToken<List<JobListData>>() {}.type
                    )
                    // Page 1 replaces the contents of jobList; later pages are appended to it.
                    if (pageIndex == 1) jobList.clear()
                    // Appends after the optional page-1 clear, so one code path serves both
                    // refresh and load-more.
                    jobList.addAll(list)
                    adapter.notifyDataSetChanged()
                }

                // On failure the list keeps its current contents and a load-more page number is
                // rolled back; the indicator is stopped.
                override fun onResponseFailed() {
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()
                    // The indicator stops whatever the tab, but the page is only rolled back while
                    // the tab is unchanged. For example, if loading page 3 fails, the page returns
                    // to 2, so the next load-more asks for 3 again.
                    if (requestType == RequestType.PUBLISHED && pageIndex > 1) pageIndex--
                }
            })

            // 查看已下架的任务
            RequestType.UN_PUBLISHED -> JobRequestHelper.getManageJobList(pageIndex, 3, object :
                BaseCallback() {

                // Same handling as the published branch, guarded by UN_PUBLISHED.
                override fun onResponseSucceed(resultData: ResultData) {
                    if (requestType != RequestType.UN_PUBLISHED) return
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()

                    val jsonObject = resultData.data as JSONObject
                    val list = Gson().fromJson<List<JobListData>>(
                        jsonObject.optString("list"),
                        object : TypeToken<List<JobListData>>() {}.type
                    )
                    if (pageIndex == 1) jobList.clear()
                    jobList.addAll(list)
                    adapter.notifyDataSetChanged()
                }

                override fun onResponseFailed() {
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()
                    if (requestType == RequestType.UN_PUBLISHED && pageIndex > 1) pageIndex--
                }
            })

            // 查看待审核的任务
            RequestType.WAIT_REVIEWING -> JobRequestHelper.getReviewJobList(pageIndex, 2, object :
                BaseCallback() {

                // Same handling for the pending list, guarded by WAIT_REVIEWING.
                override fun onResponseSucceed(resultData: ResultData) {
                    if (requestType != RequestType.WAIT_REVIEWING) return
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()

                    val jsonObject = resultData.data as JSONObject
                    val list = Gson().fromJson<List<JobListData>>(
                        jsonObject.optString("list"),
                        object : TypeToken<List<JobListData>>() {}.type
                    )
                    if (pageIndex == 1) jobList.clear()
                    jobList.addAll(list)
                    adapter.notifyDataSetChanged()
                }

                override fun onResponseFailed() {
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()
                    if (requestType == RequestType.WAIT_REVIEWING && pageIndex > 1) pageIndex--
                }
            })

            // 查看已审核的任务
            RequestType.REVIEWED -> JobRequestHelper.getReviewJobList(pageIndex, 1, object :
                BaseCallback() {

                // Same handling for the reviewed list, guarded by REVIEWED.
                override fun onResponseSucceed(resultData: ResultData) {
                    if (requestType != RequestType.REVIEWED) return
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()

                    val jsonObject = resultData.data as JSONObject
                    val list = Gson().fromJson<List<JobListData>>(
                        jsonObject.optString("list"),
                        object : TypeToken<List<JobListData>>() {}.type
                    )
                    if (pageIndex == 1) jobList.clear()
                    jobList.addAll(list)
                    adapter.notifyDataSetChanged()
                }

                override fun onResponseFailed() {
                    findViewById<PullLoadMoreRecyclerView>(R.id.recyclerView).setPullLoadMoreCompleted()
                    if (requestType == RequestType.REVIEWED && pageIndex > 1) pageIndex--
                }
            })
        }
    }

    /**
     * Binds one row per jobList entry, and each row's controls depend on the current requestType.
     */
    inner class JobReviewAdapter :
        RecyclerView.Adapter<JobReviewAdapter.JobReviewHolder>() {
        inner class JobReviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val jobIcon: ImageView = itemView.findViewById(com.renletor.skillexchange.R.id.jobIcon)
            val jobTitle: TextView = itemView.findViewById(com.renletor.skillexchange.R.id.jobTitle)
            val jobAction: Button = itemView.findViewById(R.id.jobAction)
        }

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobReviewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_job_manage, parent, false)
            return JobReviewHolder(view)
        }

        override fun getItemCount(): Int {
            return jobList.size
        }

        /**
         * Holders are recycled, so every branch below sets the button visibility and the row click
         * listener again instead of relying on earlier values.
         */
        override fun onBindViewHolder(holder: JobReviewHolder, position: Int) {
            val data = jobList[position]
            // Shows the launcher icon if the image fails to load, and keeps image data in Glide's
            // disk cache.
            Glide.with(this@JobAppReviewListActivity)
                .load(data.jobImgUrl)
                .error(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.jobIcon)
            holder.jobTitle.text = data.jobName
            // The type used here is the one selected when the row is bound, which matches the list
            // contents because jobList is only replaced by a response whose type check passed.
            when (requestType) {
                // 为已发布列表，添加状态点击下架
                RequestType.PUBLISHED -> {
                    holder.jobAction.text = "下架"
                    holder.jobAction.visibility = View.VISIBLE
                    // The take-down request uses the jobTryId of the item captured at bind time.
                    // Only success is handled here; a failure falls to BaseCallback's own
                    // handling.
                    holder.jobAction.setOnClickListener {
                        JobRequestHelper.jobDown(
                            data.jobTryId,
                            object : BaseCallback() {
                                override fun onResponseSucceed(resultData: ResultData) {
                                    ToastUtils.showToast(resultData.msg)
                                    // After a successful take-down the list is fetched again
                                    // from page 1 so it reflects the change.
                                    pageIndex = 1
                                    getJobList()
                                }
                            }
                        )
                    }

                    holder.itemView.setOnClickListener{
                        // Opens the publish screen in edit mode and passes the job's jobTryId
                        // under a literal key.
                        startActivity(SingleTopIntent(this@JobAppReviewListActivity,JobAppPublishActivity::class.java)
                            .putExtra(JobAppPublishActivity.EXTRA_KEY_PUBLISH_MODE, JobAppPublishActivity.EXTRA_VALUE_PUBLISH_MODE_EDIT_JOB)
                            .putExtra("EXTRA_KEY_JOB_TRY_ID",data.jobTryId))
                    }
                }

                // 为下架列表，添加状态点击上架
                RequestType.UN_PUBLISHED -> {
                    holder.jobAction.text = "上架"
                    holder.jobAction.visibility = View.VISIBLE
                    // Same flow as the take-down button, but it calls jobOn for this row's
                    // jobTryId.
                    holder.jobAction.setOnClickListener {
                        JobRequestHelper.jobOn(
                            data.jobTryId,
                            object : BaseCallback() {
                                override fun onResponseSucceed(resultData: ResultData) {
                                    ToastUtils.showToast(resultData.msg)
                                    // After a successful put-on the list is fetched again from
                                    // page 1 so it reflects the change.
                                    pageIndex = 1
                                    getJobList()
                                }
                            }
                        )
                    }

                    holder.itemView.setOnClickListener{
                        // Opens the same edit-mode publish screen as a published row does.
                        startActivity(SingleTopIntent(this@JobAppReviewListActivity,JobAppPublishActivity::class.java)
                            .putExtra(JobAppPublishActivity.EXTRA_KEY_PUBLISH_MODE, JobAppPublishActivity.EXTRA_VALUE_PUBLISH_MODE_EDIT_JOB)
                            .putExtra("EXTRA_KEY_JOB_TRY_ID",data.jobTryId))
                    }
                }

                // 待审核列表，隐藏状态，点击进入审核详情
                RequestType.WAIT_REVIEWING -> {
                    // No status action here. A listener set on the button by another branch stays
                    // attached, but the button is hidden.
                    holder.jobAction.visibility = View.GONE
                    holder.itemView.setOnClickListener {
                        // The detail screen receives both jobTryDoId and jobTryId of the row.
                        startActivity(SingleTopIntent(this@JobAppReviewListActivity, JobAppReviewDetailActivity::class.java).apply {
                            putExtra("EXTRA_JOB_TRY_DO_ID", data.jobTryDoId)
                            putExtra("EXTRA_JOB_TRY_ID", data.jobTryId)
                        })
                    }
                }

                // 已审核列表，隐藏状态，点击进入审核详情
                RequestType.REVIEWED -> {
                    // Same detail navigation as the pending list, with the action button hidden.
                    holder.jobAction.visibility = View.GONE
                    holder.itemView.setOnClickListener {
                        startActivity(SingleTopIntent(this@JobAppReviewListActivity, JobAppReviewDetailActivity::class.java).apply {
                            putExtra("EXTRA_JOB_TRY_DO_ID", data.jobTryDoId)
                            putExtra("EXTRA_JOB_TRY_ID", data.jobTryId)
                        })
                    }
                }
            }
        }

    }

    /**
     * onTabSelected maps tab positions to these values explicitly, so the order of the constants
     * is not used as a tab index.
     */
    enum class RequestType { PUBLISHED, UN_PUBLISHED, WAIT_REVIEWING, REVIEWED }
}
