// Synthetic view properties for layout alert_job_step, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.alert_job_step

import android.app.Dialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.zenrario.icoder.R

/**
 * These are extensions on Dialog, and findViewById searches the dialog's window. They only find
 * views once the dialog's content is alert_job_step, and a missing view makes the non-null read
 * throw.
 */
val Dialog.title: TextView get() = findViewById(R.id.title)
val Dialog.stepDetailDescEditText: EditText get() = findViewById(R.id.stepDetailDescEditText)
/**
 * These getters only look views up and set no visibility, so which LinearLayout rows are shown is
 * left entirely to the caller.
 */
val Dialog.tryPlayLayout: LinearLayout get() = findViewById(R.id.tryPlayLayout)
val Dialog.playTimeEditText: EditText get() = findViewById(R.id.playTimeEditText)
val Dialog.addExampleImageLayout: LinearLayout get() = findViewById(R.id.addExampleImageLayout)
val Dialog.addedExampleImage: ImageView get() = findViewById(R.id.addedExampleImage)
val Dialog.imageUploadProgressBar: ProgressBar get() = findViewById(R.id.imageUploadProgressBar)
val Dialog.addExampleImageButton: Button get() = findViewById(R.id.addExampleImageButton)
/**
 * Each read repeats the lookup but returns the same view object while the dialog lives, so a
 * listener set through one read is seen by later reads.
 */
val Dialog.actionSpinner: Spinner get() = findViewById(R.id.actionSpinner)
val Dialog.addActionButton: Button get() = findViewById(R.id.addActionButton)
val Dialog.actionDescEditText: EditText get() = findViewById(R.id.actionDescEditText)
val Dialog.packageNameEditText: EditText get() = findViewById(R.id.packageNameEditText)
val Dialog.defaultAppLayout: LinearLayout get() = findViewById(R.id.defaultAppLayout)
val Dialog.appNameEditText: EditText get() = findViewById(R.id.appNameEditText)
val Dialog.appDownloadUrlLayout: LinearLayout get() = findViewById(R.id.appDownloadUrlLayout)
val Dialog.apkUrlEditText: EditText get() = findViewById(R.id.apkUrlEditText)
val Dialog.copyLayout: LinearLayout get() = findViewById(R.id.copyLayout)
val Dialog.copyEditText: EditText get() = findViewById(R.id.copyEditText)
val Dialog.searchLayout: LinearLayout get() = findViewById(R.id.searchLayout)
val Dialog.searchEditText: EditText get() = findViewById(R.id.searchEditText)
val Dialog.imageDownloadLayout: LinearLayout get() = findViewById(R.id.imageDownloadLayout)
val Dialog.imgUrlEditText: EditText get() = findViewById(R.id.imgUrlEditText)
val Dialog.marketTitle: TextView get() = findViewById(R.id.marketTitle)
val Dialog.marketSelectLayout: LinearLayout get() = findViewById(R.id.marketSelectLayout)
/**
 * The four market check boxes are independent views, and nothing here ties them together. Several
 * may be checked at once unless the caller prevents it.
 */
val Dialog.huaweiMarketCheckBox: CheckBox get() = findViewById(R.id.huaweiMarketCheckBox)
val Dialog.vivoMarketCheckBox: CheckBox get() = findViewById(R.id.vivoMarketCheckBox)
val Dialog.oppoMarketCheckBox: CheckBox get() = findViewById(R.id.oppoMarketCheckBox)
val Dialog.xiaomiMarketCheckBox: CheckBox get() = findViewById(R.id.xiaomiMarketCheckBox)
/**
 * cancelButton and confirmButton have the same names and ids as the alert_upgrade Dialog
 * extensions. Wildcard-importing both packages makes these names ambiguous.
 */
val Dialog.cancelButton: Button get() = findViewById(R.id.cancelButton)
val Dialog.confirmButton: Button get() = findViewById(R.id.confirmButton)
