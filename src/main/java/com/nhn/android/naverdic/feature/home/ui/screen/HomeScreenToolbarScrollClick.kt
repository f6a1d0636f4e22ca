/*
 * A click launches a coroutine in scope. The coroutine sets toolbarHeight to expandedHeaderHeight
 * and then animates homeContentScrollState back to offset 0.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HomeScreenToolbarScrollClick(
    private val scope: CoroutineScope,
    private val expandedHeaderHeight: Float,
    private val homeContentScrollState: ScrollState,
    private val toolbarHeight: MutableFloatState
) : () -> Unit {

    fun launchScroll() {
        scope.launch {
            // This is set before the suspending animation starts, so the header is already
            // expanded while the scroll runs.
            toolbarHeight.floatValue = expandedHeaderHeight
            homeContentScrollState.animateScrollTo(0)
        }
    }

    override fun invoke() {
        launchScroll()
    }
}
