/*
 * Web page screen that takes its toolbar title and its URL from the starting Intent's extras and
 * loads the page with JavaScript turned on.
 */
package com.zenrario.icoder.common

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zenrario.icoder.R

/**
 * Shows the page at EXTRA_KEY_URL under the title EXTRA_KEY_TITLE.
 */
class GeneralWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_webview)
        findViewById<TextView>(R.id.toolbarTitle).text = intent.getStringExtra(EXTRA_KEY_TITLE)
        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.webViewClient = WebViewClient()
        // A missing URL extra loads an empty string rather than passing null.
        webView.loadUrl(intent.getStringExtra(EXTRA_KEY_URL) ?: "")
    }

    companion object {
        const val EXTRA_KEY_URL = "EXTRA_KEY_URL"
        const val EXTRA_KEY_TITLE = "EXTRA_KEY_TITLE"
    }
}
