/*
 * A callable that takes a non-blank query and loads the current state's gallaNo searchUrl,
 * followed by "query=" and the UTF-8 URL-encoded query; nothing happens when gallaNo or the
 * navigator is null.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State
import app.home.HomeUiState
import app.web.WebNavigator
import java.net.URLEncoder

class SearchQueryLogger(
    private val state: State<HomeUiState>,
    private val webNavigator: WebNavigator?,
) : (String) -> Unit {
    override fun invoke(query: String) {
        logQuery(query)
    }

    fun logQuery(query: String) {
        if (query.isBlank()) {
            return
        }
        val gallaNoOrNull = state.value.gallaNo
        if (gallaNoOrNull != null) {
            webNavigator?.loadUrl(gallaNoOrNull.searchUrl + "query=" + URLEncoder.encode(query, "UTF-8"), false)
        }
    }
}
