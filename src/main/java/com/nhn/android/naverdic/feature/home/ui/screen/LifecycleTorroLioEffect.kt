/*
 * Copies each TorroLio message key into a shared state holder while the lifecycle is at least
 * STARTED, so the UI can show it for a limited time.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel

import kotlinx.coroutines.delay

internal suspend fun lifecycleTorroLioEffect(
    lifecycleOwner: LifecycleOwner,
    torroLioViewModel: TorroLioViewModel,
    torroLioMessageKey: MutableState<String?>,
) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        torroLioViewModel.messageEventsFlow.collect { event ->
            // Shows the message for two seconds, then clears it.
            torroLioMessageKey.value = event.messageKey
            // collect handles one event at a time, so events that arrive meanwhile wait until this
            // delay ends.
            delay(2_000)
            torroLioMessageKey.value = null
        }
    }
}
