/*
 * Keeps the browser's linkUrl equal to the URL of the page most recently started; every other page
 * state is ignored.
 */
package com.navercorp.nid.browser

import webcallback.PageStateListener
import webview.PageState

internal class PageStartedListener(private val browser: WebViewBaseActivity) :
    PageStateListener {
    override fun onPageStateChanged(url: String, state: PageState, elapsedTime: Int) {
        when (state) {
            PageState.PageStarted -> {
                browser.linkUrl = url
            }

            else -> Unit
        }
    }
}
