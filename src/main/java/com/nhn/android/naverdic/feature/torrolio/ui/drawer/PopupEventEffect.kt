package com.nhn.android.naverdic.feature.torrolio.ui.drawer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import app.jsbridge.PopupEvent

/**
 * PopupEventEffect.kt
 * Collect popup event data received from viewModel.popupEventsFlow and
 * set it to currentPopupEvent state
 */
@Composable
fun PopupEventEffect(
    viewModel: TorroLioViewModel,
    currentPopupEvent: MutableState<PopupEvent?>
) {
    // Keyed on viewModel, so a new view model cancels the old collection and starts another.
    // Collection stops when this leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.popupEventsFlow.collect(PopupEventCollector(currentPopupEvent))
    }
}
