/*
 * Click handler that reads the home UI state on each invoke and loads its copyUrl() result into
 * the web navigator.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State

import app.home.HomeUiState
import app.web.WebNavigator

internal class CopyClickAction(
    private val webNavigator: WebNavigator?,
    private val menuContent: State<HomeUiState>,
) : () -> Unit {
    override fun invoke() {
        val copyUrl = menuContent.getMenuContentState().gallaNoOrNull?.copyUrl()
        // Null or blank URLs are skipped, as is a null navigator.
        if (!copyUrl.isNullOrBlank()) {
            webNavigator?.loadUrl(copyUrl)
        }
    }
}
