package com.nhn.android.naverdic.feature.threelinemenu

import kotlinx.coroutines.flow.update

/**
 * Offline Mode Update.
 *
 * @param enabled 오프라인 모드 사용 여부.
 */
internal suspend fun ThreeLineMenuViewModel.ThreeLineMenuOfflineModeUpdate(enabled: Boolean) {
    // Only offlineEnabled changes; every other state field is kept.
    _uiState.update { it.copy(isOfflineEnabled = enabled) }
}
