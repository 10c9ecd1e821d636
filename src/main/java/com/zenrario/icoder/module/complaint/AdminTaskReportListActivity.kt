/*
 * Shows a paged, pull-to-refresh list of task reports fetched from the server, and opens a detail
 * screen when a row is tapped. The refresh and load-more listener moves page before calling
 * getJobReportList. The subscriber callbacks read totalPage from each response and roll page back
 * after a failed load. Each response is merged into dataList according to its request type, and
 * the inner adapter draws rows straight from that list.
 */
package com.zenrario.icoder.module.complaint

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.view.MyListView
import com.zenrario.icoder.net.RequestManager

import kotlinx.android.synthetic.main.activity_admin_task_report_list.*

import org.json.JSONObject

import rx.Subscriber

class AdminTaskReportListActivity : BaseActivity() {
    companion object {
        const val TAG = "AdminTaskReportList"

        /**
         * Request types decide how a response is merged: only REQUEST_TYPE_LOAD appends to
         * dataList and the others replace it, and a failed LOAD also steps page back.
         */
        const val REQUEST_TYPE_NORMAL = 0
        const val REQUEST_TYPE_REFRESH = 1
        const val REQUEST_TYPE_LOAD = 2
    }

    private var adapter = AdminTaskReportListAdapter()
    private val dataList = mutableListOf<TaskReportData>()
    /**
     * totalPage starts at 1 and is overwritten by each successful response; page is the 1-based
     * page that the next request sends.
     */
    private var totalPage = 1
    private var page = 1

    override fun setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_admin_task_report_list)

        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = "举报悬赏"

        val back = findViewById<ImageView>(R.id.toolbarBack)
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // The empty view is added as a sibling that fills the list's parent, and
        // listView.emptyView makes the list switch to it while the adapter count is zero.
        val emptyView = View.inflate(this, R.layout.common_empty, null)
        emptyView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        val parent =  listView.parent as ViewGroup
        parent.addView(emptyView)
        listView.emptyView = emptyView

        listView.setAdapter(adapter)
        listView.setOnRefreshListener(object : MyListView.OnRefreshListener {
            override fun setLoading() {
                // Load more only advances while pages remain: with totalPage 3 and page 2, page
                // becomes 3 and that page is appended, while at page 3 nothing is requested.
                if (page < totalPage) {
                    page++
                    getJobReportList(REQUEST_TYPE_LOAD)
                } else {
                    listView.setLoadPageEnd()
                }
            }

            override fun setRefreshing() {
                page = 1
                getJobReportList(REQUEST_TYPE_REFRESH)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Each start goes back to the first page and replaces the list, so returning from the
        // detail screen reloads page 1 and drops any further pages loaded before.
        page = 1
        getJobReportList(REQUEST_TYPE_NORMAL)
    }

    private fun getJobReportList(requestType: Int) {
        RequestManager.getInstance().getJobReportList(object : Subscriber<ResultData>() {
            override fun onCompleted() {
                listView.setRefreshComplete()
                // Once the last page is loaded the list is told there is no further page;
                // otherwise load more stays available.
                if (page == totalPage) {
                    listView.setLoadPageEnd()
                } else {
                    listView.setLoadComplete()
                }
            }

            override fun onError(e: Throwable?) {
                // This undoes the increment made in setLoading so a retry asks for the same page
                // again; for example, a failed load of page 2 sets page back to 1.
                if (requestType == REQUEST_TYPE_LOAD) {
                    page--
                }
                listView.setRefreshComplete()
                if (page == totalPage) {
                    listView.setLoadPageEnd()
                } else {
                    listView.setLoadComplete()
                }
            }

            override fun onNext(t: ResultData?) {
                try {
                    adapter.notifyDataSetInvalidated()
                    val data = t?.data
                    // The response data is turned back into JSON so its "list" array can be read
                    // as TaskReportData and its totalPage read, which falls back to 1 when
                    // missing.
                    val json = JSONObject(Gson().toJson(data))
                    val type = object : TypeToken<List<TaskReportData>>() {
                    }.type
                    val reportDataList =
                        Gson().fromJson<List<TaskReportData>>(json.optString("list"), type)
                    totalPage = json.optInt("totalPage", 1)
                    // Loading the next page appends; any other request replaces the list
                    if (requestType != REQUEST_TYPE_LOAD) {
                        dataList.clear()
                    }
                    dataList.addAll(reportDataList)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    adapter.notifyDataSetChanged()
                    e.printStackTrace()
                }
            }
        }, page)
    }

    private inner class AdminTaskReportListAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return dataList.size
        }

        override fun getItem(position: Int): Any {
            return Unit
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val data: TaskReportData
            val viewHolder: Holder
            val view: View
            // Row views are recycled: a new row caches its child views in a Holder stored as its
            // tag, and a reused row takes them back from that tag.
            if (convertView == null) {
                view = LayoutInflater.from(this@AdminTaskReportListActivity)
                    .inflate(R.layout.item_admin_task_report_list, null)
                viewHolder = Holder()
                viewHolder.avatar = view.findViewById(R.id.avatar)
                viewHolder.reason = view.findViewById(R.id.reason)
                viewHolder.status = view.findViewById(R.id.status)
                viewHolder.title = view.findViewById(R.id.title)
                viewHolder.date = view.findViewById(R.id.date)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as Holder
            }
            data = dataList[position]
            Glide.with(this@AdminTaskReportListActivity).load(data.avatar)
                .error(R.drawable.empty_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.avatar)

            viewHolder.title.text = data.jobTitle
            viewHolder.reason.text = data.reason
            viewHolder.date.text = data.createdDate
            // Status codes 0 to 3 each map to a fixed label, and any other code sets no text.
            when(data.status) {
                0 -> viewHolder.status.text = "待处理"
                1 -> viewHolder.status.text = "举报者胜"
                2 -> viewHolder.status.text = "悬赏主胜"
                3 -> viewHolder.status.text = "平"
            }

            // The listener is set on every bind so a recycled row opens the report it currently
            // shows, which is passed whole as a Parcelable extra.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent =
                        Intent(this@AdminTaskReportListActivity, AdminTaskReportDetailActivity::class.java)
                    intent.putExtra("EXTRA_REPORT_DATA", data)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
            })
            return view
        }

        inner class Holder {
            lateinit var avatar: ImageView
            lateinit var date: TextView
            lateinit var reason: TextView
            lateinit var status: TextView
            lateinit var title: TextView
        }
    }
}
