/*
 * Stores the chosen country code as the UI state's pronGroup; a null code is stored as well.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update
import app.pron.model.CountryCode

class PronVoiceUpdate(private val viewModel: PronPlayerViewModel) {
    suspend operator fun invoke(countryCode: CountryCode?) {
        viewModel.mutableUiState.update { it.copy(pronGroup = countryCode) }
    }
}
