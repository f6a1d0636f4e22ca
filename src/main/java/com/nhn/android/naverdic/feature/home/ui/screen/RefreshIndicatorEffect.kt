package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState

import com.nhn.android.naverdic.feature.home.HomeViewModel

import kotlinx.coroutines.delay

/**
 * Turns the indicator on, asks for a reload, and turns it off after the fixed delay.
 */
internal suspend fun refreshIndicatorEffect(
    viewModel: HomeViewModel,
    isRefreshing: MutableState<Boolean>,
) {
    isRefreshing.value = true
    viewModel.fetchHome(shouldShowLoading = true)
    // Keeps the refresh indicator visible for a short while after the reload starts.
    delay(DELAY_MILLIS)
    isRefreshing.value = false
}
