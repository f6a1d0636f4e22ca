package com.nhn.android.naverdic.feature.search.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

// Content of the close text button
internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Close",
        style = TextStyle(color = Color(0xFF777777))
    )
}

// Content of a placeholder list item
internal val placeholderItem: @Composable LazyItemScope.(Int) -> Unit = { index ->
    SearchHistoryItem()
    // Divider below the first four items
    if (index < 4) {
        // Only items 0 to 3 get a divider, so in a five-item list the fifth item has none.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFE4E4E4)
        )
    }
}
