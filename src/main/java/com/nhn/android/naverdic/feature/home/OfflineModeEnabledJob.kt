/*
 * Fetches the offline-mode flow for the dictionary and feeds each value to OfflineModeCollector;
 * collectLatest cancels a still-running handler when a newer value arrives, and a failed fetch is
 * only logged, leaving UI state untouched.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import logging.AppLog

// 오프라인 모드 활성화 여부를 수집해 UI state와 내사전 콘텐츠를 갱신합니다.
// 오프라인 사전이 꺼져 있으면 todayListens 수집을 멈추고 오프라인 모드를 끈 상태로 둡니다.
internal class OfflineModeEnabledJob(
    private val gallaNo: GallaNo,
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        if (!gallaNo.isOfflineEnabled) {
            viewModel.globalTodayJob?.cancel()
            viewModel.refreshDictContentsFor(gallaNo)
            // Sets isLoading false here, since no flow will be collected to clear it.
            viewModel.uiStateMutable.update { it.copy(isLoading = false, isOfflineModeEnabled = false) }
            return
        }
        // A flow error is logged and ends collection without rethrowing.
        viewModel.offlineModeEnabledUseCase.getOfflineModeEnabled(gallaNo.dictId).fold(
            onSuccess = { flow ->
                flow
                    .catch { t ->
                        OfflineModeErrorHandler(gallaNo)(t)
                    }.collectLatest(OfflineModeCollector(viewModel, gallaNo)::invoke)
            },
            onFailure = { t ->
                AppLog.error(t, "getOfflineModeEnabled failed (dictId=${gallaNo.dictId})")
            },
        )
    }
}
