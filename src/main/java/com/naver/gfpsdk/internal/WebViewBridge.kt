/*
 * Registers a GfpJavascriptInterface with a WebView under the global name namAppSDKBridge, and
 * checks for that name by evaluating script. The singleton serves as the interface's callback and
 * only logs the app-environment and NAC events it receives. Both view helpers throw
 * IllegalArgumentException for any view that is not a WebView.
 */
package com.naver.gfpsdk.internal

import android.view.View
import android.webkit.WebView
import com.naver.ads.NasLogger
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting

object WebViewBridge : GfpJavascriptInterface.AppEnvCallback {

    private val LOG_TAG = WebViewBridge::class.java.simpleName

    @VisibleForTesting
    val bridge = GfpJavascriptInterface(this)

    @JvmStatic
    @UiThread
    fun installBridge(webView: View) {
        attachBridge(webView)
    }

    @JvmStatic
    @UiThread
    fun isBridgeInstalled(webView: View, resultCallback: (Boolean) -> Unit) {
        // The answer comes back asynchronously as a JSON-encoded string; toBoolean is true only
        // for "true", ignoring case, so any other result reports false.
        evaluateJavascript(webView, "javascript:Boolean(window.namAppSDKBridge)") { result: String ->
            resultCallback(result.toBoolean())
        }
    }

    override fun onAppEnvReady(appEnvParam: GfpJavascriptInterface.AppEnvParam) {
        NasLogger.info(LOG_TAG, "onPostAppEnvironment($appEnvParam)")
    }

    override fun onNacUpdated(nac: String?) {
        NasLogger.info(LOG_TAG, "onUpdateNac($nac)")
    }

    /**
     * The type check runs before anything is registered, so a non-WebView view is left untouched.
     */
    fun attachBridge(view: View) {
        if (view !is WebView) {
            throw IllegalArgumentException("${view::class.simpleName} is not a supported WebView.")
        }
        view.addJavascriptInterface(bridge, "namAppSDKBridge")
    }

    fun evaluateJavascript(view: View, script: String, callback: (String) -> Unit) {
        if (view !is WebView) {
            throw IllegalArgumentException("${view::class.simpleName} is not a supported WebView.")
        }
        view.evaluateJavascript(script) { value -> callback(value) }
    }
}
