package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState
import app.dict.SearchMode

internal class HomeScreenSearchToolHandler(
    private val onToolSelected: (SearchMode) -> Unit,
    private val searchFocused: MutableState<Boolean>
) : (SearchMode) -> Unit {

    fun onSearchToolSelected(searchTool: SearchMode) {
        // AdvancedSearch never reaches onToolSelected. It only sets searchFocused to the negated
        // value, and all other modes are forwarded.
        if (searchTool is SearchMode.AdvancedSearch) {
            searchFocused.value = !searchFocused.value
        } else {
            onToolSelected(searchTool)
        }
    }

    override fun invoke(searchTool: SearchMode) {
        onSearchToolSelected(searchTool)
    }
}
