/*
 * Handles a submitted query. It opens searchUrl followed by the raw query, not URL-encoded, so
 * "apple" gives searchUrl + "apple". It then clears searchFocused.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.home.HomeUiState
import app.web.UrlOpener
import app.web.WebNavigator

internal class HomeScreenSearchSubmitHandler(
    private val uiState: State<HomeUiState>,
    private val webNavigator: WebNavigator?,
    private val searchFocused: MutableState<Boolean>
) : (String) -> Unit {

    fun onQuerySubmit(query: String) {
        // Blank queries return here, before the focus reset, so searchFocused keeps its value.
        if (query.isBlank()) return
        uiState.value.gallaNo
            ?.let { config -> webNavigator?.let { UrlOpener.openUrl(it, config.searchUrl + query) } }
        // This runs even when gallaNo or webNavigator is null, so focus clears whether or not a
        // URL was opened.
        searchFocused.value = false
    }

    override fun invoke(query: String) {
        onQuerySubmit(query)
    }
}
