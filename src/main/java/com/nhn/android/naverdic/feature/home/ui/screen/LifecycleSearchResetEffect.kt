/*
 * Collects the view model's pending actions while the lifecycle is at least STARTED and calls
 * resetSearchUi for each emission, ignoring its value; repeatOnLifecycle cancels collection below
 * STARTED and restarts it afterwards.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.nhn.android.naverdic.feature.home.HomeViewModel

internal suspend fun lifecycleSearchResetEffect(
    lifecycleOwner: LifecycleOwner,
    viewModel: HomeViewModel,
    resetSearchUi: () -> Unit,
) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.pendingActionsFlow.collect {
            resetSearchUi()
        }
    }
}
