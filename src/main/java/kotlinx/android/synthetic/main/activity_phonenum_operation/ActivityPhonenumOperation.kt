// Synthetic view properties for layout activity_phonenum_operation, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.activity_phonenum_operation

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenrario.icoder.R

/**
 * These getters resolve ids against whichever Activity they are called on. Other layout packages
 * declare the same toolbarBack and toolbarTitle names, so importing two such packages together
 * makes those calls ambiguous.
 */
val Activity.getVerifyCodeButton: Button get() = findViewById(R.id.getVerifyCodeButton)
val Activity.phoneNumEditText: EditText get() = findViewById(R.id.phoneNumEditText)
val Activity.verifyCodeEditText: EditText get() = findViewById(R.id.verifyCodeEditText)
val Activity.privacyPolicyCheckBox: CheckBox get() = findViewById(R.id.privacyPolicyCheckBox)
val Activity.serviceTextView: TextView get() = findViewById(R.id.serviceTextView)
val Activity.privacyTextView: TextView get() = findViewById(R.id.privacyTextView)
/**
 * Each read searches the view tree again.
 */
val Activity.toolbarBack: ImageView get() = findViewById(R.id.toolbarBack)
val Activity.toolbarTitle: TextView get() = findViewById(R.id.toolbarTitle)
