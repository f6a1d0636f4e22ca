/*
 * Shows a web-based settings page in the WebView that BaseWebviewActivity manages, and lets page
 * scripts close it. prepareWebView reads the page URL and the launching-activity type from the
 * intent, gives the base class its webView and loadingView, and registers JavascriptBridge under a
 * fixed script name. The page ends the activity through one of three bridge calls: open a
 * dictionary URL, return a callback string as the activity result, or simply finish.
 */
package com.nhn.android.naverdic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.activity.enableEdgeToEdge
import coil3.load
import com.nhn.android.naverdic.base.BaseWebviewActivity
import com.nhn.android.naverdic.core.common.util.ext.applyWindowInsets
import app.binding.WebSettingPageBinding

class WebSettingPageActivity : BaseWebviewActivity() {
    /**
     * Lazy, so prepareWebView and onCreate share one inflated layout whichever reads it first.
     */
    private val binding by lazy { createBinding() }

    /**
     * Null unless the launching intent supplied it; close(url) compares it with "SettingActivity".
     */
    private var launchedFromActivityType: String? = null

    companion object {
        const val WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG = "WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG"
        const val WSP_CALLBACK_INFO_TAG = "WSP_CALLBACK_INFO_TAG"
        const val LAUNCHED_FROM_ACTIVITY_TYPE_TAG = "LAUNCHED_FROM_ACTIVITY_TYPE_TAG"
        const val WEB_SETTING_RESULT_OK: Int = 117
        /**
         * Result code set by closeWithCallbackInfo together with the WSP_CALLBACK_INFO_TAG extra.
         */
        const val WEB_SETTING_RESULT_CALLBACK: Int = 711
    }

    private fun createBinding() = WebSettingPageBinding.inflate(layoutInflater)

    @SuppressLint("AddJavascriptInterface")
    override fun prepareWebView() {
        intent?.let {
            currentUrl = it.getStringExtra(WEB_SETTING_PAGE_WEBVIEW_EXTRA_URL_TAG)
            launchedFromActivityType = it.getStringExtra(LAUNCHED_FROM_ACTIVITY_TYPE_TAG)
        }
        with(binding) {
            // Assigns the base-class fields from the binding views, which the base class then uses
            // as the page's WebView and loading indicator.
            this@WebSettingPageActivity.webView = this.webView
            loadingIndicator.load(R.drawable.loading)
            loadingView = this.loadingIndicator
        }
        // Page scripts reach the bridge methods through this exact object name, so renaming it
        // breaks the page's calls.
        webView?.addJavascriptInterface(
            JavascriptBridge(), "naverDictAppWebSettingNativeApi"
        )
    }

    /**
     * Returns false for every URL.
     */
    override fun shouldHandleUrl(url: String): Boolean {
        return false
    }

    private fun setupWindowInsets() {
        val root = binding.root
        root.applyWindowInsets()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // The content view is set before setupWebView so the binding's views are attached when the
        // WebView is configured.
        setContentView(binding.root)
        setupWebView()
        setupWindowInsets()
    }

    /**
     * javascript bridge
     */
    inner class JavascriptBridge {
        @JavascriptInterface
        fun close(url: String?) {
            // With url set and the page opened from "SettingActivity", no activity is started and
            // the page only finishes; from any other origin, DicWebviewActivity is brought forward
            // with the URL.
            if (!url.isNullOrBlank() && "SettingActivity" != launchedFromActivityType) {
                val intent = Intent(this@WebSettingPageActivity, DicWebviewActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("dic_url", url)
                startActivity(intent)
            }
            finish()
        }

        @JavascriptInterface
        fun closeWithCallbackInfo(callbackInfo: String?) {
            val intent = Intent().apply {
                putExtra(WSP_CALLBACK_INFO_TAG, callbackInfo)
            }
            // callbackInfo is passed through as-is and may be null.
            setResult(WEB_SETTING_RESULT_CALLBACK, intent)
            finish()
        }

        @JavascriptInterface
        fun close() {
            finish()
        }
    }
}
