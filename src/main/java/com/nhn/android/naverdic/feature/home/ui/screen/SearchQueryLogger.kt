package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.b8_2
import app.home.HomeUiState
import app.web.WebNavigator

class SearchQueryLogger(
    private val state: b8_2<HomeUiState>,
    private val webNavigator: WebNavigator?,
) : (String) -> Unit {
    override fun invoke(query: String) {
        logQuery(query)
    }

    fun logQuery(query: String) {
        if (query.isBlank()) {
            return
        }
        val gallaNoOrNull = getMenuContentState(state).gallaNoOrNull
        if (gallaNoOrNull != null) {
            webNavigator?.loadUrl(gallaNoOrNull.searchBaseUrl() + "query=" + query)
        }
    }
}
