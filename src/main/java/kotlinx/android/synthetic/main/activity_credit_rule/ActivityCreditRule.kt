// Synthetic view properties for layout activity_credit_rule, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_credit_rule

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R

val Activity.toolbarBack: ImageView get() = findViewById(R.id.toolbarBack)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.increaseScoreRecyclerView: RecyclerView get() = findViewById(R.id.increaseScoreRecyclerView)
val Activity.decreaseScoreRecyclerView: RecyclerView get() = findViewById(R.id.decreaseScoreRecyclerView)
