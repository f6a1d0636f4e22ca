/*
 * Builds four floating tooltip bubbles, each a Column that pairs a small filled triangle, drawn on
 * an 11 by 6 dp Canvas, with a rounded, colored Row holding white text and an icon. Three bubbles
 * place the triangle first, so it points up from above the box. The auto-save bubble places it
 * last and draws it pointing down. Each triangle is painted by its own draw helper, whose color
 * literal matches its box background, so changing one color means changing both. The login and
 * auto-save bubbles wire an onDismiss callback to a close button, while the other two have no
 * dismiss control.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

/**
 * Draws an upward triangle that fills the whole canvas, with the apex at the top center and the
 * base along the bottom edge; on the 11 by 6 dp canvas the apex sits 5.5 dp across.
 */
private fun drawFirstFavoriteArrow(drawScope: DrawScope) {
    Path().apply {
        moveTo(
            x = drawScope.size.width / 2, // 화살표의 가로 중심
            y = 0f
        )
        lineTo(0f, drawScope.size.height)
        lineTo(drawScope.size.width, drawScope.size.height)
        // Closing the path adds the edge back to the apex, so Fill paints a solid triangle.
        close()
    }.also { path ->
        drawScope.drawPath(
            path = path,
            color = Color(0xFF289DDB),
            style = Fill
        )
    }
}

@Composable
fun TorroLioFirstFavoriteTooltip(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
    ) {
        // The Canvas comes before the Row, so the arrow sits above the bubble; the 11 dp offset
        // only shifts where it is drawn and does not change the Column's measured size.
        Canvas(
            modifier = Modifier
                .size(11.dp, 6.dp)
                .offset(x = 11.dp)
        ) {
            drawFirstFavoriteArrow(this)
        }
        Row(
            modifier = Modifier
                .background(Color(0xFF289DDB), RoundedCornerShape(4.dp))
                .padding(14.dp)
        ) {
            // This text is a fixed string, not looked up through i18n like the other tooltips'
            // text.
            Text(
                text = "Saved!",
                maxLines = 2,
                style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(Modifier.width(4.dp))
            // Color.Unspecified leaves the drawable in its own colors instead of tinting it.
            Icon(
                painter = painterResource(R.drawable.icon_smile_face),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
    }
}

@Preview
@Composable
private fun TorroLioFirstFavoriteTooltipPreview() {
    TorroLioFirstFavoriteTooltip()
}

@Composable
fun TorroLioLoginTooltip(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // preventDispatchTouch is applied to the whole Column, arrow included.
    Column(
        modifier = modifier.preventDispatchTouch()
    ) {
        // This arrow is shifted 50 dp to the right of the bubble's left edge.
        Canvas(
            modifier = Modifier
                .size(11.dp, 6.dp)
                .offset(x = 50.dp)
        ) {
            drawLoginArrow(this)
        }
        // Padding is applied before width, so 254 dp is the content width and the colored box is
        // 254 + 2 × 14 = 282 dp wide.
        Row(
            modifier = Modifier
                .background(Color(0xFF3E8AE2), RoundedCornerShape(4.dp))
                .padding(14.dp)
                .width(254.dp)
        ) {
            // weight(1f) gives the text what remains after the 12 dp spacer and the 14 dp button:
            // 254 − 12 − 14 = 228 dp, wrapped to at most two lines.
            Text(
                text = i18n("reviewed.words.tooltip"),
                modifier = Modifier.weight(1f),
                maxLines = 2,
                style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal
                )
            )
            Spacer(Modifier.width(12.dp))
            // The 14 dp size overrides the button's default size; a tap only calls onDismiss, and
            // this composable keeps no state, so hiding the tooltip is up to the caller.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(14.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Draws the same upward triangle as the first-favorite arrow, in the login bubble's color.
 */
private fun drawLoginArrow(drawScope: DrawScope) {
    Path().apply {
        moveTo(
            x = drawScope.size.width / 2, // 화살표의 가로 중심
            y = 0f
        )
        lineTo(0f, drawScope.size.height)
        lineTo(drawScope.size.width, drawScope.size.height)
        close()
    }.also { path ->
        drawScope.drawPath(
            path = path,
            color = Color(0xFF3E8AE2),
            style = Fill
        )
    }
}

@Preview
@Composable
private fun TorroLioLoginTooltipPreview() {
    TorroLioLoginTooltip(
        onDismiss = {}
    )
}

@Composable
fun TorroLioAutoSaveTooltip(
    modifier: Modifier = Modifier,
    isRecents: Int,
    onDismiss: () -> Unit
) {
    // isRecents is only ever compared with 0.
    Column(
        modifier = modifier.preventDispatchTouch()
    ) {
        // fillMaxWidth stretches the box to the width the caller's modifier allows, whereas the
        // other bubbles wrap their content.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF289DDB), RoundedCornerShape(4.dp))
                .padding(14.dp)
        ) {
            // An isRecents of 0 selects the recents text; any other value, such as 1 or -1,
            // selects the favorites text. Up to three lines are shown, and lineHeight 1.5em spaces
            // them at 1.5 times the font size, for example 21 sp for a 14 sp font.
            Text(
                text = if (isRecents == 0) {
                    i18n("platform.reviewedword.wb.recents.tooltip")
                } else {
                    i18n("platform.reviewedword.wb.favorites.tooltip")
                },
                modifier = Modifier.weight(1f),
                maxLines = 3,
                style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Normal,
                    lineHeight = 1.5.em
                )
            )
            Spacer(Modifier.width(10.dp))
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(14.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
        // The Canvas comes after the Row, so this arrow hangs below the box, drawn 238 dp from its
        // left edge.
        Canvas(
            modifier = Modifier
                .size(11.dp, 6.dp)
                .offset(x = 238.dp)
        ) {
            drawAutoSaveArrow(this)
        }
    }
}

/**
 * Draws a downward triangle with its base along the top edge, from (0, 0) to (width, 0), and its
 * apex at the bottom center; on 11 by 6 dp the tip lands at (5.5, 6) dp, pointing away from the
 * box above it.
 */
private fun drawAutoSaveArrow(drawScope: DrawScope) {
    Path().apply {
        moveTo(0f, 0f)
        lineTo(drawScope.size.width, 0f)
        lineTo(
            x = drawScope.size.width / 2, // 화살표의 가로 중심
            y = drawScope.size.height
        )
        close()
    }.also { path ->
        drawScope.drawPath(
            path = path,
            color = Color(0xFF289DDB),
            style = Fill
        )
    }
}

@Preview
@Composable
private fun TorroLioAutoSaveTooltipPreview() {
    // With isRecents set to 0, the preview shows the recents text.
    TorroLioAutoSaveTooltip(
        isRecents = 0,
        onDismiss = {},
    )
}

/**
 * 클릭 가이드 Tooltip 을 그린다.
 */
@Composable
fun TorroLioFavoriteGuideTooltip(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
    ) {
        // As in the first-favorite bubble, the arrow is drawn above the box, here shifted 100 dp
        // to the right.
        Canvas(
            modifier = Modifier
                .size(11.dp, 6.dp)
                .offset(x = 100.dp)
        ) {
            drawFavoriteGuideArrow(this)
        }
        Row(
            modifier = Modifier
                .background(Color(0xFF289DDB), RoundedCornerShape(4.dp))
                .padding(14.dp)
        ) {
            // The text has no weight, so the Row wraps to the width of the text plus the icon,
            // with at most two lines.
            Text(
                text = i18n("platform.reviewedword.tapthestar"),
                maxLines = 2,
                style = TextStyle(
                    color = Color.White,
                    fontSize = scalableSp(14),
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(Modifier.width(4.dp))
            // The bookmark drawable keeps its own colors because the tint is unspecified.
            Icon(
                painter = painterResource(R.drawable.icon_bookmark_on),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Draws an upward triangle with the same shape and color as drawFirstFavoriteArrow.
 */
private fun drawFavoriteGuideArrow(drawScope: DrawScope) {
    Path().apply {
        moveTo(
            x = drawScope.size.width / 2,
            y = 0f
        )
        lineTo(0f, drawScope.size.height)
        lineTo(drawScope.size.width, drawScope.size.height)
        close()
    }.also { path ->
        drawScope.drawPath(
            path = path,
            color = Color(0xFF289DDB),
            style = Fill
        )
    }
}

/**
 * The preview uses the default Modifier, so the bubble is shown at its wrapped size.
 */
@Preview
@Composable
private fun TorroLioFavoriteGuideTooltipPreview() {
    TorroLioFavoriteGuideTooltip()
}
