package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State
import app.autocomplete.AutoCompleteItem
import app.home.HomeUiState
import app.web.UrlOpener
import app.web.WebNavigator

internal class HomeScreenEntryClickHandler(
    private val uiState: State<HomeUiState>,
    private val webNavigator: WebNavigator?
) : (AutoCompleteItem) -> Unit {

    fun onEntryClick(item: AutoCompleteItem) {
        // The URL is entryUrl + dictType + "/" + entryId, e.g. base + "en" + "/" +
        // "123". Nothing opens without config or navigator.
        uiState.value.gallaNo
            ?.let { config -> webNavigator?.let { UrlOpener.openUrl(it, config.entryUrl + item.dictType + "/" + item.entryId) } }
    }

    override fun invoke(item: AutoCompleteItem) {
        onEntryClick(item)
    }
}
