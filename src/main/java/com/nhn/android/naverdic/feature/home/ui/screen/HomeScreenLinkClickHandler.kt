/*
 * Forwards a link string to UrlOpener.openUrl with the held WebNavigator. When the navigator is
 * null, a click does nothing.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import app.web.UrlOpener
import app.web.WebNavigator

internal class HomeScreenLinkClickHandler(
    private val webNavigator: WebNavigator?
) : (String) -> Unit {

    fun onLinkClick(link: String) {
        webNavigator?.let { UrlOpener.openUrl(it, link) }
    }

    override fun invoke(link: String) {
        onLinkClick(link)
    }
}
