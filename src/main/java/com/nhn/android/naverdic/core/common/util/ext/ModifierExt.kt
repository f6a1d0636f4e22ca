/*
 * Compose modifiers that make an element clickable without a ripple or other indication; the
 * second gives an empty handler, so taps stop at the element instead of passing beneath.
 */
package com.nhn.android.naverdic.core.common.util.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * The interaction source is remembered so it survives recomposition.
 */
@Composable
fun Modifier.clickableNoRipple(onClick: () -> Unit) = clickable(
  interactionSource = remember { MutableInteractionSource() },
  indication = null,
  onClick = onClick
)

@Composable
fun Modifier.preventDispatchTouch() = clickable(
  interactionSource = remember { MutableInteractionSource() },
  indication = null,
  onClick = { }
)
