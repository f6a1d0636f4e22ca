package com.nhn.android.naverdic.baselibrary.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import logging.AppLog

/**
 * Shared web view set-up for the app's web screens: settings and user agent, JS dialogs, links
 * that leave the web view (app schemes, intent:, market:, tel:, mailto:) and the cookie store.
 */
object WebViewHelper {

    private val WEB_SCHEMES = setOf("http", "https", "about", "javascript", "data", "blob", "file")

    /**
     * Turns on what the dictionary pages need and sets [userAgent] (null keeps the WebView's own).
     * [isInAppWebView] lets pages open new windows (they arrive in onCreateWindow);
     * [acceptThirdPartyCookies] lets embedded login frames keep their cookies.
     */
    @JvmStatic
    @JvmOverloads
    fun applyUserAgent(webView: WebView, userAgent: String?, isInAppWebView: Boolean, acceptThirdPartyCookies: Boolean = true) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.javaScriptCanOpenWindowsAutomatically = isInAppWebView
        settings.setSupportMultipleWindows(isInAppWebView)
        if (userAgent != null) settings.userAgentString = userAgent
        getCookieManager()?.let {
            it.setAcceptCookie(true)
            it.setAcceptThirdPartyCookies(webView, acceptThirdPartyCookies)
        }
    }

    @JvmStatic
    fun getCookieManager(): CookieManager? = try {
        CookieManager.getInstance()
    } catch (e: Exception) {
        // No WebView provider installed (or it is being updated).
        AppLog.d(e.stackTraceToString())
        null
    }

    /** The URL the page shows now, or its original URL while a redirect is pending. */
    @JvmStatic
    fun getCurrentUrl(webView: WebView): String? = webView.url ?: webView.originalUrl

    /**
     * Opens a link that is not a web page with the app that handles it. Returns true when the
     * link was taken out of the web view (opened, or dropped because nothing can open it).
     */
    @JvmStatic
    fun handleCustomUrl(activity: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme in WEB_SCHEMES) return false

        if (scheme == "intent") {
            val intent = try {
                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
                return true
            }
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            if (start(activity, intent)) return true
            // Not installed: the page's fallback URL, else the store page of the package.
            val fallback = intent.getStringExtra("browser_fallback_url")
            val market = intent.`package`?.let { "market://details?id=$it" }
            (fallback ?: market)?.let { start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            return true
        }

        val intent = when (scheme) {
            "tel" -> Intent(Intent.ACTION_DIAL, uri)
            "mailto" -> Intent(Intent.ACTION_SENDTO, uri)
            else -> Intent(Intent.ACTION_VIEW, uri)
        }
        start(activity, intent)
        return true
    }

    private fun start(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        AppLog.d(e.stackTraceToString())
        false
    }

    @JvmStatic
    fun handleJsAlert(activity: Activity, webView: WebView, url: String?, message: String?, result: JsResult) {
        if (activity.isFinishing) {
            result.cancel()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
            .setOnCancelListener { result.cancel() }
            .show()
    }

    @JvmStatic
    fun handleJsConfirm(activity: Activity, webView: WebView, url: String?, message: String?, result: JsResult) {
        if (activity.isFinishing) {
            result.cancel()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> result.cancel() }
            .setOnCancelListener { result.cancel() }
            .show()
    }

    @JvmStatic
    fun handleJsPrompt(activity: Activity, webView: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult) {
        if (activity.isFinishing) {
            result.cancel()
            return
        }
        val input = EditText(activity).apply { setText(defaultValue) }
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> result.confirm(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> result.cancel() }
            .setOnCancelListener { result.cancel() }
            .show()
    }
}
