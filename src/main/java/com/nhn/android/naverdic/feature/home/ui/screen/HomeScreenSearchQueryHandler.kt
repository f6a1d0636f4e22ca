package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State
import app.home.HomeUiState
import app.web.UrlOpener
import app.web.WebNavigator
import java.net.URLEncoder

internal class HomeScreenSearchQueryHandler(
    private val uiState: State<HomeUiState>,
    private val webNavigator: WebNavigator?
) : (String) -> Unit {

    fun onQueryChanged(query: String) {
        // Blank or whitespace-only queries return early. Otherwise the URL is searchUrl + "query="
        // + the URL-encoded query, e.g. "query=apple".
        if (query.isBlank()) return
        uiState.value.gallaNo
            ?.let { config -> webNavigator?.let { UrlOpener.openUrl(it, config.searchUrl + "query=" + URLEncoder.encode(query, "UTF-8")) } }
    }

    override fun invoke(query: String) {
        onQueryChanged(query)
    }
}
