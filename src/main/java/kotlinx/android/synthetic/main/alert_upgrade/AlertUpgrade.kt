// Synthetic view properties for layout alert_upgrade, written by hand as the retired
// Kotlin Android Extensions plugin made them.
package kotlinx.android.synthetic.main.alert_upgrade

import android.app.Dialog
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.zenrario.icoder.R

val Dialog.content: TextView get() = findViewById(R.id.content)
val Dialog.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Dialog.cancelButton: Button get() = findViewById(R.id.cancelButton)
val Dialog.confirmButton: Button get() = findViewById(R.id.confirmButton)
