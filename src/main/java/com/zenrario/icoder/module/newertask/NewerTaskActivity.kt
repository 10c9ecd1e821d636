/*
 * Shows a screen of beginner tasks grouped into tabs, and reloads them from the server each time
 * the screen resumes. onResume calls getNewerTaskData, which picks the logged-in or logged-out
 * request, parses the response's "taskList" into taskDataList, fills the banner from "upFronts",
 * and refreshes both lists. Both adapters read the shared taskDataList and tabCheckedPosition: the
 * tab row shows one entry per tab, and the task list shows only the checked tab's tasks. Tapping a
 * tab changes tabCheckedPosition and refreshes both lists. Tapping a task button starts a share,
 * opens the main screen, or claims a reward and then reloads.
 */
package com.zenrario.icoder.module.newertask

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zenrario.icoder.EarnUnionApplication
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.net.RequestManager
import com.zenrario.icoder.wxapi.WXManager

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_newer_only.*

import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber

class NewerTaskActivity : BaseActivity() {

    /**
     * Index into taskDataList of the tab whose tasks are listed. onNext resets it to 0 when a
     * reload returns fewer tabs, so the task adapter never reads past the end of the list.
     */
    private var tabCheckedPosition = 0
    /**
     * Both adapters read this one list. Reloads clear it and refill it in place rather than
     * replacing the object.
     */
    private val taskDataList = ArrayList<NewerTaskTabData>()

    private companion object {
        const val TAG = "NewerTaskActivity"
    }

    /**
     * One tab, parsed by Gson: its name is shown in the tab row, and its task list fills the task
     * list when the tab is checked.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class NewerTaskTabData(
        @SerializedName("name")
        val name: String,
        @SerializedName("task")
        val task: List<NewerTaskData>
    ) : Parcelable

    /**
     * The JSON key "position" fills index, which is shown as the row number. status selects the
     * button style and the click action.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class NewerTaskData(
        @SerializedName("id")
        val id: Int,
        @SerializedName("position")
        val index: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("status")
        val status: Int,
    ) : Parcelable

    /**
     * Only sets up views and empty adapters here; the data arrives from getNewerTaskData, called
     * in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newer_only)
        toolbarBack.setOnClickListener {
            finish()
        }
        toolbarTitle.text = "新人专区"

        jobRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        jobRecyclerView.adapter = NewerTaskAdapter()

        // Scrolling is turned off both ways because NewerTabAdapter gives each tab an equal share
        // of the row's width, so every tab fits without scrolling.
        tabRecyclerView.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        tabRecyclerView.adapter = NewerTabAdapter()
    }

    /**
     * Reloading on every resume means task statuses changed while this screen was hidden are shown
     * when the user returns.
     */
    override fun onResume() {
        super.onResume()
        getNewerTaskData()
    }

    /**
     * Whether a login token is present decides which request runs; both requests deliver to the
     * same subscriber.
     */
    private fun getNewerTaskData(subscriber: Subscriber<ResultData>) {
        if (UserInfoManager.loginToken == null) {
            RequestManager.getInstance().getNonLoginNewerTask(subscriber)
        } else {
            RequestManager.getInstance().getLoginNewerTask(subscriber)
        }
    }

    private fun getNewerTaskData() {
        getNewerTaskData(object : Subscriber<ResultData>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                ToastUtils.showToast(e.message)
            }

            override fun onNext(resultData: ResultData) {
                try {
                    // resultData.data is turned back into JSON text and parsed as a JSONObject, so
                    // its fields can be read by key whatever type Gson gave it.
                    val jsonObject = JSONObject(Gson().toJson(resultData.data))

                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // NewerTaskTabData objects instead of plain maps.
                    val type = object : TypeToken<List<NewerTaskTabData>>() {}.type
                    val taskList: List<NewerTaskTabData> = Gson().fromJson(jsonObject.optString("taskList"), type)

                    taskDataList.clear()
                    taskDataList.addAll(taskList)
                    // Example: three tabs with the third checked (2), and the reload returns two
                    // tabs; 2 >= 2, so the first tab is checked instead.
                    if (tabCheckedPosition >= taskDataList.size) tabCheckedPosition = 0
                    bannerTitle.text = jsonObject.optJSONObject("upFronts").optString("title")
                    bannerDesc.text = jsonObject.optJSONObject("upFronts").optString("description")
                    // Both adapters are refreshed only after the list, the checked index and the
                    // banner are all updated.
                    tabRecyclerView.adapter?.notifyDataSetChanged()
                    jobRecyclerView.adapter?.notifyDataSetChanged()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    inner class NewerTaskAdapter : RecyclerView.Adapter<NewerTaskAdapter.NewerOnlyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewerOnlyHolder {
            val itemView = LayoutInflater.from(this@NewerTaskActivity).inflate(R.layout.item_newer_only, null)
            return NewerOnlyHolder(itemView)
        }

        override fun getItemCount(): Int {
            // Before the first load the list is empty, so the task list shows no rows and never
            // indexes into taskDataList.
            if (taskDataList.isEmpty()) return 0
            return taskDataList[tabCheckedPosition].task.size
        }

        override fun onBindViewHolder(holder: NewerOnlyHolder, position: Int) {
            // position stays within range because getItemCount counts the tasks of the same
            // checked tab.
            val taskData = taskDataList[tabCheckedPosition].task[position]
            holder.index.text = taskData.index.toString()
            holder.title.text = taskData.title
            holder.desc.text = taskData.description
            // status: 0 = to do, 1 = reward to claim, 2 = done
            when (taskData.status) {
                0 -> {
                    holder.button.setText("去完成")
                    holder.button.setBackgroundResource(R.drawable.app_style_button_blue)
                    holder.button.setTextColor(Color.parseColor("#ffffff"))
                }
                1 -> {
                    holder.button.setText("待领取")
                    holder.button.setBackgroundResource(R.drawable.app_style_border_blue)
                    holder.button.setTextColor(resources.getColor(R.color.colorSecondary))
                }
                2 -> {
                    holder.button.setText("已完成")
                    holder.button.setBackgroundResource(R.drawable.border_gray1_radius20)
                    holder.button.setTextColor(Color.parseColor("#a2a2a2"))
                }
            }

            // The listener uses the taskData captured at bind time. A user who is not logged in is
            // sent to login, and nothing else happens.
            holder.button.setOnClickListener {
                if (!UserInfoManager.isLogin) {
                    EarnUnionApplication.startLoginActivity(this@NewerTaskActivity)
                    return@setOnClickListener
                } else {

                    when (taskData.status) {
                        0 -> {
                            // Among to-do tasks, id 1 is the share task. Every other id sends the
                            // user to the main screen.
                            when (taskData.id) {
                                1 -> {//分享微信
                                    RequestManager.getInstance().getWXShareInfo(object : Subscriber<ResultData>() {
                                        override fun onCompleted() {

                                        }

                                        override fun onNext(data: ResultData?) {

                                            try {
                                                // The share fields are read by key from the
                                                // re-serialized response and passed straight to
                                                // WXManager.share.
                                                val sharedJsonObject = JSONObject(Gson().toJson(data?.data))
                                                val url = sharedJsonObject.optString("url")
                                                val title = sharedJsonObject.optString("title")
                                                val desc = sharedJsonObject.optString("description")
                                                val imgUrl = sharedJsonObject.optString("img_url")
                                                WXManager.share(this@NewerTaskActivity, 101, url, title, desc, imgUrl)
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                        }

                                        // A null throwable gets a fixed message, since there is no
                                        // error text to show.
                                        override fun onError(e: Throwable?) {
                                            if (e == null) {
                                                ToastUtils.showToast("服务器开小差了~")
                                            } else {
                                                ToastUtils.showToast(e.message)
                                            }
                                        }

                                    })
                                    return@setOnClickListener
                                }

                                else -> {
                                    // CLEAR_TOP together with SINGLE_TOP reuses an existing
                                    // MainActivity in the task and closes the activities above it,
                                    // including this one. The extra asks it to select the hall
                                    // tab.
                                    val intent = Intent(this@NewerTaskActivity, MainActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    intent.putExtra("EXTRA_KEY_SELECT_TAB", "TAB_HALL")
                                    this@NewerTaskActivity.startActivity(intent)
                                }
                            }
                        }
                        1 -> {
                            // Claims the reward for this task id. On success the server's message
                            // is shown and the data is reloaded, so the row's status and button
                            // update.
                            RequestManager.getInstance().fetchCash(object : Subscriber<ResultData>() {
                                override fun onCompleted() {
                                }

                                override fun onError(e: Throwable?) {
                                    if (e == null) {
                                        ToastUtils.showToast("服务器开小差了~")
                                    } else {
                                        ToastUtils.showToast(e.message)
                                    }
                                }

                                override fun onNext(t: ResultData?) {
                                    ToastUtils.showToast(t?.msg)
                                    getNewerTaskData()
                                }

                            }, taskData.id)
                            return@setOnClickListener
                        }
                    }
                }

            }

        }

        /**
         * Caches the row's four views so binding does not look them up again.
         */
        inner class NewerOnlyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var index: TextView = itemView.findViewById(R.id.index)
            var title: TextView = itemView.findViewById(R.id.title)
            var desc: TextView = itemView.findViewById(R.id.desc)
            var button: TextView = itemView.findViewById(R.id.button)
        }
    }

    inner class NewerTabAdapter : RecyclerView.Adapter<NewerTabAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_hall_tab, parent, false)
            // Each tab takes an equal share of the parent width. For example, a 1080 px row with 3
            // tabs gives 360 px per tab. This only runs when taskDataList has items, because
            // getItemCount is its size.
            itemView.layoutParams = FrameLayout.LayoutParams(parent.width / taskDataList.size, ViewGroup.LayoutParams.MATCH_PARENT)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int = taskDataList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Width is set again on every bind because the tab count can change between reloads,
            // and recycled holders keep their old width.
            holder.itemView.layoutParams.width = tabRecyclerView.width / taskDataList.size
            holder.tabName.text = taskDataList[position].name
            // Only the tab at tabCheckedPosition is checked. Rebinding every tab after a change
            // keeps a single tab selected.
            holder.tabName.isChecked = tabCheckedPosition == position
            holder.itemView.setOnClickListener {
                // Refreshes both lists: the tab row so the check moves, and the task list so it
                // shows the new tab's tasks.
                tabCheckedPosition = position
                tabRecyclerView.adapter?.notifyDataSetChanged()
                jobRecyclerView.adapter?.notifyDataSetChanged()
            }
        }

        /**
         * Holds the RadioButton that shows a tab's name and its checked state.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tabName: RadioButton
            init {
                tabName = itemView.findViewById(R.id.tabName)
            }
        }
    }
}
