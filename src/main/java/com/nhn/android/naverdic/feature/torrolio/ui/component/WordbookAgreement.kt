/*
 * Shows a web page in a WebView and connects the page's JavaScript prompt calls to a native
 * InteractionDispatcher. A page prompt reaches jsPromptListener, and the dispatcher parses the
 * message and posts it with the prompt result to the registered TorroLioModule. That module
 * reports back through the callbacks object. Only the agreement-change callback does anything: it
 * passes its flag to onClose. The callbacks, dispatcher and listener are each remembered, so one
 * instance of each lasts across recompositions and keeps the onClose given on first composition.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import android.graphics.Color
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.nhn.android.naverdic.core.common.ui.webview.JsPromptListener
import com.nhn.android.naverdic.core.common.ui.webview.WebView
import com.nhn.android.naverdic.core.common.ui.webview.rememberWebViewState
import recent.TorroLioSignature
import evtario.TorroLioModule
import webbridge.InteractionDispatcher

@Composable
fun WordbookAgreement(
    url: String,
    modifier: Modifier = Modifier,
    onClose: (Boolean) -> Unit,
) {
    // The theme is read here, during composition, and the onCreated lambda captures the value to
    // choose the force-dark mode.
    val isDark = isSystemInDarkTheme()

    val onCallback = remember {
        object : TorroLioModule.TorroLioCallbacks {
            override fun onTorroLioAdded(
                dictId: String,
                entryId: String
            ) {
            }

            override fun onTorroLioDeleted(
                dictId: String,
                entryId: String
            ) {
            }

            override fun onTorroLioSignatureLoaded(
                dictId: String,
                signature: TorroLioSignature
            ) {
            }

            override fun onTorroLioConfigChanged(dictId: String, config: String) {
            }

            override fun onAllWordsLoaded(
                dictId: String,
                words: String
            ) {
            }

            override fun onTorroLioConfigLoaded(config: String) {
            }

            /**
             * This is the only callback with a body; the page's agreement result goes straight to
             * onClose as true or false.
             */
            override fun onWordbookAgreementChanged(hasAgree: Boolean) {
                onClose(hasAgree)
            }

            override fun onFavoriteWordChanged(dictId: String, word: String) {
            }
        }
    }
    val dispatcher = remember {
        InteractionDispatcher().apply {
            registerModule(TorroLioModule(onCallback))
        }
    }

    val jsPromptListener = remember {
        object : JsPromptListener() {
            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                // A null parse result means the message is not a bridge call, and returning false
                // lets the WebView handle the prompt itself; returning true tells it the app owns
                // the dialog, so postInteraction receives the result to complete.
                return dispatcher.parseMessage(message)?.let {
                    dispatcher.postInteraction(it, result)
                    true
                } ?: false
            }
        }
    }

    val wvState = rememberWebViewState(url)
    WebView(
        state = wvState,
        modifier = modifier,
        onCreated = { webView ->
            webView.settings.apply {
                // JavaScript must be on, or the page could not call prompt and the bridge would
                // never fire; DOM storage gives the page localStorage.
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
            webView.setBackgroundColor(Color.TRANSPARENT)

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // This block runs only where the WebView supports FORCE_DARK; elsewhere the page
                // keeps its default colors.
                if (isDark) {
                    WebSettingsCompat.setForceDark(
                        webView.settings,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                    // The web-theme-only strategy darkens the page only by its own dark styles,
                    // with no automatic color inversion.
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                        WebSettingsCompat.setForceDarkStrategy(
                            webView.settings,
                            WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                        )
                    }
                } else {
                    // Light theme sets force dark off explicitly instead of relying on the WebView
                    // default.
                    WebSettingsCompat.setForceDark(
                        webView.settings,
                        WebSettingsCompat.FORCE_DARK_OFF
                    )
                }
            }
        },
        onDispose = { webView -> webView.destroy() },
        jsPromptListener = jsPromptListener,
    )
}
