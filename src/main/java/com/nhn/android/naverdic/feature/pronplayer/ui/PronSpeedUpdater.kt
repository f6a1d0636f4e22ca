/*
 * Stores the chosen speed index in UI state only; the player is not called.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update

private fun PronPlayerViewModel.updatePronSpeed(speedIndex: Int) {
    mutableUiState.update {
        it.copy(
            currentSpeedIndex = speedIndex
        )
    }
}
