/*
 * Shows the user's credit score, current grade name and the full list of grades with their
 * descriptions, and opens the score and rule screens on tap. onCreate sets up the toolbar, the two
 * navigation clicks and the RecyclerView, then requests the detail data. The subscriber fills the
 * two header texts and appends the grade entries to listData. The inner adapter reads listData
 * directly, so the subscriber then tells the adapter to redraw.
 */
package com.zenrario.icoder.module.credit

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R
import com.zenrario.icoder.bean.ResultData
import com.zenrario.icoder.common.BaseActivity
import com.zenrario.icoder.net.RequestManager

import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.activity_credit_detail.*

import org.json.JSONObject

import rx.Subscriber

class CreditDetailActivity : BaseActivity() {

    /**
     * Owned by the activity and read by the inner adapter on every count and bind, so any change
     * here must be followed by a notify call.
     */
    private val listData = mutableListOf<CreditDetailData>()

    private val adapter = CreditDetailAdapter()

    /**
     * One grade entry: Gson maps the JSON key name to rankTitle and info to rankDesc. Gson fills
     * fields by reflection, so a missing key leaves the property null despite its non-null type.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CreditDetailData(
            @SerializedName("name") val rankTitle: String,
            @SerializedName("info") val rankDesc: String
    ) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_detail)
        toolbarBack.setOnClickListener {
            finish()
        }
        toolbarTitle.text = "信誉等级"

        myCurrentCreditDetail.setOnClickListener {
            val intent = Intent(this, CreditScoreActivity::class.java)
            // With CLEAR_TOP plus SINGLE_TOP, an instance of the target already in the task has
            // the activities above it cleared and gets the intent through onNewIntent, instead of
            // a second copy being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        creditRule.setOnClickListener {
            val intent = Intent(this, CreditRuleActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        creditDetailList.layoutManager = LinearLayoutManager(this)
        creditDetailList.adapter = adapter

        // Errors are swallowed, so on failure the header texts keep their layout values and the
        // list stays empty.
        RequestManager.getInstance().getCreditDetail(object : Subscriber<ResultData>() {
            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: ResultData?) {
                try {
                    // Round-trips data through Gson into org.json so fields can be read by key. If
                    // t or its data is null the JSON text is null, JSONObject throws, and the
                    // catch below logs it.
                    val json = JSONObject(Gson().toJson(t?.data))
                    // optString returns an empty value rather than throwing when the key is
                    // absent.
                    myCurrentCredit.text = json.optString("creditScore")
                    myCreditRank.text = "我的信誉等级：${json.optString("gradeName")}"
                    // getJSONArray throws when gradeList is absent, which leaves the two header
                    // texts already set but adds no list items.
                    val list: List<CreditDetailData> = Gson().fromJson(json.getJSONArray("gradeList").toString(), object : TypeToken<List<CreditDetailData>>() {}.type)
                    // Appends rather than replaces, so a second onNext would add the grades again.
                    listData.addAll(list)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onCompleted() {
            }

        })


    }

    /**
     * Switches the status bar to dark text and icons through ImmersionBar.
     */
    override fun setStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
    }


    /**
     * Inner, so that it can read the activity's listData and use the activity as the inflation
     * context.
     */
    inner class CreditDetailAdapter : RecyclerView.Adapter<CreditDetailAdapter.CreditDetailHolder>() {
        override fun getItemCount(): Int = listData.size

        override fun onBindViewHolder(holder: CreditDetailHolder, position: Int) {
            val data = listData[position]
            holder.title.text = data.rankTitle
            holder.desc.text = data.rankDesc
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditDetailHolder {
            val view = LayoutInflater.from(this@CreditDetailActivity).inflate(R.layout.item_credit_detail, parent, false)
            return CreditDetailHolder(view)
        }

        inner class CreditDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var title: TextView
            lateinit var desc: TextView

            /**
             * Looks up both text views once per inflated row, so binding only assigns text;
             * item_credit_detail must contain the title and desc ids.
             */
            init {
                title = itemView.findViewById(R.id.title)
                desc = itemView.findViewById(R.id.desc)
            }
        }
    }

}
