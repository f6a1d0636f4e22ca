/*
 * Copies the speed value into the UI state's playerSpeed field unchanged.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update

class SpeedUpdate(private val viewModel: PronPlayerViewModel) {
    suspend operator fun invoke(speed: Int) {
        viewModel.mutableUiState.update { it.copy(playerSpeed = speed) }
    }
}
