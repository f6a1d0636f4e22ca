/*
 * Draws a one-line tooltip: a 44dp-high rounded bar in a blue shade holds an icon, a localized
 * bold title and a close button, and a small triangle in the same color sits under it so the pair
 * reads as a callout pointing down. The composable keeps no state of its own. Tapping the close
 * button only calls onDismiss, so the caller decides when the tooltip stops being shown. The
 * caller's modifier gets preventDispatchTouch added and is applied to the outer column, which
 * stacks the bar above the arrow.
 */
package app.ui.tooltip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import i18n.compose.i18n

/**
 * Thesaurus Tooltip Component
 *
 * Displays a tooltip explaining the Thesaurus feature
 */
@Composable
fun ThesaurusTooltip(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // The column takes its width from the bar row, because the arrow canvas is only 11dp wide.
    Column(
        modifier = modifier.preventDispatchTouch()
    ) {
        // Tooltip Container
        Row(
            modifier = Modifier
                .height(44.dp)
                .background(
                    color = Color(0xFF289DDB),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Thesaurus icon
            Image(
                painter = painterResource(R.drawable.icon_tooltip_enen_thesaurus),
                contentDescription = "",
            )

            // Spacing - icon과 Title 사이
            Spacer(modifier = Modifier.width(8.dp))

            // Title with restricted width (176dp), scrolling when it does not fit
            Text(
                text = i18n("enenthesaurus.tooltip.title"),
                modifier = Modifier
                    .widthIn(max = 176.dp)
                    .basicMarquee(iterations = Int.MAX_VALUE),
                maxLines = 1,
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Bold,
                ),
            )

            // Spacing - Title과 Close 버튼 사이
            Spacer(modifier = Modifier.width(10.dp))

            // Close Button
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(14.dp),
            ) {
                // With contentDescription set to null, this icon adds no spoken label to the
                // button. The button is sized to 14dp, so the icon is drawn inside that small
                // square.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }

        // Tooltip Arrow (downward triangle)
        Canvas(
            modifier = Modifier
                .size(11.dp, 6.dp)
                .offset(x = 168.dp),
            onDraw = {
                // Triangle spanning the canvas width, pointing down to the bottom center
                val path = Path().apply {
                    // Points are in canvas pixels. The canvas's 168dp offset moves the drawing
                    // right without moving its layout slot, so the tip lands at 168 + 11/2 =
                    // 173.5dp from the column's left edge.
                    moveTo(0f, 0f)
                    lineTo(size.width, 0f)
                    // The tip is half the width across on the bottom edge, 6dp below the top edge.
                    lineTo(size.width / 2f, size.height)
                    // This joins the tip back to the start point, so Fill paints a closed
                    // triangle.
                    close()
                }

                drawPath(
                    path = path,
                    color = Color(0xFF289DDB),
                    style = Fill
                )
            }
        )
    }
}

/**
 * The preview passes a no-op onDismiss, so tapping close there changes nothing.
 */
@Preview
@Composable
fun ThesaurusTooltipPreview() {
    ThesaurusTooltip(onDismiss = {})
}
