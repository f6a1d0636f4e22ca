/*
 * Shows a keyboard web page from the app's assets in a WebView and connects its JavaScript prompt
 * calls to the search view model. Prompt messages go from the prompt listener to an
 * InteractionDispatcher with a registered KeyboardModule, which then calls the keyboard listener.
 * That listener reads and writes the view model's query and calls the search and close callbacks.
 * All three objects are wrapped in remember, so recomposition reuses them instead of building new
 * ones.
 */
package com.nhn.android.naverdic.feature.search.ui.component

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.core.common.ui.webview.ComposeWebView
import com.nhn.android.naverdic.core.common.ui.webview.JsPromptListener
import com.nhn.android.naverdic.core.common.ui.webview.rememberWebViewState
import com.nhn.android.naverdic.feature.search.SearchViewModel
import webview.modules.KeyboardModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import webbridge.InteractionDispatcher

@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun SearchInputKeyboard(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = viewModel(),
    onSearchClick: (String) -> Unit,
    onClose: () -> Unit,
) {

    val coroutineScope = rememberCoroutineScope()
    // The keyboard page drives these callbacks, so the query in the view model mirrors what is
    // typed on the page.
    val keyboardModuleListener = remember {
        object : KeyboardModule.KeyboardListener {
            override fun onSearch(value: String) {
                // Runs on the main thread in a fixed order: the query is stored first, then the
                // search callback gets the value, and the keyboard closes last.
                coroutineScope.launch(Dispatchers.Main) {
                    viewModel.onSearchValueChanged(value)
                    onSearchClick(value)
                    onClose()
                }
            }

            override fun onInputValueChange(value: String) {
                viewModel.onSearchValueChanged(value)
            }

            override fun getInputValue(): String {
                // Lets the page read the query held by the view model, such as text typed before
                // the keyboard opened.
                return viewModel.queryStateFlow.value
            }

            override fun onClose() {
                onClose()
            }
        }
    }

    val interactionDispatcher = remember {
        InteractionDispatcher().apply {
            registerModule(KeyboardModule(keyboardModuleListener))
        }
    }

    // Hands JS prompt messages from the keyboard page to the bridge; unknown messages fall through.
    val promptListener = remember {
        object : JsPromptListener() {
            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult,
            ): Boolean {
                // parseMessage gives null for messages the bridge does not handle.
                val json = interactionDispatcher.parseMessage(message) ?: return false
                // The prompt result is passed along so the bridge can answer the page's call.
                interactionDispatcher.postInteraction(json, result)
                return true
            }
        }
    }

    ComposeWebView(
        modifier = modifier,
        state = rememberWebViewState("file:///android_asset/keyboard/html/keyboards.html"),
        onWebViewConfiguration = ::configureWebView,
        onDispose = ::destroyWebView,
        jsPromptListener = promptListener,
    )
}

private fun configureWebView(
    webView: WebView,
) {
    // JavaScript must be on, because the page reaches the bridge only through prompt calls.
    webView.settings.javaScriptEnabled = true
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    // A transparent background lets the composable content behind the WebView show through.
    webView.setBackgroundColor(Color.TRANSPARENT)
}

private fun destroyWebView(webView: WebView) {
    // Called when ComposeWebView disposes, so the WebView is released once it leaves composition.
    webView.destroy()
}
