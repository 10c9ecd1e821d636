/*
 * Base screen that colours the status bar during onCreate and owns one loading dialog. The dialog
 * is built on the first showLoadingDialog call with a spinner as its only content and cannot be
 * cancelled by the user. Later calls show that same dialog again. Subclasses override
 * setStatusBarColor to restyle the bar.
 */
package com.zenrario.icoder.common

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.zenrario.icoder.R

/**
 * The screens' base: sets the status bar when the screen is created and shows a loading dialog on request.
 */
open class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor()
    }

    open fun setStatusBarColor() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).init()
    }

    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(this).apply {
                setContentView(ProgressBar(this@BaseActivity))
                setCancelable(false)
            }
        }
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /**
     * The dialog is dismissed before super.onDestroy so it is not left showing over a screen that
     * is going away.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }
}
