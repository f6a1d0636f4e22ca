/*
 * A click launches a coroutine in scope that opens torroLioDrawerState. DrawerState.open is a
 * suspend function, so it has to be called inside launch and not directly from the callback.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomeScreenTorroLioDrawerClick(
    private val scope: CoroutineScope,
    private val torroLioDrawerState: DrawerState
) : () -> Unit {

    fun launchDrawerOpen() {
        scope.launch {
            torroLioDrawerState.open()
        }
    }

    override fun invoke() {
        launchDrawerOpen()
    }
}
