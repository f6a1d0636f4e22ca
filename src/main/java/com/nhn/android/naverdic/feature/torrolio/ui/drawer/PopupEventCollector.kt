package com.nhn.android.naverdic.feature.torrolio.ui.drawer

import androidx.compose.runtime.MutableState
import app.jsbridge.PopupEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * PopupEventCollector.kt
 * Popup event collector that sets popup event data to currentPopupEvent state
 * when popup event data is received from popupEventsFlow
 */
class PopupEventCollector(
    private val currentPopupEvent: MutableState<PopupEvent?>
) : FlowCollector<PopupEvent> {

    /**
     * Each received event replaces the state value, so only the latest one is kept.
     */
    override suspend fun emit(value: PopupEvent) {
        handlePopupEvent(value)
    }

    /**
     * Sets popup event data to currentPopupEvent state
     *
     * @param popupEvent Popup event data
     */
    private suspend fun handlePopupEvent(popupEvent: PopupEvent) {
        // An event that arrives before the previous one is read overwrites it, and no earlier
        // events are queued.
        currentPopupEvent.value = popupEvent
    }
}
