package com.nhn.android.naverdic.core.common.ui.webview

import android.webkit.JsPromptResult
import android.webkit.WebResourceRequest
import android.webkit.WebView

/** Gets the page's JavaScript prompt() calls; true when it answered [JsPromptResult] itself. */
abstract class JsPromptListener {
    abstract fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult,
    ): Boolean
}

/** Asked before the web view follows a link; true keeps the web view from loading it. */
abstract class UrlOverrideListener {
    abstract fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
}
