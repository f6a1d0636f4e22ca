package com.nhn.android.naverdic.core.common.ui.webview

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Commands for a composable web view, given from outside it. The last command (each one replaces
 * the page) runs in the WebView shown, if any, and again in each WebView attached later, so a view
 * shown anew (a notice closed and reopened) gets the page too.
 */
class WebViewNavigator {
    private var webView: WebView? = null
    private var last: ((WebView) -> Unit)? = null

    fun loadHtml(
        html: String,
        baseUrl: String? = null,
        mimeType: String? = null,
        encoding: String? = "utf-8",
        historyUrl: String? = null,
    ) = run { it.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl) }

    private fun run(command: (WebView) -> Unit) {
        last = command
        webView?.let(command)
    }

    internal fun attach(view: WebView) {
        // The view attached now already has the last command.
        if (webView === view) return
        webView = view
        last?.invoke(view)
    }

    internal fun detach(view: WebView) {
        if (webView === view) webView = null
    }
}

@Composable
fun rememberWebViewCommands(): WebViewNavigator = remember { WebViewNavigator() }
