/*
 * Menu-click handler that loads serviceUrl() from the current home UI state into the web
 * navigator.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State

import app.home.HomeUiState
import app.web.WebNavigator

internal class ToolbarMenuClickAction(
    private val webNavigator: WebNavigator?,
    private val menuContent: State<HomeUiState>,
) : (Int) -> Unit {
    override fun invoke(menuId: Int) {
        val dictUrl = menuContent.getMenuContentState().gallaNoOrNull?.serviceUrl()
        // Only menu id 1 acts; other ids, null or blank URLs, and a null navigator do nothing.
        if (menuId == 1 && !dictUrl.isNullOrBlank()) {
            webNavigator?.loadUrl(dictUrl)
        }
    }
}
