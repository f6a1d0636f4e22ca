/*
 * Writes a play mode into the view model's UI state; a null play mode is stored as given, not
 * skipped.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import com.nhn.android.naverdic.feature.pronplayer.player.PlaybackScope
import kotlinx.coroutines.flow.update

class PlayModeUpdate(private val viewModel: PronPlayerViewModel) {
    suspend operator fun invoke(playMode: PlaybackScope?) {
        viewModel.mutableUiState.update { it.copy(playMode = playMode) }
    }
}
