/*
 * No-argument callback that dismisses the view model's popup, always passing isFromInit as false.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import com.nhn.android.naverdic.feature.home.HomeViewModel

internal class DismissAction(
    private val viewModel: HomeViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissPopup(isFromInit = false)
    }
}
