/*
 * Reports a URL as handled when the activity's URL handler calls it a login finish URL.
 */
package com.navercorp.nid.browser

import webview.UrlHandler

internal class PluginUrlChecker(private val activity: NidWebBrowserActivity) : UrlHandler {

    override fun handle(url: String): Boolean {
        return activity.urlHandler.isLoginFinishUrl(url)
    }

}
