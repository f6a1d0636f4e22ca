package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo

/**
 * Helper for gallaNo change flow: dictId 변경 시 offline status를 refresh합니다.
 */
internal class GallaNoChangeCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(gallaNo: GallaNo) {
        val beforeDictId = viewModel.uiStateFlow.value.gallaNoOrNull?.dictId
        // Skips the refresh on the first config, when state holds no dict yet, or when dictId is
        // unchanged.
        if (beforeDictId != null && beforeDictId != gallaNo.dictId) {
            viewModel.refreshDictOfflineStatus()
        }
    }
}
