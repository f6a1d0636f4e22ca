package com.nhn.android.naverdic.feature.threelinemenu

import kotlinx.coroutines.flow.update

/**
 * First Flag Update.
 *
 * @param isFirst 상태에 반영할 값.
 */
internal suspend fun ThreeLineMenuViewModel.ThreeLineMenuFirstFlagUpdate(isFirst: Boolean) {
    // The update is atomic, so a concurrent writer's change is not lost.
    _uiState.update { it.copy(isLoggedIn = isFirst) }
}
