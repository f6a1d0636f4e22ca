/*
 * Applies each offline-mode value for one dictionary: on starts today-listens collection, off
 * cancels globalTodayJob and refreshes contents; either way loading ends and the flag is stored.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.update

/**
 * Helper for offline mode collection: offline mode 전환 시 todayListens 수집 / 내사전 콘텐츠 정리를 조율합니다.
 */
internal class OfflineModeCollector(
    private val viewModel: HomeViewModel,
    private val gallaNo: GallaNo,
) {
    suspend operator fun invoke(enabled: Boolean) {
        if (enabled) {
            viewModel.collectTodayListensFor(gallaNo)
        } else {
            viewModel.globalTodayJob?.cancel()
            viewModel.refreshDictContentsFor(gallaNo)
        }
        viewModel.uiStateMutable.update { it.copy(isLoading = false, isOfflineModeEnabled = enabled) }
        // Runs after the state write, reading dutId from the current state.
        if (enabled) {
            val dutId = viewModel.uiStateFlow.value.dutId
            viewModel.updateDictItemsFor(gallaNo, enabled = true, dutId = dutId)
        }
    }
}
