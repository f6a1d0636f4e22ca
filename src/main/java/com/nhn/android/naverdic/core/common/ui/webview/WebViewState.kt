package com.nhn.android.naverdic.core.common.ui.webview

import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What a [WebViewState] shows: nothing, a URL (with headers), a POST to a URL, or HTML text. */
sealed class WebViewSource {
    object Empty : WebViewSource()

    data class Url(
        val url: String,
        val additionalHttpHeaders: Map<String, String> = emptyMap(),
    ) : WebViewSource()

    class PostData(val url: String, val postData: ByteArray) : WebViewSource() {
        override fun equals(other: Any?) =
            other is PostData && other.url == url && other.postData.contentEquals(postData)

        override fun hashCode() = 31 * url.hashCode() + postData.contentHashCode()
    }

    data class HtmlData(
        val data: String,
        val baseUrl: String? = null,
        val encoding: String = "utf-8",
        val mimeType: String? = null,
        val historyUrl: String? = null,
    ) : WebViewSource()
}

/**
 * State of one composable web view: the source it loads, the last URL it started, the page title,
 * and the saved WebView state ([bundle]) that a recreated view restores instead of loading again.
 */
class WebViewState(source: WebViewSource) {
    var source: WebViewSource by mutableStateOf(source)

    var lastLoaded: String? by mutableStateOf(null)

    var pageTitle: String? by mutableStateOf(null)

    var bundle: Bundle? = null

    /** The WebView while it is shown, else null. */
    var webView: WebView? by mutableStateOf(null)
        internal set

    /** Keeps the WebView state saved by the caller (before it destroys the view) for its next creation. */
    fun saveState(bundle: Bundle) {
        this.bundle = bundle
    }
}
