/*
 * Exposes two ready-made composable lambdas that callers can pass as slot content: one draws
 * nothing and the other draws a fixed 16dp icon.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.feature.torrolio.R

object TorroLioTopBarComposables {
    /**
     * Held as object properties, so every caller gets the same lambda instance instead of a new
     * one on each composition.
     */
    val placeholderSlot: @Composable () -> Unit = { PlaceholderContent() }
    val closeIconSlot: @Composable () -> Unit = { CloseIconContent() }

    @Composable
    private fun PlaceholderContent() {
        // 아무것도 표시하지 않음
    }

    @Composable
    private fun CloseIconContent() {
        // Color.Unspecified leaves the drawable's own colors untinted.
        Icon(
            painter = painterResource(R.drawable.icon_close_recent_word),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified,
        )
    }
}
