/*
 * Suspends for one second, then has the modal's root view announce the message to accessibility
 * services.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.nelo.NidNelo
import kotlinx.coroutines.delay

internal suspend fun announceAccessibility(
    modalView: NidLoginModalView,
    message: String
) {
    val delayTime: Long = 1000
    // If the calling coroutine is cancelled during this delay, the announcement never happens.
    delay(delayTime)

    // Any exception from reaching the binding is logged and not rethrown.
    runCatching {
        modalView.binding.root.announceForAccessibility(message)
    }.apply {
        exceptionOrNull()?.let {
            NidNelo.error("NidLoginModalView::NidLoginModalViewBinding is null", it)
        }
    }
}
