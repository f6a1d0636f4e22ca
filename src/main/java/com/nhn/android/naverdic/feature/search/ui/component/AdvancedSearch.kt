/*
 * Shows a web page in a Compose WebView and turns its JavaScript prompt calls into native
 * callbacks. A prompt listener asks an InteractionDispatcher to parse each prompt message and
 * posts any parsed action, with its result, to that dispatcher. The dispatcher has an
 * AdvancedSearchModule registered, whose listener calls the caller's onSearch and onClose lambdas.
 * The WebView gets JavaScript, a hardware layer, a transparent background and theme-matched forced
 * dark when created, and is destroyed on dispose.
 */
package com.nhn.android.naverdic.feature.search.ui.component

import android.graphics.Color
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.nhn.android.naverdic.core.common.ui.webview.JsPromptListener
import com.nhn.android.naverdic.core.common.ui.webview.WebView
import com.nhn.android.naverdic.core.common.ui.webview.rememberWebViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import webview.modules.AdvancedSearchModule
import webbridge.InteractionDispatcher

@Composable
fun AdvancedSearch(
    url: String,
    modifier: Modifier = Modifier,
    onSearch: (String) -> Unit,
    onClose: () -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    val scope = rememberCoroutineScope()

    // remember has no keys, so this object keeps the onSearch and onClose lambdas from the first
    // composition, and later lambdas passed in are not seen.
    val advancedSearchModuleListener = remember {
        object : AdvancedSearchModule.AdvancedSearchListener {
            override fun onSearch(query: String) {
                // Runs onSearch on the main dispatcher whatever thread the query arrives on;
                // onClose has no such switch and runs on the calling thread.
                scope.launch(Dispatchers.Main) {
                    onSearch.invoke(query)
                }
            }

            override fun onClose() {
                onClose.invoke()
            }
        }
    }

    // Create dispatcher
    val dispatcher: InteractionDispatcher = remember {
        // The module is registered once, when the dispatcher is first remembered.
        InteractionDispatcher().apply {
            registerModule(AdvancedSearchModule(advancedSearchModuleListener))
        }
    }

    // Prompt listener hands JS prompts to the dispatcher
    val promptListener = remember {
        object : JsPromptListener() {
            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                // Returning true claims the prompt and leaves its result to the dispatcher; an
                // unparsable message returns false so the prompt is not claimed.
                val action = dispatcher.parseMessage(message)
                if (action != null) {
                    dispatcher.postInteraction(action, result)
                    return true
                }
                return false
            }
        }
    }

    val webViewState = rememberWebViewState(url)

    // configureWebView uses the isDarkTheme value current when onCreated runs.
    WebView(
        state = webViewState,
        modifier = modifier,
        onCreated = { webView ->
            configureWebView(isDarkTheme, webView)
        },
        onDispose = { webView -> destroyWebView(webView) },
        jsPromptListener = promptListener
    )
}

private fun configureWebView(
    isDarkTheme: Boolean,
    webView: WebView
) {
    webView.settings.apply {
        // Enable javascript
        javaScriptEnabled = true
    }

    // Enable hardware acceleration
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

    // A transparent background lets whatever is behind the composable show until the page paints.
    webView.setBackgroundColor(Color.TRANSPARENT)

    // Apply dark mode based on the system theme
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        if (isDarkTheme) {
            WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
            // The strategy is set only when supported; WEB_THEME_DARKENING_ONLY relies on the
            // page's own dark styling rather than algorithmic darkening.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
            }
        } else {
            // Forced dark is turned off explicitly in light theme.
            WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_OFF)
        }
    }
}

private fun destroyWebView(webView: WebView) {
    // After destroy the WebView must not be used again.
    webView.destroy()
}
