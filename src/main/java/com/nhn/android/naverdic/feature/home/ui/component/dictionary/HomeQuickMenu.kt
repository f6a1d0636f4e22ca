/*
 * Draws a list of quick-menu entries as a one- or two-column grid inside a shadowed, rounded
 * surface card, with a divider line between full rows. HomeQuickMenu sets the column count and a
 * fixed pixel height from the list size, splits the list into rows and emits one QuickMenuItem per
 * entry. It also adds one full-width divider after each full row except the last. A click on an
 * item passes that entry back through onItemClick. The grid's height is set up front, so it must
 * equal the item rows plus the dividers the grid actually draws.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.dict.QuickMenu
import fontsize.compose.scalableSp
import i18n.compose.i18n
import kotlin.math.roundToInt

/**
 * Row height in dp, used both by QuickMenuItem and by the grid height sum, so the two stay
 * matched.
 */
private const val ItemSize = 56
private const val ItemSpacing = 2

@Composable
fun HomeQuickMenu(
    modifier: Modifier = Modifier,
    quickMenus: List<QuickMenu>,
    onItemClick: (quickMenu: QuickMenu) -> Unit,
) {
    // Read once here and used only for the divider color.
    val isDarkMode = isSystemInDarkTheme()

    // Two columns once there are at least two entries, otherwise one, so an empty or single list
    // gets one column; keyed on quickMenus so a new list recomputes it.
    val spanCount = remember(
        key1 = quickMenus,
    ) {
        mutableIntStateOf(if (quickMenus.size >= 2) 2 else 1)
    }

    // Reads spanCount as just computed for the same list.
    val gridHeight = remember(
        key1 = quickMenus,
    ) {
        // Rows times ItemSize, with roundToInt rounding the half row up. For example, 5 items in 2
        // columns gives 2.5, rounded to 3, so 168dp. An empty list gives 0dp. One 1dp divider is
        // added for every row before the last.
        mutableIntStateOf(
            (quickMenus.size * 1f / spanCount.intValue).roundToInt() * ItemSize +
                (quickMenus.size - 1) / spanCount.intValue
        )
    }

    // The height is fixed rather than measured, so the item rows and dividers below must add up to
    // gridHeight; padding is horizontal only so it adds nothing to that sum.
    LazyVerticalGrid(
        columns = GridCells.Fixed(spanCount.intValue),
        modifier = modifier
            .fillMaxWidth()
            .height(gridHeight.intValue.dp)
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(6.dp),
                clip = true,
            )
            .background(MaterialTheme.colorScheme.surface)
            .padding(
                horizontal = 16.dp,
            ),
    ) {
        // The last row may be shorter, for example 5 entries in 2 columns gives rows of 2, 2 and
        // 1.
        val rows = quickMenus.chunked(spanCount.intValue)
        rows.forEachIndexed { rowIndex, row ->
            items(row.size) {
                val iconId = row[it].iconId
                // Localized title for the entry's key, falling back to its default title.
                val title = i18n(key = row[it].titleKey, fallback = row[it].defaultTitle)

                QuickMenuItem(
                    iconId = iconId,
                    title = title,
                    onClick = {
                        onItemClick(row[it])
                    }
                )
            }

            // Separator between full rows, except after the last one
            if (row.size == spanCount.intValue && rowIndex != rows.lastIndex) {
                // Spans every column so the divider takes a whole grid line; its 1dp height is the
                // 1 per row counted in gridHeight.
                item(
                    span = {
                        GridItemSpan(spanCount.intValue)
                    }
                ) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = if (isDarkMode) Color(0x0DEDF0F2) else Color(0xFFEDF0F2),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun HomeQuickMenuPreview() {
    // Previews with no entries and a click handler that does nothing.
    HomeQuickMenu(
        quickMenus = listOf(),
        onItemClick = {},
    )
}

@Composable
fun QuickMenuItem(
    iconId: Int,
    title: AnnotatedString,
    onClick: () -> Unit,
) {
    // Fills the cell width and is ItemSize tall, which is the row height gridHeight assumes; the
    // whole row is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(ItemSize.dp)
            .clickable {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 24dp icon tile, clipped to rounded corners and given a white background behind the
        // image.
        Box(
            modifier = Modifier
                .size(24.dp)
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(4.dp),
                    clip = true,
                )
                .background(Color(0xFFFFFFFF)),
        ) {
            Image(
                painter = painterResource(id = iconId),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
            )
        }

        // Sized with scalableSp and kept 10dp from the icon.
        Text(
            modifier = Modifier.padding(start = 10.dp),
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = TextStyle(
                fontSize = scalableSp(16),
                fontWeight = FontWeight.Medium,
                lineHeight = scalableSp(19),
            ),
        )
    }
}
