/*
 * Shows a paged list of credit score entries fetched through RequestManager, with pull-to-refresh
 * and load-more on scoreList. The refresh listener and the subscriber share page and totalPage:
 * refresh resets page to 1 and replaces listData, load-more advances page and appends, and a
 * failed load-more rolls page back. Each response replaces totalPage, which decides whether the
 * list footer shows the end. The inner adapter reads listData directly, so every change to it is
 * followed by a notify call.
 */
package com.zenrario.icoder.module.credit

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.view.MyListView
import com.zenrario.icoder.net.RequestManager

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_credit_score.*

import org.json.JSONObject

import rx.Subscriber

class CreditScoreActivity: BaseActivity() {

    companion object {
        const val REQUEST_TYPE_NORMAL = 0
        const val REQUEST_TYPE_REFRESH = 1
        const val REQUEST_TYPE_LOAD = 2
    }
    /**
     * Owned by the activity and read by the adapter; it is only changed in onNext, on the main
     * thread of the subscriber's callbacks.
     */
    private val listData = mutableListOf<CreditScoreData>()
    private val adapter = CreditScoreAdapter()
    /**
     * Defaults to 1, so load-more does nothing until a response reports more pages.
     */
    private var totalPage = 1
    private var page = 1

    /**
     * The page sent is the value at call time, and requestType only decides whether onNext clears
     * or appends.
     */
    private fun getCreditScoreData(requestType: Int) {
        RequestManager.getInstance().getCreditScore(object : Subscriber<ResultData>() {

            override fun onCompleted() {
                scoreList.setRefreshComplete()
                if (page == totalPage) {
                    scoreList.setLoadPageEnd()
                } else {
                    scoreList.setLoadComplete()
                }
            }

            override fun onError(e: Throwable?) {
                scoreList.setRefreshComplete()
                // Undoes the increment made in setLoading so the next scroll retries the same
                // page, e.g. loading page 3 fails, page returns to 2, and the next load asks for 3
                // again.
                if (requestType == REQUEST_TYPE_LOAD && page > 1) {
                    page --
                }
                if (page == totalPage) {
                    scoreList.setLoadPageEnd()
                } else {
                    scoreList.setLoadComplete()
                }
            }

            override fun onNext(resultData: ResultData) {
                try {
                    adapter.notifyDataSetInvalidated()
                    // The data object is turned back into JSON and read as a JSONObject, so any
                    // data shape works as long as it carries creditList and totalPage.
                    val jsonObject = JSONObject(Gson().toJson(resultData.data))
                    val list: List<CreditScoreData> = Gson().fromJson(jsonObject.optString("creditList"), object :
                        TypeToken<List<CreditScoreData>>() {}.type)
                    // A missing totalPage gives 1, which makes onCompleted mark the list as ended.
                    totalPage = jsonObject.optInt("totalPage", 1);

                    // Normal and refresh requests replace the rows; only load-more appends.
                    if (requestType != REQUEST_TYPE_LOAD) {
                        listData.clear()
                    }
                    listData.addAll(list)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    // On a parse failure listData is left as it was, and the list is redrawn with
                    // the old rows.
                    adapter.notifyDataSetChanged()
                    e.printStackTrace()
                }
            }
        }, page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_score)
        toolbarBack.setOnClickListener {
            finish()
        }
        toolbarTitle.text = "积分明细"

        // The empty view is added to the list's parent and filled to its size; the list shows it
        // whenever the adapter count is 0.
        val emptyView = View.inflate(this, R.layout.common_empty, null)
        emptyView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (scoreList.parent as ViewGroup).addView(emptyView)
        scoreList.emptyView = emptyView
        scoreList.adapter = adapter

        scoreList.setOnRefreshListener(object: MyListView.OnRefreshListener {
            override fun setLoading() {
                // Load-more only asks for the next page while pages remain, else the footer just
                // shows the end.
                if (page < totalPage) {
                    page ++
                    getCreditScoreData(REQUEST_TYPE_LOAD)
                } else {
                    scoreList.setLoadPageEnd()
                }
            }

            override fun setRefreshing() {
                // totalPage is left as it was until the refresh response replaces it.
                page = 1
                getCreditScoreData(REQUEST_TYPE_REFRESH)
            }

        })
        getCreditScoreData(REQUEST_TYPE_NORMAL)
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    inner class CreditScoreAdapter: BaseAdapter() {
        override fun getCount(): Int {
            return listData.size
        }

        override fun getItem(position: Int) {

        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Rows are recycled: a new row stores its Holder in the view tag, and a reused row reads
         * it back.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            var holder: Holder?
            if (convertView == null) {
                view = LayoutInflater.from(this@CreditScoreActivity).inflate(R.layout.item_credit_score, null)
                holder = Holder().apply {
                    title = view.findViewById(R.id.title)
                    score = view.findViewById(R.id.score)
                    desc = view.findViewById(R.id.desc)
                }
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as Holder
            }

            holder?.title?.text = listData[position].title
            holder?.desc?.text = listData[position].desc
            // The score string gets a unit suffix, e.g. "10" becomes "10分".
            holder?.score?.text = listData[position].score + "分"

            return view
        }

        inner class Holder {
            var title: TextView? = null
            var score: TextView? = null
            var desc: TextView? = null
        }
    }

    /**
     * Maps the JSON fields name, created_at and score; the creation time is what a row shows as
     * its description.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CreditScoreData(
        @SerializedName("name")
        val title: String,
        @SerializedName("created_at")
        val desc: String,
        @SerializedName("score")
            val score: String
    ): Parcelable
}
