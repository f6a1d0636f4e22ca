package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.material3.re_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomeScreenTorroLioDrawerClick(
    private val scope: CoroutineScope,
    private val torroLioDrawerState: re_2
) : () -> Unit {

    fun launchDrawerOpen() {
        // Each click launches a separate coroutine in scope, and nothing cancels an earlier one.
        scope.launch {
            torroLioDrawerState.A()
        }
    }

    override fun invoke() {
        launchDrawerOpen()
    }
}
