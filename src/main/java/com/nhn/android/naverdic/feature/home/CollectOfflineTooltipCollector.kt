/*
 * Copies each emitted offline-tooltip flag into the home UI state's shouldShowOfflineTooltip
 * field.
 */
package com.nhn.android.naverdic.feature.home

import kotlinx.coroutines.flow.update

internal class CollectOfflineTooltipCollector(
    private val viewModel: HomeViewModel
) {

    suspend operator fun invoke(show: Boolean) {
        viewModel.uiStateMutable.update { it.copy(shouldShowOfflineTooltip = show) }
    }
}
