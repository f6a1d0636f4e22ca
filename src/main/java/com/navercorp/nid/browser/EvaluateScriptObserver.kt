/*
 * Serves as a string callback that posts each received script to the web view's queue and
 * evaluates it there. Any script result is discarded.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.webkit.NidWebView
class EvaluateScriptObserver(private val webView: NidWebView) : (String) -> Unit {
    fun runScript(script: String) {
        webView.post {
            webView.evaluateJavascript(script, null)
        }
    }

    override fun invoke(script: String) {
        runScript(script)
    }
}
