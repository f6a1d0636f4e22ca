package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State
import app.home.HomeUiState
import app.web.ClipboardHelper
import app.web.WebNavigator

internal class HomeScreenSearchQueryHandler(
    private val uiState: State<HomeUiState>,
    private val webNavigator: WebNavigator?
) : (String) -> Unit {

    fun onQueryChanged(query: String) {
        // Blank or whitespace-only queries return early. Otherwise the URL is searchUrl + "query="
        // + query, e.g. "query=apple", appended as is.
        if (query.isBlank()) return
        uiState.value.gallaNo
            ?.let { config -> webNavigator?.let { ClipboardHelper.openUrl(it, config.searchUrl + "query=" + query) } }
    }

    override fun invoke(query: String) {
        onQueryChanged(query)
    }
}
