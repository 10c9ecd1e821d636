/*
 * Shows an admin list of users that is loaded page by page for a search keyword, with
 * pull-to-refresh, load-more and per-row actions: charge, fine, freeze, unfreeze, and opening the
 * user's store. The list data, page, totalPage and keyword live in the activity and are shared by
 * the search listener, the list listener, the request callbacks, the adapter and ChargeAlert.
 * Every event first sets page and keyword and then calls getUserManageData. Its onNext replaces or
 * appends rows and updates totalPage, and onCompleted or onError redraws the list and resets the
 * footer state. A successful admin action resets page to 1 and reloads the list from the start.
 */
package com.zenrario.icoder.module.usermanage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.common.view.BaseAlertDialog
import com.zenrario.icoder.common.view.MyListView
import com.zenrario.icoder.common.view.MyTextWatcher
import com.zenrario.icoder.common.view.SimpleAlert
import com.zenrario.icoder.module.my.MyStoreActivity
import com.zenrario.icoder.net.RequestManager

import org.json.JSONObject

import rx.Subscriber

class UserManageActivity : BaseActivity() {
    /**
     * Holds every row loaded so far, across all pages; the adapter reads this list directly for
     * its count and row data.
     */
    private val userManageDataList = mutableListOf<UserManageData>()
    private val userManagerAdapter = UserManagerAdapter()
    /**
     * Sent with every list request. It is updated as the search text changes, so later page loads
     * keep using the same filter.
     */
    private var keyword = ""
    /**
     * Replaced by the server's "totalPage" value on each response. Until the first response
     * arrives it is 1, so load-more stops at once.
     */
    private var totalPage = 1
    /**
     * The 1-based page last requested; load-more moves it forward, while search, refresh and admin
     * actions reset it to 1.
     */
    private var page = 1

    companion object {
        /**
         * The request type decides two things: whether onNext clears the list before adding rows
         * (NORMAL and REFRESH) or appends (LOAD), and whether onError rolls back the page (LOAD
         * only).
         */
        const val REQUEST_TYPE_NORMAL = 0
        const val REQUEST_TYPE_REFRESH = 1
        const val REQUEST_TYPE_LOAD = 2

        /**
         * Passed to ChargeAlert to pick its layout, its empty-input prompt and which admin request
         * it sends.
         */
        const val ALERT_CHARGE = 1
        const val ALERT_FINE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_manage)
        findViewById<TextView>(R.id.toolbarTitle).text = "用户管理"
        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener { finish() }

        //搜索
        with(findViewById<SearchView>(R.id.searchView)) {
            isSubmitButtonEnabled = true
            // Opens the search field already expanded when the screen starts, instead of showing a
            // collapsed icon.
            onActionViewExpanded()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                // Typing alone sends no request; only clearing the text reloads page 1 so the
                // unfiltered list comes back. Returning false keeps the SearchView's default
                // handling.
                override fun onQueryTextChange(newText: String?): Boolean {
                    keyword = newText ?: ""
                    if (keyword.isEmpty()) {
                        page = 1
                        getUserManageData(REQUEST_TYPE_NORMAL)
                    }
                    return false
                }

                // Resets to page 1 so the results of the new keyword replace the current rows
                // instead of being appended.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    keyword = query ?: ""
                    page = 1
                    getUserManageData(REQUEST_TYPE_NORMAL)
                    return false
                }
            })
        }

        //列表
        with(findViewById<MyListView>(R.id.listView)) {
            adapter = userManagerAdapter
            setOnRefreshListener(object : MyListView.OnRefreshListener {
                // Called by MyListView for load-more. For example, with page 2 and totalPage 3,
                // page becomes 3 and the rows are appended; with page 3 and totalPage 3, the
                // footer is just marked as ended.
                override fun setLoading() {
                    if (page < totalPage) {
                        page++
                        getUserManageData(REQUEST_TYPE_LOAD)
                    } else findViewById<MyListView>(R.id.listView).setLoadPageEnd()
                }

                // Pull-to-refresh always starts again from page 1 and replaces the rows.
                override fun setRefreshing() {
                    page = 1
                    getUserManageData(REQUEST_TYPE_REFRESH)
                }

            })
        }
        // Initial load of page 1 with the keyword still empty.
        getUserManageData(REQUEST_TYPE_NORMAL)
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
    }

    /**
     * Sends the page and keyword as they are at call time; the callbacks below use the captured
     * requestType to decide how to merge or roll back.
     */
    private fun getUserManageData(requestType: Int) {
        RequestManager.getInstance().getUserManageList(object : Subscriber<ResultData>() {
            // Runs after onNext has filled the list, so the redraw shows the new rows. When the
            // last page has been reached, the footer is marked as ended so no more loads are
            // triggered.
            override fun onCompleted() {
                userManagerAdapter.notifyDataSetChanged()
                findViewById<MyListView>(R.id.listView).setRefreshComplete()
                if (page == totalPage) findViewById<MyListView>(R.id.listView).setLoadPageEnd()
                else findViewById<MyListView>(R.id.listView).setLoadComplete()
            }

            override fun onError(e: Throwable?) {
                // Undoes the increment made in setLoading. For example, if loading page 3 fails,
                // page returns to 2, so the next load-more asks for page 3 again.
                if (requestType == REQUEST_TYPE_LOAD) page--
                userManagerAdapter.notifyDataSetChanged()
                findViewById<MyListView>(R.id.listView).setRefreshComplete()
                if (page == totalPage) findViewById<MyListView>(R.id.listView).setLoadPageEnd()
                else findViewById<MyListView>(R.id.listView).setLoadComplete()
            }

            override fun onNext(t: ResultData?) {
                // Converts the response data back to JSON through Gson so that "totalPage" and the
                // "list" array can be read by key. optInt yields 0 when the key is missing.
                val json = JSONObject(Gson().toJson(t?.data))
                totalPage = json.optInt("totalPage")
                // For a search, refresh or reload, the adapter is invalidated and the old rows are
                // cleared before adding, so only this page's rows remain.
                if (requestType != REQUEST_TYPE_LOAD) {
                    userManagerAdapter.notifyDataSetInvalidated()
                    userManageDataList.clear()
                }
                userManageDataList.addAll(Gson()
                        .fromJson(json.getJSONArray("list").toString()
                                , object : TypeToken<List<UserManageData>>() {}.type))
            }

        }, page, keyword)
    }


    /**
     * Binds the shared user list to MyListView rows; the action buttons shown depend on each
     * user's status.
     */
    inner class UserManagerAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return userManageDataList.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses convertView when possible: a new row is inflated only when there is nothing to
         * recycle, and its views are cached in a Holder stored as the view's tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            val holder: Holder
            if (view == null) {
                view = LayoutInflater.from(this@UserManageActivity).inflate(R.layout.item_user_manage, null)
                holder = Holder()
                with(holder) {
                    userLogo = view.findViewById(com.renletor.skillexchange.R.id.userLogo)
                    userName = view.findViewById(com.renletor.skillexchange.R.id.userName)
                    creditScore = view.findViewById(R.id.creditScore)
                    invitedCode = view.findViewById(R.id.invitedCode)
                    actionButton1 = view.findViewById(R.id.actionButton1)
                    actionButton2 = view.findViewById(R.id.actionButton2)
                    actionButton3 = view.findViewById(R.id.actionButton3)
                }
                view.tag = holder
            } else holder = view.tag as Holder

            // Every listener set below captures this record, so binding a recycled row again
            // points its buttons at the new user.
            val data = userManageDataList[position]
            // Loads the avatar with full disk caching and shows the empty_avatar drawable if
            // loading fails.
            Glide.with(this@UserManageActivity)
                    .load(data.avatar)
                    .error(R.drawable.empty_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.userLogo!!)
            holder.userName?.text = "昵称：" + data.nickname
            holder.creditScore?.text = "信誉分：" + data.creditScore
            holder.invitedCode?.text = "邀请码：" + data.invitationCode

            view.setOnClickListener {
                // Shows the record's string form with each comma turned into a line break, in an
                // alert with a single button.
                val alert = SimpleAlert(this@UserManageActivity, data.toString().replace(",", "\n"), null)
                alert.setCancelString("确定")
                alert.show()
            }

            //打开该用户的店铺页
            holder.userLogo?.setOnClickListener {
                val intent = Intent(this@UserManageActivity, MyStoreActivity::class.java)
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MyStoreActivity in the
                // task instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("user_id", data.id)
                startActivity(intent)
            }

            //罚款
            holder.actionButton3?.setOnClickListener {
                ChargeAlert(this@UserManageActivity, data.id, ALERT_FINE).show()
            }

            // Status 0 shows all three buttons, which map to charge, freeze and fine.
            if (data.status == 0) {
                holder.actionButton1?.visibility = View.VISIBLE
                holder.actionButton2?.visibility = View.VISIBLE
                holder.actionButton3?.visibility = View.VISIBLE
                holder.actionButton1?.text = "充值"
                holder.actionButton2?.text = "封禁"
                holder.actionButton3?.text = "罚款"

                holder.actionButton1?.setOnClickListener { //充值
                    ChargeAlert(this@UserManageActivity, data.id, ALERT_CHARGE).show()
                }

                holder.actionButton2?.setOnClickListener {
                    // The freeze request is sent only after the admin confirms in the SimpleAlert.
                    SimpleAlert(this@UserManageActivity, "您确定要封禁该用户吗？", object : SimpleAlert.OnClickedListener {
                        override fun onClicked(alert: SimpleAlert) {
                            RequestManager.getInstance().freezeUser(object : Subscriber<ResultData>() {
                                override fun onError(e: Throwable?) {
                                    ToastUtils.showToast("封禁失败")
                                }

                                override fun onCompleted() {

                                }

                                override fun onNext(t: ResultData?) {
                                    // On success the list reloads from page 1 so the changed
                                    // status shows. The server message is toasted whether or not
                                    // the call succeeded.
                                    if (t != null && t.code == RequestManager.SUCCESS) {
                                        page = 1
                                        getUserManageData(REQUEST_TYPE_NORMAL)
                                    }
                                    ToastUtils.showToast(t?.msg)
                                }

                            }, data.id)
                        }
                    }).show()
                }

            } else if (data.status == 2) {//封号
                // A frozen user has only the unfreeze button; the other two buttons are hidden.
                holder.actionButton1?.visibility = View.VISIBLE
                holder.actionButton1?.text = "解禁"
                holder.actionButton2?.visibility = View.GONE
                holder.actionButton3?.visibility = View.GONE
                holder.actionButton1?.setOnClickListener {
                    SimpleAlert(this@UserManageActivity, "您确定要解禁该用户吗？", object : SimpleAlert.OnClickedListener {
                        override fun onClicked(alert: SimpleAlert) {
                            RequestManager.getInstance().unfreezeUser(object : Subscriber<ResultData>() {
                                override fun onError(e: Throwable?) {
                                    ToastUtils.showToast("解禁失败")
                                }

                                override fun onCompleted() {

                                }

                                override fun onNext(t: ResultData?) {
                                    if (t != null && t.code == RequestManager.SUCCESS) {
                                        page = 1
                                        getUserManageData(REQUEST_TYPE_NORMAL)
                                    }
                                    ToastUtils.showToast(t?.msg)
                                }

                            }, data.id)
                        }

                    }).show()
                }
            }

            return view
        }

    }

    /**
     * Dialog that reads an amount and, for ALERT_CHARGE, charges userId or, for ALERT_FINE, fines
     * userId with a reason. On success it reloads the activity's list.
     */
    inner class ChargeAlert(context: Context, val userId: Int, val alertType: Int) : BaseAlertDialog(context) {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            var toastText = "请输入价格"
            if (alertType == ALERT_CHARGE) setContentView(R.layout.alert_admin_charge)
            else {
                setContentView(R.layout.alert_admin_fine)
                toastText = "请输入罚款金额"
            }
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside
            // this dialog window.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            findViewById<EditText>(R.id.editText).addTextChangedListener(MyTextWatcher(-1, 2))
            findViewById<TextView>(R.id.cancelButton).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.confirmButton).setOnClickListener {
                val value = findViewById<EditText>(R.id.editText).text.toString()
                // An empty amount shows the type-specific prompt and leaves the dialog open so the
                // admin can fill it in.
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showToast(toastText)
                    return@setOnClickListener
                }
                // The dialog closes before the request is sent, so the request's result is
                // reported only by a toast.
                dismiss()
                if (alertType == ALERT_CHARGE) {//充值
                    RequestManager.getInstance().adminCashUser(object : Subscriber<ResultData>() {
                        override fun onError(e: Throwable?) {
                            e?.printStackTrace()
                            ToastUtils.showToast("充值失败")
                        }

                        override fun onCompleted() {

                        }

                        override fun onNext(t: ResultData?) {
                            if (t != null && t.code == RequestManager.SUCCESS) {
                                page = 1
                                getUserManageData(REQUEST_TYPE_NORMAL)
                            }
                            ToastUtils.showToast(t?.msg)
                        }
                    }, userId, value)

                } else {//罚款
                    // The reason is sent exactly as typed and is not checked for being empty,
                    // unlike the amount.
                    val reason = findViewById<EditText>(R.id.editTextReason).text.toString()
                    RequestManager.getInstance().adminFine(object : Subscriber<ResultData>() {
                        override fun onError(e: Throwable?) {
                            e?.printStackTrace()
                            ToastUtils.showToast("罚款失败")
                        }

                        override fun onCompleted() {

                        }

                        override fun onNext(t: ResultData?) {
                            if (t != null && t.code == RequestManager.SUCCESS) {
                                page = 1
                                getUserManageData(REQUEST_TYPE_NORMAL)
                            }
                            ToastUtils.showToast(t?.msg)
                        }

                    }, userId.toString(), reason, value)
                }
            }
        }

    }

    /**
     * Caches each row's child views so that findViewById runs only when a row is inflated; fields
     * stay null until getView fills them.
     */
    internal inner class Holder {
        var userLogo: ImageView? = null
        var userName: TextView? = null
        var creditScore: TextView? = null
        var invitedCode: TextView? = null
        var actionButton1: TextView? = null
        var actionButton2: TextView? = null
        var actionButton3: TextView? = null
    }
}
