// Synthetic view properties for layout activity_newer_only, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_newer_only

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R

val Activity.toolbarBack: ImageView get() = findViewById(R.id.toolbarBack)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
val Activity.jobRecyclerView: RecyclerView get() = findViewById(R.id.jobRecyclerView)
val Activity.tabRecyclerView: RecyclerView get() = findViewById(R.id.tabRecyclerView)
val Activity.bannerTitle: TextView get() = findViewById(R.id.bannerTitle)
val Activity.bannerDesc: TextView get() = findViewById(R.id.bannerDesc)
