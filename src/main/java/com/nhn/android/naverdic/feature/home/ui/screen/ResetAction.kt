/*
 * No-argument callback that resets the view model's search, always passing isFromInit as false.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import com.nhn.android.naverdic.feature.home.HomeViewModel

internal class ResetAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.resetSearch(isFromInit = false)
    }
}
