/*
 * Sets the publisher-only flag in the view model's UI state through an atomic update.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import kotlinx.coroutines.flow.update

class PublisherOnlyUpdate(private val viewModel: PronPlayerViewModel) {

    suspend operator fun invoke(isPublisherOnly: Boolean) {
        viewModel.mutableUiState.update { it.copy(isPublisherOnly = isPublisherOnly) }
    }
}
