/*
 * A no-argument callback that sets searchFocused to false. Repeated calls leave the value false.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState

internal class HomeScreenHideSearchAction(
    private val searchFocused: MutableState<Boolean>
) : () -> Unit {

    fun onCancel() {
        searchFocused.value = false
    }

    override fun invoke() {
        onCancel()
    }
}
