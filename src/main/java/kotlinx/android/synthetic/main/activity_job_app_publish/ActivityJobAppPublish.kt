// Synthetic view properties for layout activity_job_app_publish, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_job_app_publish

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.zenrario.icoder.R

/**
 * Each property extends any Activity, not only the one showing activity_job_app_publish. Every
 * read calls findViewById again and nothing is cached, so keep the result in a local when using it
 * several times.
 */
val Activity.toolbarBack: ImageView get() = findViewById(R.id.toolbarBack)
val Activity.jobTypeSpinner: Spinner get() = findViewById(R.id.jobTypeSpinner)
val Activity.jobTimeSpinner: Spinner get() = findViewById(R.id.jobTimeSpinner)
val Activity.jobNameEditText: EditText get() = findViewById(R.id.jobNameEditText)
val Activity.jobImage: ImageView get() = findViewById(R.id.jobImage)
/**
 * The declared type is applied as a cast where the property is read: if the id belongs to a view
 * of another class, the read throws instead of returning a wrong type.
 */
val Activity.jobImageUploadProgressBar: ProgressBar get() = findViewById(R.id.jobImageUploadProgressBar)
val Activity.addJobImageButton: Button get() = findViewById(R.id.addJobImageButton)
val Activity.jobShortDescEditText: EditText get() = findViewById(R.id.jobShortDescEditText)
val Activity.jobDetailDescEditText: EditText get() = findViewById(R.id.jobDetailDescEditText)
val Activity.monitorPackageNameEditText: EditText get() = findViewById(R.id.monitorPackageNameEditText)
val Activity.jobPriceEditText: EditText get() = findViewById(R.id.jobPriceEditText)
val Activity.jobNumEditText: EditText get() = findViewById(R.id.jobNumEditText)
val Activity.autoReviewCheckBox: CheckBox get() = findViewById(R.id.autoReviewCheckBox)
/**
 * Read these only after setContentView with this layout. Before that, or on a screen without the
 * id, findViewById finds nothing and the non-null property type makes the read throw.
 */
val Activity.stepsRecyclerView: RecyclerView get() = findViewById(R.id.stepsRecyclerView)
val Activity.stepTypeSpinner: Spinner get() = findViewById(R.id.stepTypeSpinner)
val Activity.addStepButton: Button get() = findViewById(R.id.addStepButton)
val Activity.publishButton: Button get() = findViewById(R.id.publishButton)
