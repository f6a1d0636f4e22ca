/*
 * A no-argument callback that calls viewModel.toggleUiFlag with a fixed false instead of flipping
 * the current value.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import com.nhn.android.naverdic.feature.home.HomeViewModel

internal class HomeScreenResetFlagAction(
    private val viewModel: HomeViewModel
) : () -> Unit {

    fun onHide() {
        viewModel.toggleUiFlag(false)
    }

    override fun invoke() {
        onHide()
    }
}
