package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object HomeScreenPointerInputHandler : PointerInputEventHandler {

    // Consumes every pointer change in the initial pass so nothing underneath receives it.
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            // Never exits by itself; it ends only when the pointer input coroutine is cancelled.
            while (true) {
                // The Initial pass travels from ancestors to descendants, so consuming here
                // happens before any child sees the change.
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach { it.consume() }
            }
        }
    }
}
