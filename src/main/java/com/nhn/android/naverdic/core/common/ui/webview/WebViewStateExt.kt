/*
 * Provides Compose helpers that create and remember a WebViewState for a URL, a POST request or
 * inline HTML, plus a Saver that lets the state survive recreation. The URL, POST and HTML helpers
 * keep one state object across recompositions and overwrite its source on every recomposition, so
 * new arguments reach the existing state instead of creating a new one. The saveable variant
 * starts empty and, on restore, gets back the saved title, last loaded value and WebView Bundle.
 */
package com.nhn.android.naverdic.core.common.ui.webview

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import java.nio.charset.StandardCharsets

/**
 * Keys are local to this block, so save and restore always agree on them.
 */
val webViewStateSaver = run {
    val pageTitleKey = "pagetitle"
    val lastLoadedKey = "lastloaded"
    val bundleKey = "bundle"

    // Save writes three entries, and when no WebView is attached the Bundle entry is an empty
    // Bundle, not null. Restore rebuilds a state with an Empty source, since only these three
    // values are kept.
    mapSaver(
        save = {
            mapOf(
                pageTitleKey to it.pageTitle,
                lastLoadedKey to it.lastLoaded,
                bundleKey to Bundle().also { b -> it.webView?.saveState(b) })

        },
        restore = {
            WebViewState(WebViewSource.Empty).also { state ->
                state.pageTitle = it[pageTitleKey] as String?
                state.lastLoaded = it[lastLoadedKey] as String?
                state.bundle = it[bundleKey] as Bundle?
            }
        }
    )
}

@Composable
fun rememberSaveableWebViewState(): WebViewState {
    return rememberSaveable(
        saver = webViewStateSaver
    ) { WebViewState(WebViewSource.Empty) }
}


@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap()
): WebViewState {
    return remember {
        WebViewState(
            WebViewSource.Url(
                url = url,
                additionalHttpHeaders = additionalHttpHeaders
            )
        )
    }.also {
        // Runs on every recomposition, so a changed url or header map replaces the source of the
        // remembered state.
        it.source = WebViewSource.Url(
            url = url,
            additionalHttpHeaders = additionalHttpHeaders
        )
    }
}

@Composable
fun rememberWebViewState(
    url: String,
    postData: ByteArray
): WebViewState {
    return remember {
        WebViewState(
            WebViewSource.PostData(
                url = url,
                postData = postData
            )
        )
    }.also {
        it.source = WebViewSource.PostData(
            url = url,
            postData = postData
        )
    }
}

@Composable
fun rememberWebViewStateWithHTMLData(
    data: String,
    baseUrl: String? = null,
    encoding: String = StandardCharsets.UTF_8.name(),
    mimeType: String? = null,
    historyUrl: String? = null
): WebViewState {
    return remember {
        WebViewState(
            WebViewSource.HtmlData(
                data = data,
                baseUrl = baseUrl,
                encoding = encoding,
                mimeType = mimeType,
                historyUrl = historyUrl
            )
        )
    }.also {
        it.source = WebViewSource.HtmlData(
            data = data,
            baseUrl = baseUrl,
            encoding = encoding,
            mimeType = mimeType,
            historyUrl = historyUrl
        )
    }
}
