/*
 * Hosts a platform WebView in Compose and links it to a WebViewState, a WebViewNavigator and
 * optional listeners. The factory builds the view, lets the caller configure it, installs clients
 * that write the started URL and page title back into the state, restores a saved bundle, and
 * publishes the view through state.webView. That write recomposes this function, which then
 * attaches the navigator and runs the load effect for the new view. On release the view is
 * detached and cleared from the state before onDispose gets it.
 */
package com.nhn.android.naverdic.core.common.ui.webview

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * An Android WebView in compose. [onCreated] configures a new view before anything loads; a view
 * with a saved state ([WebViewState.bundle]) restores it, else it loads [WebViewState.source] (again
 * whenever the source changes). [onDispose] gets the view when it leaves the composition.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewCommands(),
    onCreated: (android.webkit.WebView) -> Unit = {},
    onDispose: (android.webkit.WebView) -> Unit = {},
    urlOverrideListener: UrlOverrideListener? = null,
    jsPromptListener: JsPromptListener? = null,
) {
    // Read during composition, so the factory's write to state.webView triggers the recomposition
    // that starts the effects below.
    val webView = state.webView
    // A plain remembered holder, not Compose state, so setting it in the factory causes no extra
    // recomposition; it marks the view whose first load must be skipped.
    val restoredView = remember { arrayOfNulls<android.webkit.WebView>(1) }

    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Runs before the clients below are set, so any webViewClient or webChromeClient
                // set here is replaced.
                onCreated(this)
                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        state.lastLoaded = url
                    }

                    override fun shouldOverrideUrlLoading(
                        view: android.webkit.WebView?,
                        request: WebResourceRequest?,
                    ): Boolean = urlOverrideListener?.shouldOverrideUrlLoading(view, request) ?: false
                }
                webChromeClient = object : WebChromeClient() {
                    override fun onReceivedTitle(view: android.webkit.WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        state.pageTitle = title
                    }

                    override fun onJsPrompt(
                        view: android.webkit.WebView?,
                        url: String?,
                        message: String?,
                        defaultValue: String?,
                        result: JsPromptResult?,
                    ): Boolean {
                        // Returning false leaves the prompt to the WebView's default handling.
                        val listener = jsPromptListener ?: return false
                        if (view == null || result == null) return false
                        return listener.onJsPrompt(view, url.orEmpty(), message.orEmpty(), defaultValue.orEmpty(), result)
                    }
                }
                // restoreState returns null when nothing could be restored, so only a view that
                // actually restored is marked.
                if (state.bundle?.let { restoreState(it) } != null) restoredView[0] = this
                state.webView = this
            }
        },
        modifier = modifier,
        onRelease = { view ->
            navigator.detach(view)
            if (state.webView === view) state.webView = null
            onDispose(view)
        }
    )

    // Null on the first composition and after release, so nothing is attached or loaded until a
    // view exists.
    if (webView != null) {
        DisposableEffect(webView, navigator) {
            navigator.attach(webView)
            onDispose { navigator.detach(webView) }
        }
        LaunchedEffect(webView, state.source) {
            // The first run for a restored view keeps its restored page instead of loading the
            // source; clearing the marker lets a later change of source load normally.
            if (restoredView[0] === webView) {
                restoredView[0] = null
                return@LaunchedEffect
            }
            when (val source = state.source) {
                is WebViewSource.Url -> if (source.url != webView.url) {
                    // Skips the load when the view already shows this URL; PostData and HtmlData
                    // load again every time the effect runs.
                    webView.loadUrl(source.url, source.additionalHttpHeaders)
                }
                is WebViewSource.PostData -> webView.postUrl(source.url, source.postData)
                is WebViewSource.HtmlData -> webView.loadDataWithBaseURL(
                    source.baseUrl, source.data, source.mimeType, source.encoding, source.historyUrl
                )
                WebViewSource.Empty -> Unit
            }
        }
    }
}

/** [WebView] under the names the search keyboard gives: [onWebViewConfiguration] configures a new view. */
@Composable
fun ComposeWebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    onWebViewConfiguration: (android.webkit.WebView) -> Unit = {},
    onDispose: (android.webkit.WebView) -> Unit = {},
    jsPromptListener: JsPromptListener? = null,
) = WebView(
    state = state,
    modifier = modifier,
    onCreated = onWebViewConfiguration,
    onDispose = onDispose,
    jsPromptListener = jsPromptListener,
)
