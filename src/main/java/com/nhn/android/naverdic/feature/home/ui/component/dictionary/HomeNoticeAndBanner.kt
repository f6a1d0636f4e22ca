/*
 * Hosts a web page in a Compose WebView and connects it to the app. The page talks to the app
 * through JS prompts. A remembered InteractionDispatcher with a BannerModule answers those
 * prompts: it gives the page a JSON config built from gallaNo and the current locale, and it
 * passes dismiss requests to onDismiss. Every navigation the page attempts is stopped and handed
 * to onBannerClick with an internal/external flag. configureWebView sets up the view when it is
 * created, and disposeWebView moves its state into webViewState before destroying it.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.webkit.WebViewFeature
import com.nhn.android.naverdic.core.common.ui.webview.JsPromptListener
import com.nhn.android.naverdic.core.common.ui.webview.UrlOverrideListener
import com.nhn.android.naverdic.core.common.ui.webview.WebView
import com.nhn.android.naverdic.core.common.ui.webview.WebViewNavigator
import com.nhn.android.naverdic.core.common.ui.webview.WebViewState
import com.nhn.android.naverdic.core.common.ui.webview.rememberSaveableWebViewState
import com.nhn.android.naverdic.core.common.util.isInternalUri
import gallano.config.GallaNo
import i18n.compose.LocalI18n
import app.bridge.BannerModule
import webbridge.InteractionDispatcher
import org.json.JSONObject
import androidx.webkit.WebSettingsCompat as ForceDarkSettings

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun HomeNoticeAndBanner(
    modifier: Modifier = Modifier,
    webViewState: WebViewState = rememberSaveableWebViewState(),
    navigator: WebViewNavigator,
    gallaNo: GallaNo,
    onBannerClick: (url: String, isExternal: Boolean) -> Unit,
    onDismiss: (() -> Unit)? = null,
) {
    // This is read during composition and captured by onCreated, so it only affects the view's
    // setup when it is created.
    val isDarkTheme = isSystemInDarkTheme()

    val i18n = LocalI18n.current
    // This is built once and kept across recompositions. The listener keeps the first gallaNo
    // and onDismiss, but it reads the language on every call, so the config follows language
    // changes.
    val dispatcher = remember {
        InteractionDispatcher().apply {
            registerModule(
                BannerModule(
                    object : BannerModule.BannerListener {
                        override fun getBannerConfig(): String {
                            // Both codes are looked up from localeFlow.value on each call, so the
                            // page gets the locale that is current when it asks, not the one from
                            // the first composition.
                            val langCode = gallaNo.getLanguageGroup(i18n.localeFlow.value)
                            val servicePageCode = gallaNo.getHomeTag(i18n.localeFlow.value, "main")
                            val webBannerConfig = JSONObject()
                            webBannerConfig.put("serviceCode", gallaNo.appId)
                            webBannerConfig.put("langCode", langCode)
                            webBannerConfig.put("envCode", 2)
                            webBannerConfig.put("servicePageCode", servicePageCode)
                            // The page receives a JSON string with four keys: serviceCode,
                            // langCode, envCode and servicePageCode.
                            return webBannerConfig.toString()
                        }

                        override fun onDismiss() {
                            onDismiss?.invoke()
                        }
                    }
                )
            )
        }
    }

    val urlOverrideListener = remember {
        object : UrlOverrideListener() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Each URL is classified through isInternalUri, so the caller can choose between
                // in-app and external handling.
                val isExternal = !isInternalUri(request?.url)
                onBannerClick(request?.url.toString(), isExternal)
                // Returning true means the WebView itself never follows a link. Every navigation,
                // internal ones included, goes only through onBannerClick.
                return true
            }

        }
    }

    val jsPromptListener = remember {
        object : JsPromptListener() {
            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult,
            ): Boolean {
                // Only messages the dispatcher can parse are handled here, and they are answered
                // through result. Anything else returns false so the WebView's default prompt
                // handling applies.
                dispatcher.parseMessage(message)?.let { inbound ->
                    dispatcher.postInteraction(inbound, result)
                    return true
                }
                return false
            }
        }

    }
    WebView(
        state = webViewState,
        modifier = modifier,
        navigator = navigator,
        onCreated = { webView -> configureWebView(isDarkTheme, webView) },
        onDispose = { webView -> disposeWebView(webViewState, webView) },
        urlOverrideListener = urlOverrideListener,
        jsPromptListener = jsPromptListener
    )
}

@SuppressLint("SetJavaScriptEnabled")
private fun configureWebView(isDarkTheme: Boolean, webView: WebView) {
    webView.settings.apply {
        javaScriptEnabled = true
        // A fixed zoom of 100 keeps the page text at the page's own size, whatever the system font
        // scale is.
        textZoom = 100
    }
    webView.isVerticalScrollBarEnabled = false
    webView.isScrollbarFadingEnabled = false
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    // Force dark is touched only where the WebView supports it. Otherwise the page renders
    // unchanged.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        if (isDarkTheme) {
            ForceDarkSettings.setForceDark(webView.settings, 2)

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                // Strategy used to darken the page while force dark is on.
                ForceDarkSettings.setForceDarkStrategy(webView.settings, 1)
            }
        } else {
            ForceDarkSettings.setForceDark(webView.settings, 0)
        }
    }
}

private fun disposeWebView(webViewState: WebViewState, webView: WebView) {
    val savedState = Bundle()
    // The state must be saved before destroy(), because the view cannot be used after that call.
    // Storing the Bundle in webViewState lets it be restored later.
    webView.saveState(savedState)
    webViewState.saveState(savedState)
    webView.destroy()
}
