/*
 * Stores the given volume in UI state without any range check.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update

private fun PronPlayerViewModel.updatePronVolume(volume: Int) {
    mutableUiState.update {
        it.copy(currentVolume = volume)
    }
}
