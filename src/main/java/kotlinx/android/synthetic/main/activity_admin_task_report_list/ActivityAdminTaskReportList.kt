// Synthetic view properties for layout activity_admin_task_report_list, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_admin_task_report_list

import android.app.Activity
import com.zenrario.icoder.R
import com.zenrario.icoder.common.view.MyListView

val Activity.listView: MyListView get() = findViewById(R.id.listView)
