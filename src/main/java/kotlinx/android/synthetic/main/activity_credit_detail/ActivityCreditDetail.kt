// Synthetic view properties for layout activity_credit_detail, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_credit_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R

val Activity.toolbarBack: ImageView get() = findViewById(R.id.toolbarBack)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.myCurrentCredit: TextView get() = findViewById(R.id.myCurrentCredit)
val Activity.myCurrentCreditDetail: LinearLayout get() = findViewById(R.id.myCurrentCreditDetail)
val Activity.myCreditRank: TextView get() = findViewById(R.id.myCreditRank)
val Activity.creditRule: TextView get() = findViewById(R.id.creditRule)
val Activity.creditDetailList: RecyclerView get() = findViewById(R.id.creditDetailList)
