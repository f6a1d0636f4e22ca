/*
 * Writes a repeat mode into the UI state; update reruns the copy if another writer changes the
 * state first.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import com.nhn.android.naverdic.feature.pronplayer.player.RepeatMode
import kotlinx.coroutines.flow.update

class RepeatModeUpdate(private val viewModel: PronPlayerViewModel) {
    suspend operator fun invoke(repeatMode: RepeatMode) {
        viewModel.mutableUiState.update { it.copy(repeatMode = repeatMode) }
    }
}
