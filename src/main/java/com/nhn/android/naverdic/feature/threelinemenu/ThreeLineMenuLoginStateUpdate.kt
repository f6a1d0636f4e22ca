package com.nhn.android.naverdic.feature.threelinemenu

import kotlinx.coroutines.flow.update

/**
 * Login State Update.
 *
 * @param isLoggedIn 상태에 반영할 값.
 */
internal suspend fun ThreeLineMenuViewModel.ThreeLineMenuLoginStateUpdate(isLoggedIn: Boolean) {
    // The update is atomic, so a concurrent writer's change is not lost.
    _uiState.update { it.copy(isLoggedIn = isLoggedIn) }
}
