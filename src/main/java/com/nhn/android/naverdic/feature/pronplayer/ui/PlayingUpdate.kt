/*
 * Sets the playing flag in the view model's UI state and keeps all other fields.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update

class PlayingUpdate(private val viewModel: PronPlayerViewModel) {
    suspend operator fun invoke(isPlaying: Boolean) {
        viewModel.mutableUiState.update { it.copy(isPlaying = isPlaying) }
    }
}
