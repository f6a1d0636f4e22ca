/*
 * Mirrors the offline tooltip flag into the UI state. When offline mode is off, it forces the flag
 * to false and returns at once. Otherwise it suspends while it collects the use case's flow.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import logging.AppLog

internal suspend fun HomeViewModel.collectShouldShowTooltips(gallaNo: GallaNo) {
    if (!gallaNo.isOfflineModeEnabled()) {
        uiStateMutable.update { current -> current.copy(shouldShowTooltip = false) }
        return
    }

    // If the flow cannot be obtained, the failure is logged and the state is left unchanged. An
    // error inside the flow is logged and ends collection, keeping the last value.
    shouldShowOfflineTooltipUseCase
        .getShouldShowOfflineTooltip(gallaNo.dictId)
        .onFailure { t -> AppLog.e(t, "getShouldShowOfflineTooltip failed (dictId=${gallaNo.dictId})") }
        .getOrNull()
        ?.catch { t ->
            AppLog.e(t, "Error in shouldShowTooltips flow")
        }
        ?.let { tooltipsFlow ->
            tooltipsFlow.collectLatest { showTooltip ->
                if (showTooltip) {
                    // Each emitted value replaces the previous one, so the UI follows the flow's
                    // latest state.
                    uiStateMutable.update { current -> current.copy(shouldShowTooltip = true) }
                } else {
                    uiStateMutable.update { current -> current.copy(shouldShowTooltip = false) }
                }
            }
        }
}
