/*
 * Draws a tooltip promoting offline mode. A small triangular pointer sits above a rounded,
 * shadowed card that holds a title, a description, a tappable download link and a close button.
 * The composable keeps no state of its own: tapping the link row calls onNavigateDownloadCenter,
 * the close button calls onDismiss, and hiding the tooltip is left to the caller. Every color is
 * chosen from one dark-theme flag, so the pointer and the card always switch themes together.
 */
package app.ui.tooltip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp

@Composable
fun OfflineModeTooltip(
    modifier: Modifier = Modifier,
    onNavigateDownloadCenter: () -> Unit,
    onDismiss: () -> Unit
) {
    // Read once per composition and reused by every color choice below; a system theme change
    // triggers recomposition, which rereads it.
    val isDarkTheme = isSystemInDarkTheme()

    Column(
        modifier = modifier.preventDispatchTouch()
    ) {
        // Upward-pointing triangle of the tooltip bubble
        Canvas(
            modifier = Modifier
                .size(11.dp, 6.dp)
                .offset(x = 236.dp)
        ) {
            // Inside the 11x6 dp canvas the apex is at the top centre (5.5dp, 0) and the base runs
            // along the bottom edge from (0, 6dp) to (11dp, 6dp), so the point faces up.
            val path = Path().apply {
                moveTo(size.width / 2.0f, 0.0f)
                lineTo(0.0f, size.height)
                lineTo(size.width, size.height)
                close()
            }
            // Uses the same fill as the card background so the pointer and the card read as one
            // shape.
            drawPath(
                path = path,
                color = if (isDarkTheme) Color(0xFF393F46) else Color(0xFFFFFFFF),
                style = Fill
            )
        }

        // Shadow comes before background so it is drawn around the rounded shape, and both use a
        // 4dp radius so their outlines match; padding comes last, so the 20dp inset falls inside
        // the filled area.
        Row(
            modifier = Modifier
                .shadow(6.dp, RoundedCornerShape(4.dp))
                .background(
                    if (isDarkTheme) Color(0xFF393F46) else Color(0xFFFFFFFF),
                    RoundedCornerShape(4.dp)
                )
                .padding(20.dp)
        ) {
            Column {
                Text(
                    text = "Offline Mode",
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0xFFFFFFFF) else Color(0xFF222222),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Bold,
                    )
                )
                // Vertical gaps of 4dp and then 6dp separate the title, the description and the
                // link row.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Free Download! Access without internet!",
                    style = TextStyle(
                        color = if (isDarkTheme) Color(0x99FFFFFF) else Color(0xFF777777),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                    )
                )
                Spacer(modifier = Modifier.height(6.dp))
                // The clickable modifier covers the whole row, so tapping either the text or the
                // arrow calls onNavigateDownloadCenter.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .clickable { onNavigateDownloadCenter() }
                ) {
                    Text(
                        text = "Download",
                        style = TextStyle(
                            color = if (isDarkTheme) Color(0xFF51D5FF) else Color(0xFF0068CA),
                            fontSize = scalableSp(14),
                            fontWeight = FontWeight.Normal,
                        )
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    // Uses the link text's tint in both themes so the arrow matches the word it
                    // follows.
                    Icon(
                        painter = painterResource(
                            id = R.drawable.icon_arrow_r
                        ),
                        contentDescription = "",
                        tint = if (isDarkTheme) Color(0xFF51D5FF) else Color(0xFF0068CA)
                    )
                }
            }
            // Horizontal gap between the text column and the close button.
            Spacer(modifier = Modifier.width(10.dp))
            // The size modifier shrinks the button to 14dp, well below the Material default, and
            // onClick passes onDismiss straight through.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(14.dp)
            ) {
                Icon(
                    painter = painterResource(
                        id = R.drawable.icon_close_menu
                    ),
                    contentDescription = "",
                    tint = if (isDarkTheme) Color(0x80FFFFFF) else Color(0x80000000),
                )
            }
        }
    }
}


@Composable
@Preview
fun OfflineModeTooltipPreview() {
    // Preview with no-op callbacks; colors follow the preview's system theme setting.
    OfflineModeTooltip(
        onNavigateDownloadCenter = {},
        onDismiss = {}
    )
}
