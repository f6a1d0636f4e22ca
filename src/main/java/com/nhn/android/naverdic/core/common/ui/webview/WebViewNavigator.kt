package com.nhn.android.naverdic.core.common.ui.webview

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Commands for a composable web view, given from outside it. A command given while no WebView is
 * shown waits for the next one (only the last such command: each one replaces the page).
 */
class WebViewNavigator {
    private var webView: WebView? = null
    private var pending: ((WebView) -> Unit)? = null

    fun loadHtml(
        html: String,
        baseUrl: String? = null,
        mimeType: String? = null,
        encoding: String? = "utf-8",
        historyUrl: String? = null,
    ) = run { it.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl) }

    private fun run(command: (WebView) -> Unit) {
        val view = webView
        if (view != null) command(view) else pending = command
    }

    internal fun attach(view: WebView) {
        webView = view
        pending?.let { command ->
            pending = null
            command(view)
        }
    }

    internal fun detach(view: WebView) {
        if (webView === view) webView = null
    }
}

@Composable
fun rememberWebViewCommands(): WebViewNavigator = remember { WebViewNavigator() }
