package com.navercorp.nid.browser

import android.app.Activity
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.webkit.NidWebView

/**
 * The sign-in browser's bottom bar, written from its caller: the four buttons (back, forward,
 * refresh, exit, in the order the bar reports them) act on the page or close the screen.
 */
internal class WebNavigationCallback(
    private val webView: NidWebView,
    private val activity: Activity,
) : NidWebBrowserNavigationView.NavigationCallback {

    override fun onHomeClicked() {
        if (webView.canGoBack()) webView.goBack()
    }

    override fun onMenuToggled() {
        if (webView.canGoForward()) webView.goForward()
    }

    override fun onBackClicked() {
        webView.reload()
    }

    override fun onExitClicked() {
        activity.finish()
    }
}
