package com.nhn.android.naverdic.core.common.ui.component

import androidx.compose.foundation.layout.k6_2
import androidx.compose.runtime.Composable

internal object CommonPopupSingletons {
    /**
     * A single lambda instance holding the OK and Cancel buttons. Both clicks do nothing.
     */
    val PopupContent: @Composable (k6_2.() -> Unit) = {
        CommonPopupButtonText(
            text = "OK",
            onClick = {},
        )

        CommonPopupButtonText(
            text = "Cancel",
            onClick = {},
        )
    }
}
