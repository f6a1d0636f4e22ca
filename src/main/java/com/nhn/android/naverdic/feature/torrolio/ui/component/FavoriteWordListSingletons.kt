/*
 * Holds one shared composable lambda that renders TorroLioFirstFavoriteTooltip inside an
 * AnimatedVisibilityScope.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

private object FavoriteWordListSingletons {
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        TorroLioFirstFavoriteTooltip()
    }
}
