/*
 * Runs a single WebView as a small in-app browser with back, forward, close and open-externally
 * buttons. onCreate inflates the layout, disables the navigation buttons, then setupWebView sets
 * the user agent, hands downloads to openDownload, routes login and logout links to LoginManager,
 * and routes JavaScript dialogs and file choosers to helper classes. The start page comes either
 * from the intent's URL extra or from a pending new-window message held by DictApplication. Login
 * status events reload the page, activity results go either to a login sync or to the file
 * uploader, and onDestroy destroys the WebView before finishing the uploader.
 */
package com.nhn.android.naverdic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope

import app.binding.CompatBrowserBinding
import app.ui.base.BackPressBaseActivity

import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import com.nhn.android.naverdic.baselibrary.util.WebviewFileUploader
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.core.common.util.ext.applyWindowInsets

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import logging.AppLog

class CompactBrowserActivity : BackPressBaseActivity() {

    /**
     * The WebChromeClient's file chooser and onActivityResult share this one instance. Because it
     * is lazy, onDestroy creates it if no upload ever ran, just so it can call finish on it.
     */
    private val fileUploader: WebviewFileUploader by lazy {
        WebviewFileUploader(this)
    }

    /**
     * First read by setContentView in onCreate, so webView below and the button updates all use
     * the views of that one inflated layout.
     */
    private val binding: CompatBrowserBinding by lazy {
        CompatBrowserBinding.inflate(layoutInflater)
    }
    private val webView: WebView by lazy {
        binding.webView
    }

    /**
     * Consumes the back press only when the page has history to go back to; returning false leaves
     * the press to the base class.
     */
    override fun shouldInterceptBackPress(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * Runs in lifecycleScope, so collection stops with the activity. Every emitted login status
     * change reloads the current page so it reflects the new session.
     */
    fun bindLoginEvent() {
        lifecycleScope.launch {
            LoginManager.loginStatusEventsFlow.collectLatest {
                webView.reload()
            }
        }
    }

    fun setupWebView() {
        val settings: WebSettings = webView.settings
        // With the extra set, the platform default agent is used as is. Otherwise the current
        // agent gets a suffix such as " nApps(Android OS 14;M;naverdicapp;V)", built from the OS
        // release, the device model and the second value of getAppVersion.
        val userAgent = if (intent.getBooleanExtra(USE_DEFAULT_USERAGENT_TAG, false)) {
            WebSettings.getDefaultUserAgent(this)
        } else {
            settings.userAgentString + " nApps(Android OS ${Build.VERSION.RELEASE};${Build.MODEL};naverdicapp;" +
                    "${BaseUtil.getAppVersion(DictApplication.instance).second})"
        }
        WebViewHelper.applyUserAgent(webView, userAgent, true)
        // The download's URL and MIME type go to an external viewer rather than being fetched
        // inside the WebView.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            openDownload(this, url, userAgent, contentDisposition, mimetype, contentLength)
        }
        val webViewClient: WebViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Refreshed after every finished page; onCreate disables both buttons until the
                // first page finishes.
                binding.backButton.isEnabled = view.canGoBack()
                binding.forwardButton.isEnabled = view.canGoForward()
            }

            @Deprecated(
                "Deprecated in Java",
                ReplaceWith(
                    "WebViewUtil.consumeUrlBasically(this@CompactBrowserActivity, url)",
                    "com.nhn.android.naverdic.baselibrary.util.WebViewUtil"
                )
            )
            // Login and logout links are handled natively and return true so the WebView does not
            // load them. Every other URL is consumed or left to load according to handleCustomUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (BaseUtil.isLoginUrl(url)) {
                    LoginManager.startLogin(this@CompactBrowserActivity)
                    return true
                } else if (BaseUtil.isLogoutUrl(url)) {
                    LoginManager.logout(this@CompactBrowserActivity, false)
                    return true
                }
                return WebViewHelper.handleCustomUrl(this@CompactBrowserActivity, url)
            }
        }
        webView.webViewClient = webViewClient
        val webChromeClient: WebChromeClient = object : WebChromeClient() {
            // These overloads fill in null for any missing accept type or capture value before
            // calling the shared uploader.
            fun uploadFile(callback: ValueCallback<Uri>?) {
                fileUploader.uploadFile(callback, null, null)
            }

            fun uploadFile(callback: ValueCallback<Uri>?, acceptType: String?) {
                fileUploader.uploadFile(callback, acceptType, null)
            }

            fun uploadFile(callback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                fileUploader.uploadFile(callback, acceptType, capture)
            }

            // A script calling window.close() ends the whole activity.
            override fun onCloseWindow(window: WebView) {
                super.onCloseWindow(window)
                finish()
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                WebViewHelper.handleJsAlert(
                    this@CompactBrowserActivity,
                    view,
                    url,
                    message,
                    result
                )
                // Returning true tells the WebView the app shows the dialog, so the helper must
                // complete the JsResult or the page stays blocked; the same holds for the confirm
                // and prompt handlers below.
                return true
            }

            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                WebViewHelper.handleJsConfirm(this@CompactBrowserActivity, view, url, message, result)
                return true
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult,
            ): Boolean {
                WebViewHelper.handleJsPrompt(
                    this@CompactBrowserActivity,
                    view,
                    url,
                    message,
                    defaultValue,
                    result
                )
                return true
            }

            override fun onShowFileChooser(
                webView: WebView,
                callback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // The uploader's answer is passed straight back; the picked files reach it later
                // through onActivityResult.
                return fileUploader.onShowFileChooser(callback, fileChooserParams)
            }
        }
        webView.webChromeClient = webChromeClient
        // A non-blank URL extra wins, and the return skips the pending-message branch.
        this.intent?.let {
            it.getStringExtra(URL_TAG)?.let { url ->
                if (url.isNotBlank()) {
                    webView.loadUrl(url)
                    return
                }
            }
            // With no URL, a stored new-window message is completed by placing this WebView in its
            // transport and sending it, so the new window's content loads here. It is then cleared
            // so a later screen cannot reuse it.
            DictApplication.instance.pendingMessage?.apply {
                (obj as WebView.WebViewTransport).webView = webView
                this.sendToTarget()
                DictApplication.instance.pendingMessage = null
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 999 triggers a login status sync; every other code belongs to the file
        // uploader.
        if (requestCode == 999) {
            LoginManager.syncLoginStatus()
        } else {
            fileUploader.onResult(requestCode, resultCode, data)
        }
    }

    fun onBackBtnClick(view: View?) {
        // Unlike the system back press, this does not check canGoBack; the button is kept disabled
        // when there is no history.
        webView.goBack()
    }

    fun onCloseBtnClick(view: View?) {
        finish()
    }

    /**
     * setContentView must come before setupWebView and the button updates, because all of them use
     * views from the inflated binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        AppLog.info("Enter compact browser screen")
        setContentView(binding.root)
        binding.backButton.isEnabled = false
        binding.forwardButton.isEnabled = false
        setupWebView()
        setupRootLayout()
        bindLoginEvent()
    }

    private fun setupRootLayout() {
        val root = binding.root
        root.applyWindowInsets()
    }

    override fun onDestroy() {
        // Child views are removed before the WebView is destroyed, and super.onDestroy runs last,
        // after all cleanup.
        webView.removeAllViews()
        webView.destroy()
        fileUploader.finish()
        AppLog.info("Exit compact browser screen")
        super.onDestroy()
    }

    fun onForwardBtnClick(view: View?) {
        webView.goForward()
    }

    fun onSiteBtnClick(view: View?) {
        // A null or blank URL does nothing. Any failure to start a viewer, such as no installed
        // app for the scheme, is logged and ignored.
        val currentUrl = webView.url
        if (!currentUrl.isNullOrBlank()) {
            val uri: Uri = Uri.parse(currentUrl)
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = uri
                startActivity(intent)
            } catch (e: Exception) {
                AppLog.error(e.stackTraceToString())
            }
        }
    }

    companion object {
        const val URL_TAG = "COMPACT_BROWSER_URL_TAG"
        const val USE_DEFAULT_USERAGENT_TAG = "COMPACT_BROWSER_USE_DEFAULT_USERAGENT_TAG"
        /**
         * First tries ACTION_VIEW with both the URI and the MIME type. On any Throwable it sets
         * only the data, which clears the type, and tries again. A null url gives null data in
         * both attempts.
         */
        fun openDownload(
            activity: Activity,
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(url?.let { Uri.parse(it) }, mimetype)
            try {
                activity.startActivity(intent)
            } catch (error: Throwable) {
                error.printStackTrace()
                // Retry without the MIME type
                try {
                    intent.data = url?.let { Uri.parse(it) }
                    activity.startActivity(intent)
                } catch (retryError: Exception) {
                    retryError.printStackTrace()
                }
            }
        }
    }
}
