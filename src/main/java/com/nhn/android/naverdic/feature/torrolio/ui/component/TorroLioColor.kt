package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The drawer's colours that its components read through [TorroLioColor] (not in the tree): only the
 * one they name, a secondary element colour that stays readable on the intro card's dark shape.
 */
data class TorroLioColors(
    val diffVv01ElementColorSecondary: Color = Color(0xFFD5D9E0),
)

val TorroLioColor = staticCompositionLocalOf { TorroLioColors() }
