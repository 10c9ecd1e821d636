/*
 * Shows the credit rules as two lists, one of actions that add points and one of actions that take
 * them away. onCreate sets up the toolbar and both RecyclerViews; each RecyclerView gets its own
 * instance of the shared inner adapter, bound to its own list. It then requests the rules, and the
 * subscriber parses the increase and decrease arrays, appends them to the matching lists and
 * notifies both adapters. Request errors are ignored, which leaves both lists empty.
 */
package com.zenrario.icoder.module.credit

import android.annotation.SuppressLint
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
import kotlinx.android.synthetic.main.activity_credit_rule.*

import org.json.JSONObject

import rx.Subscriber

class CreditRuleActivity : BaseActivity() {
    /**
     * The adapters hold these same list objects by reference, so appending here is what they later
     * display.
     */
    private val increaseScoreList = mutableListOf<CreditRuleData>()
    private val decreaseScoreList = mutableListOf<CreditRuleData>()

    /**
     * Must stay below the list declarations, because property initializers run in declaration
     * order.
     */
    private val increaseScoreAdapter = CreditRuleAdapter(increaseScoreList)
    private val decreaseScoreAdapter = CreditRuleAdapter(decreaseScoreList)

    /**
     * One rule row: Gson maps name, description and score to the properties and reads a numeric
     * score as its text. A missing key leaves a property null despite its non-null type.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class CreditRuleData(
            @SerializedName("name") val title: String,
            @SerializedName("description") val desc: String,
            @SerializedName("score") val score: String) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_rule)
        toolbarBack.setOnClickListener {
            finish()
        }
        toolbarTitle.text = "信誉等级"

        increaseScoreRecyclerView.layoutManager = LinearLayoutManager(this)
        decreaseScoreRecyclerView.layoutManager = LinearLayoutManager(this)

        increaseScoreRecyclerView.adapter = increaseScoreAdapter
        decreaseScoreRecyclerView.adapter = decreaseScoreAdapter

        // Runs once per onCreate, so a recreated activity requests again and starts with fresh
        // empty lists.
        RequestManager.getInstance().getCreditRules(object : Subscriber<ResultData>() {
            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: ResultData?) {
                try {
                    // If t or its data is null, Gson writes the text null and JSONObject throws,
                    // so nothing is shown.
                    val json = JSONObject(Gson().toJson(t?.data))
                    // getJSONArray throws for a missing key, and the catch then skips both notify
                    // calls below.
                    val increaseScoreJson = json.getJSONArray("increase")
                    val increaseList: List<CreditRuleData> = Gson().fromJson(increaseScoreJson.toString(), object : TypeToken<List<CreditRuleData>>() {}.type)
                    increaseScoreList.addAll(increaseList)
                    val decreaseScoreJson = json.getJSONArray("decrease")
                    val decreaseList: List<CreditRuleData> = Gson().fromJson(decreaseScoreJson.toString(), object : TypeToken<List<CreditRuleData>>() {}.type)
                    decreaseScoreList.addAll(decreaseList)
                    // Runs only after both arrays have parsed; each notify redraws its whole list.
                    increaseScoreAdapter.notifyDataSetChanged()
                    decreaseScoreAdapter.notifyDataSetChanged()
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
     * Shared by both lists; the rows it shows come from the list passed in, not from an activity
     * field.
     */
    inner class CreditRuleAdapter(private val dataList: MutableList<CreditRuleData>) : RecyclerView.Adapter<CreditRuleAdapter.CreditRuleHolder>() {

        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: CreditRuleHolder, position: Int) {
            val data = dataList[position]
            holder.title.text = data.title
            holder.desc.text = data.desc
            // Appends a fixed unit suffix to the score text, so a score of "5" displays as 5分.
            holder.score.text = "${data.score}分"
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditRuleHolder {
            val view = LayoutInflater.from(this@CreditRuleActivity).inflate(R.layout.item_credit_rule, parent, false)
            return CreditRuleHolder(view)
        }

        inner class CreditRuleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var title: TextView
            lateinit var score: TextView
            lateinit var desc: TextView

            /**
             * Resolves the three text views once per inflated row; item_credit_rule must contain
             * the title, score and desc ids.
             */
            init {
                title = itemView.findViewById(R.id.title)
                score = itemView.findViewById(R.id.score)
                desc = itemView.findViewById(R.id.desc)
            }
        }
    }
}
