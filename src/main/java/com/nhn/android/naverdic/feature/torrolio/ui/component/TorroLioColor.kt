package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The drawer's colours that its components read through [TorroLioColor] (not in the tree): only the
 * one they name, a secondary element colour that stays readable on the light cards.
 */
data class TorroLioColors(
    val diffVv01ElementColorSecondary: Color = Color(0xFF676D79),
)

val TorroLioColor = staticCompositionLocalOf { TorroLioColors() }
