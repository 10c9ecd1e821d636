// Synthetic view properties for layout activity_credit_score, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_credit_score

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zenrario.icoder.R
import com.zenrario.icoder.common.view.MyListView

val Activity.toolbarBack: ImageView get() = findViewById(R.id.toolbarBack)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.scoreList: MyListView get() = findViewById(R.id.scoreList)
