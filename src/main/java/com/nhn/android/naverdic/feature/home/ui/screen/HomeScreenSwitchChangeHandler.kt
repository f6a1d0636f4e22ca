/*
 * Passes the Boolean from a switch unchanged to viewModel.toggleUiFlag, so true and false both
 * reach the view model as given.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import com.nhn.android.naverdic.feature.home.HomeViewModel

internal class HomeScreenSwitchChangeHandler(
    private val viewModel: HomeViewModel
) : (Boolean) -> Unit {

    fun onSwitchChanged(flag: Boolean) {
        viewModel.toggleUiFlag(flag)
    }

    override fun invoke(flag: Boolean) {
        onSwitchChanged(flag)
    }
}
