/*
 * Holds one shared composable lambda that lays out an OK and a Cancel popup button in a RowScope,
 * kept in an object so every use gets the same instance.
 */
package com.nhn.android.naverdic.core.common.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object CommonPopupSingletons {
    val PopupContent: @Composable (RowScope.() -> Unit) = {
        CommonPopupButton(
            text = "OK",
            onClick = {},
        )

        CommonPopupButton(
            text = "Cancel",
            onClick = {},
        )
    }
}
