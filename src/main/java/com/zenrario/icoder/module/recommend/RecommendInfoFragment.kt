/*
 * Shows a recommendation screen inside MainActivity with reward, tiered commission and note lists,
 * loaded from one server call, plus buttons for sharing to WeChat or opening a QR-image share
 * page. requestRecommendInfo fills five backing lists in place and then notifies the RecyclerView
 * adapters that read those same lists. share and toShare pick a logged-in or visitor path from
 * UserInfoManager.isLogin. When the fragment becomes visible, a delayed task may overlay a
 * one-time guide window on top of the QR share button. The guide's shown state is stored in
 * HBMMKV.
 */
package com.zenrario.icoder.module.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.prinotec.cnframework.mmkv.HBMMKV
import com.zenrario.icoder.MainActivity
import com.zenrario.icoder.R
import com.zenrario.icoder.UserInfoManager
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseFragment
import com.zenrario.icoder.common.utils.ToastUtils
import com.zenrario.icoder.module.home.GuidePopupWindow
import com.zenrario.icoder.module.login.PhoneNumLoginActivity
import com.zenrario.icoder.module.my.ShareQrImageActivity
import com.zenrario.icoder.net.RequestManager
import com.zenrario.icoder.wxapi.WXManager

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.fragment_recommend_info.*

import org.json.JSONException
import org.json.JSONObject

import rx.Subscriber

class RecommendInfoFragment : BaseFragment() {
    /**
     * Set in onAttach by casting the context, so attaching to any host other than MainActivity
     * throws ClassCastException there.
     */
    private var activity: MainActivity? = null
    /**
     * These lists are cleared and refilled in place by requestRecommendInfo, because the adapters
     * created in onViewCreated read these same list objects.
     */
    private var rewardData = mutableListOf<RewardData>()
    private val sliverCommissionData = mutableListOf<String>()
    private val goldCommissionData = mutableListOf<String>()
    private val diamondCommissionData = mutableListOf<String>()
    private val noteData = mutableListOf<String>()
    /**
     * Starts true and is updated only by onHiddenChanged; the delayed guide task and
     * showShareGuide both check it so nothing pops up once the fragment is hidden again.
     */
    private var isHide = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recommend_info, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHide = hidden
        if (!hidden) {
            // After 500 ms the task re-checks isHide, so hiding and reshowing within that window
            // shows the guide only if the last change left the fragment visible.
            Handler().postDelayed({
                if (isHide) {
                    return@postDelayed
                }
                showShareGuide()
            }, 500L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        weChatGroupShare.setOnClickListener {
            // 微信群分享
            share(101)
        }
        weChatShare.setOnClickListener {
            // 微信分享
            share(100)
        }
        qqGroupShare.setOnClickListener {
            // QQ群分享
            ToastUtils.showToast("功能开发中，敬请期待!")
        }
        // Reloads the recommend data, then shows the same placeholder toast as the QQ group
        // button.
        qqShare.setOnClickListener {
            requestRecommendInfo()
            ToastUtils.showToast("功能开发中，敬请期待!")
        }

        // Each adapter is bound to its backing list here, before the first request, so the lists
        // start empty and are filled when the response arrives.
        rewardRecyclerView.adapter = RewardAdapter()
        rewardRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        sliverRecyclerView.adapter = CommissionAdapter(sliverCommissionData)
        sliverRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        goldRecyclerView.adapter = CommissionAdapter(goldCommissionData)
        goldRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        diamondRecyclerView.adapter = CommissionAdapter(diamondCommissionData)
        diamondRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        noteRecyclerView.adapter = NoteAdapter()
        noteRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // First load of the screen content; only the qqShare button triggers it again.
        requestRecommendInfo()

        shareQrImage.setOnClickListener {
            toShare()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestRecommendInfo(){
        RequestManager.getInstance().getRecommendData(object : Subscriber<ResultData>() {
            override fun onError(e: Throwable) {
                ToastUtils.showToast(e.message)
            }

            override fun onNext(resultData: ResultData) {
                try {
                    // Serializes the untyped data field back to JSON text so it can be read by key
                    // with org.json.
                    val rootJson = JSONObject(Gson().toJson(resultData.data))

                    val rewardJson = rootJson.optJSONObject("recommendIntroduce")
                    // Two leading spaces are prepended; if recommendIntroduce is absent, the
                    // template renders the word null.
                    recommendRewardTitle.text = "  ${rewardJson?.optString("title")}"
                    rewardData.clear()
                    // If the section or its list key is missing, optString yields null or an empty
                    // string, and Gson returns null for that input. addAll then throws, and the
                    // catch below skips every later section, so one bad section leaves the rest of
                    // the screen unchanged.
                    rewardData.addAll(Gson().fromJson(rewardJson?.optString("list"), object : com.google.gson.reflect.TypeToken<List<RewardData>>() {}.type))
                    rewardRecyclerView.adapter?.notifyDataSetChanged()

                    val commissionJson = rootJson.optJSONObject("divideIntroduce")
                    recommendCommissionTitle.text = "  ${commissionJson?.optString("title")}"
                    // Turns the two-character sequence backslash-n sent by the server into real
                    // line breaks. For example, "a\nb" as literal text becomes two lines.
                    tips.text = commissionJson?.optString("tips")?.replace("\\n", "\n")

                    val sliverCommissionJson = commissionJson?.optJSONObject("silver_level")
                    // optInt gives 0 when amount is missing. If silver_level itself is absent, the
                    // null Int prints as "null".
                    sliverCommissionCount.text = sliverCommissionJson?.optInt("amount").toString()
                    sliverCommissionData.clear()
                    sliverCommissionData.addAll(Gson().fromJson(sliverCommissionJson?.optString("list"), object : com.google.gson.reflect.TypeToken<List<String>>() {}.type))
                    sliverRecyclerView.adapter?.notifyDataSetChanged()

                    val goldCommissionJson = commissionJson?.optJSONObject("gold_level")
                    goldCommissionCount.text = goldCommissionJson?.optInt("amount").toString()
                    goldCommissionData.clear()
                    goldCommissionData.addAll(Gson().fromJson(goldCommissionJson?.optString("list"), object : com.google.gson.reflect.TypeToken<List<String>>() {}.type))
                    goldRecyclerView.adapter?.notifyDataSetChanged()

                    val diamondCommissionJson = commissionJson?.optJSONObject("diamond_level")
                    diamondCommissionCount.text = diamondCommissionJson?.optInt("amount").toString()
                    diamondCommissionData.clear()
                    diamondCommissionData.addAll(Gson().fromJson(diamondCommissionJson?.optString("list"), object : com.google.gson.reflect.TypeToken<List<String>>() {}.type))
                    diamondRecyclerView.adapter?.notifyDataSetChanged()

                    val noteJson = rootJson.optJSONObject("note")
                    noteTitle.text = noteJson?.optString("title")
                    noteData.clear()
                    noteData.addAll(Gson().fromJson(noteJson?.optString("list"), object : com.google.gson.reflect.TypeToken<List<String>>() {}.type))
                    noteRecyclerView.adapter?.notifyDataSetChanged()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onCompleted() {

            }

        })
    }

    /**
     * 微信分享
     */
    private fun share(type: Int) {
        // Both branches read the same four keys and pass the type through to WXManager.share
        // unchanged; only the request differs.
        if (UserInfoManager.isLogin) {
            RequestManager.getInstance().getWXShareInfo(object : Subscriber<ResultData>() {
                override fun onNext(resultData: ResultData) {
                    try {
                        val rootJson = JSONObject(Gson().toJson(resultData.data))
                        // optString returns an empty string for a missing key, so a share can be
                        // attempted with empty fields rather than failing.
                        val url = rootJson.optString("url")
                        val title = rootJson.optString("title")
                        val description = rootJson.optString("description")
                        val imgUrl = rootJson.optString("img_url")
                        // Throws if the response arrives after the fragment has detached and
                        // activity is null.
                        WXManager.share(activity!!, type, url, title, description, imgUrl)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(e.message)
                }
            })
        } else { //  支持未登录状态下分享
            RequestManager.getInstance().getVisitorWXShareInfo(object : Subscriber<ResultData>() {
                override fun onNext(resultData: ResultData) {
                    try {
                        val rootJson = JSONObject(Gson().toJson(resultData.data))
                        val url = rootJson.optString("url")
                        val title = rootJson.optString("title")
                        val description = rootJson.optString("description")
                        val imgUrl = rootJson.optString("img_url")
                        WXManager.share(activity!!, type, url, title, description, imgUrl)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(e.message)
                }
            })
        }
    }

    /**
     * Every early return happens before the flag is written, so a skipped guide can still appear
     * on a later visit. The order of checks is login token, then the already-shown flag, then view
     * existence, then visibility.
     */
    private fun showShareGuide() {
        if (TextUtils.isEmpty(UserInfoManager.loginToken)) {
            return
        }
        if (HBMMKV.getBoolean("has_showed_share_step_1_guide", false)) {
            return
        }
        val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_share_step_1_guide, null)
        val shareGuideWindow = GuidePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // The synthetic view reference is null after the view is destroyed, and the delayed task
        // can still reach this point.
        if (shareQrImage == null) {
            return
        }
        val tv_guide = contentView.findViewById<TextView>(R.id.tv_guide)
        val position = IntArray(2)
        shareQrImage.getLocationOnScreen(position)
        // Sizes tv_guide to the button and offsets it by the button's screen position. A button at
        // (40, 900) sized 200×80 gives a 200×80 target with left margin 40 and top margin 900, so
        // the highlight sits over the real button in the full-screen window.
        val layoutParams = RelativeLayout.LayoutParams(shareQrImage.width, shareQrImage.height)
        layoutParams.setMargins(position[0], position[1], 0, 0)
        tv_guide.layoutParams = layoutParams
        // Tapping the highlighted area closes the guide and continues exactly as a tap on the real
        // button would.
        tv_guide.setOnClickListener {
            shareGuideWindow.dismiss()
            toShare()
        }
        if (isHide) {
            return
        }
        shareGuideWindow.showAtLocation(activity!!.window.decorView, Gravity.CENTER, 0, 0)
        // Written only after the window is shown, which limits the guide to one display per stored
        // state.
        HBMMKV.putBoolean("has_showed_share_step_1_guide", true)
    }

    /**
     * Logged-in users go to the QR share page and others go to phone login. CLEAR_TOP with
     * SINGLE_TOP reuses an existing instance of the target instead of stacking a new one.
     */
    private fun toShare() {
        if (UserInfoManager.isLogin) {
            val intent = Intent(context, ShareQrImageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity!!.startActivity(intent)
        } else {
            val intent = Intent(context, PhoneNumLoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Reads the fragment's rewardData directly, so it reflects whatever requestRecommendInfo last
     * filled in.
     */
    inner class RewardAdapter : RecyclerView.Adapter<RewardAdapter.RewardHolder>(){
        override fun getItemCount(): Int {
            return rewardData.size
        }

        override fun onBindViewHolder(holder: RewardHolder, position: Int) {
            val data = rewardData[position]
            holder.title.text = data.title
            holder.desc.text = data.desc
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardHolder {
            // Inflated with a null parent, so the root layout parameters from the item XML are not
            // applied.
            val view = LayoutInflater.from(activity).inflate(R.layout.item_recommend_reward, null)
            return RewardHolder(view)
        }

        inner class RewardHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            val title: TextView = itemView.findViewById(R.id.title)
            val desc: TextView = itemView.findViewById(R.id.desc)
        }

    }

    /**
     * Keeps a reference to the list passed in; since the commission lists are only cleared and
     * refilled, never replaced, one adapter class serves all three tiers.
     */
    inner class CommissionAdapter(val data : List<String>): RecyclerView.Adapter<CommissionAdapter.CommissionHolder>(){
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: CommissionHolder, position: Int) {
            holder.title.text = data[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommissionHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_recommend_commission, null)
            return CommissionHolder(view)
        }

        inner class CommissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            val title: TextView = itemView.findViewById(R.id.title)
        }
    }

    /**
     * Like RewardAdapter, binds straight from the fragment's noteData.
     */
    inner class NoteAdapter: RecyclerView.Adapter<NoteAdapter.NoteHolder>(){
        override fun getItemCount(): Int {
            return noteData.size
        }

        override fun onBindViewHolder(holder: NoteHolder, position: Int) {
            holder.title.text = noteData[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_recommend_note, null)
            return NoteHolder(view)
        }

        inner class NoteHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            val title: TextView = itemView.findViewById(R.id.title)
        }
    }

    /**
     * Gson fills title from the JSON key "name" and desc from "desc".
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class RewardData(
        @SerializedName("name") val title : String,
        @SerializedName("desc") val desc : String
    ): Parcelable

    companion object {
        /**
         * Identifies this fragment by name, for example as a tag or log label.
         */
        const val TAG = "RecommendInfoFragment"
    }
}
