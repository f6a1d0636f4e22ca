/*
 * Suspends for 1500 ms, then finishes PasskeyBridgeActivity. Because delay is cancellable,
 * cancelling the calling coroutine during the wait skips the finish.
 */
package com.navercorp.nid.login.passkey.ui.activity

import kotlinx.coroutines.delay

internal class PasskeyFinishDelayedCoroutine(
    private val activity: PasskeyBridgeActivity,
) {
    suspend fun finishAfterDelay() {
        delay(PASSKEY_PROCESSING_FINISH_DELAY)
        activity.finish()
    }

    private companion object {
        private const val PASSKEY_PROCESSING_FINISH_DELAY = 1500L
    }
}
