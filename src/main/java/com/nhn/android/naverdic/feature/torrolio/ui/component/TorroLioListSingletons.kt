/*
 * Keeps one composable lambda with an AnimatedVisibilityScope receiver in a private object; it
 * only renders TorroLioFavoriteGuideTooltip.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

private object TorroLioListSingletons {
    val animatedVisibilityContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        TorroLioListPlaceholder()
    }

    @Composable
    private fun AnimatedVisibilityScope.TorroLioListPlaceholder() {
        TorroLioFavoriteGuideTooltip()
    }
}
