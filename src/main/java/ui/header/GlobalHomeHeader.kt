/*
 * Draws two home-screen header layouts and the offline toggle they can hold, each with a preview.
 * GlobalHomeHeader stacks a 40dp action row (menu, offline toggle, recent-word button with an
 * optional red dot) above an icon-and-title block with an optional subtitle. HomeHeader stacks a
 * menu and bookmark row above a title alone. None of these functions holds state: every flag, text
 * and click handler comes from the caller, and each button only forwards its click to the lambda
 * it was given. Button labels go through HeaderButtonWord and i18n, and all text sizes go through
 * scalableSp.
 */
package ui.header

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

/**
 * Only the outer Box takes the caller's modifier, and it centres the Column inside it; every inner
 * size and padding is fixed. icon goes straight to painterResource, so it must be a drawable
 * resource id.
 */
@Composable
fun GlobalHomeHeader(
    modifier: Modifier = Modifier,
    dictTitle: AnnotatedString,
    dictSubtitle: AnnotatedString,
    icon: Int,
    showSubtitle: Boolean,
    showDivider: Boolean,
    isOffline: Boolean,
    onThreeLineMenuClick: () -> Unit,
    onOfflineClick: () -> Unit,
    onTorroLioClick: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column {
            // The row is pinned to 40dp, so the 24dp buttons and the 24dp offline button are
            // centred vertically with 8dp to spare above and below.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onThreeLineMenuClick,
                    modifier = Modifier.size(24.dp),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_three_line_menu_black),
                        contentDescription = null,
                        // The placeholder art's own colour tells the header's buttons apart
                        tint = Color.Unspecified,
                    )
                }
                // The header's buttons' art is a placeholder: each has its word beside it.
                HeaderButtonWord("menu", Modifier.padding(start = 4.dp))
                // The weighted spacer takes all width left after the fixed-size children. This
                // pushes the menu and its word to the start and the offline button and recent
                // group to the end, so Arrangement.End has no visible effect while the spacer is
                // here.
                Spacer(modifier = Modifier.weight(1f))
                OfflineButton(isOffline = isOffline, onClick = onOfflineClick)
                Spacer(modifier = Modifier.width(10.dp))
                // The inner Row keeps the recent-word icon, its word and the dot together as one
                // unit at the end of the row.
                Row {
                    IconButton(
                        onClick = onTorroLioClick,
                        modifier = Modifier.size(24.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_search_word_black),
                            contentDescription = null,
                            // The placeholder art's own colour tells the header's buttons apart
                            tint = Color.Unspecified,
                        )
                    }
                    // The inner Row keeps Row's default Top alignment, unlike the outer row, so
                    // the word needs its own CenterVertically to line up with the icon.
                    HeaderButtonWord("platform.reviewedword.recents", Modifier.align(Alignment.CenterVertically).padding(start = 4.dp))
                    // When showDivider is false nothing is drawn and the group ends at the word.
                    // When it is true, the dot's 2dp top padding and the inner Row's Top alignment
                    // keep it near the top edge.
                    if (showDivider) {
                        // Small round marker beside the recent word button
                        Box(
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(4.dp)
                                .background(color = Color.Red, shape = CircleShape)
                        )
                    }
                }
            }
            // The 21dp spacer indents the whole title block. HomeHeader uses the same 21dp start
            // padding for its title, so the titles line up in both headers.
            Row(
                modifier = Modifier.padding(top = 10.dp)
            ) {
                Spacer(modifier = Modifier.width(21.dp))
                Column {
                    Row {
                        Image(
                            painter = painterResource(icon),
                            contentDescription = "",
                            modifier = Modifier.size(30.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The title takes what is left of the row after the 30dp icon and 4dp gap,
                        // keeps a 16dp end margin, wraps to at most two lines and ends in an
                        // ellipsis beyond that.
                        Text(
                            text = dictTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 16.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontWeight = FontWeight.Bold,
                                fontSize = scalableSp(22),
                                lineHeight = scalableSp(25),
                            ),
                        )
                    }
                    // The subtitle sits 8dp further in than the column's 21dp indent. Its colour
                    // is white at alpha 0x99, about 60% opacity. No maxLines is set, so long text
                    // wraps freely.
                    if (showSubtitle) {
                        Text(
                            text = dictSubtitle,
                            modifier = Modifier.padding(start = 8.dp, top = 5.dp),
                            style = TextStyle(
                                color = Color(0x99FFFFFF),
                                fontSize = scalableSp(12),
                                lineHeight = scalableSp(14),
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Both flags are on and the handlers do nothing, so the preview shows the fullest layout: subtitle
 * and red dot included, offline off.
 */
@Preview
@Composable
fun GlobalHomeHeaderPreview() {
    val handleThreeLineMenuClick = {}
    val handleOfflineClick = {}
    val handleTorroLioClick = {}
    val dictTitle = AnnotatedString("English Dictionary")
    val dictSubtitle = AnnotatedString("English Dictionary")

    GlobalHomeHeader(
        dictTitle = dictTitle,
        dictSubtitle = dictSubtitle,
        icon = R.drawable.icon_enen,
        showSubtitle = true,
        showDivider = true,
        isOffline = false,
        modifier = Modifier,
        onThreeLineMenuClick = handleThreeLineMenuClick,
        onOfflineClick = handleOfflineClick,
        onTorroLioClick = handleTorroLioClick,
    )
}

/**
 * A plainer header with only a menu and a bookmark button above the title. It has no icon,
 * subtitle, offline toggle or dot. Both buttons call onThreeLineMenuClick.
 */
@Composable
fun HomeHeader(
    modifier: Modifier = Modifier,
    dictTitle: AnnotatedString,
    onThreeLineMenuClick: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column {
            // No height is set, so the row is as tall as its tallest child, the 30dp menu button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(
                    onClick = onThreeLineMenuClick,
                    modifier = Modifier.size(30.dp),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_three_line_menu_black),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                }
                // The header's buttons' art is a placeholder: each has its word beside it.
                HeaderButtonWord("menu", Modifier.padding(start = 4.dp))
                Spacer(modifier = Modifier.weight(1f))
                IconButton(
                    onClick = onThreeLineMenuClick,
                    modifier = Modifier.size(24.dp),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_bookmark_black),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                }
                HeaderButtonWord("bookmark", Modifier.padding(start = 4.dp))
            }

            // This fixed 16dp gap stands in for the 10dp top padding that GlobalHomeHeader puts on
            // its title row.
            Spacer(modifier = Modifier.height(16.dp))

            // The title is indented by padding rather than a spacer. It follows the same two-line
            // ellipsis rule as GlobalHomeHeader's title.
            Text(
                text = dictTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 21.dp, end = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontWeight = FontWeight.Bold,
                    fontSize = scalableSp(22),
                    lineHeight = scalableSp(25),
                ),
            )
        }
    }
}

/**
 * The embedded line break makes the title two lines, which fills maxLines = 2 exactly.
 */
@Preview
@Composable
fun HomeHeaderPreview() {
    val handleThreeLineMenuClick = {}
    // With the break, the two words are shown on separate lines whatever the width.
    val dictTitle = AnnotatedString("ENGLISH\nDICTIONARY")

    HomeHeader(
        dictTitle = dictTitle,
        onThreeLineMenuClick = handleThreeLineMenuClick,
    )
}

/**
 * isOffline picks between two looks: a filled blue button with no border and opaque white content,
 * or a transparent button with a faint outline and white content at alpha 0x80, about 50%. The
 * button never flips isOffline itself; a click only calls onClick, so the caller must pass the new
 * value back.
 */
@Composable
fun OfflineButton(
    isOffline: Boolean,
    onClick: () -> Unit
) {
    // The border is null when offline so the filled state has no outline. Otherwise it is 0.5dp of
    // white at alpha 0x26, about 15%.
    val border = if (isOffline) null else BorderStroke(0.5.dp, Color(0x26FFFFFF))
    // The height is fixed at 24dp and vertical content padding is zero, so the icon and 16sp-high
    // text must fit in 24dp.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.height(24.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (isOffline) Color(0xFF0092E5) else Color.Transparent,
        ),
        border = border,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.icon_plane),
            contentDescription = "",
            tint = if (isOffline) Color(0xFFFFFFFF) else Color(0x80FFFFFF),
        )
        Spacer(modifier = Modifier.width(5.dp))
        // This label is written directly rather than looked up through i18n like the words beside
        // the other header buttons.
        Text(
            text = "Offline",
            color = if (isOffline) Color(0xFFFFFFFF) else Color(0x80FFFFFF),
            style = TextStyle(
                fontWeight = FontWeight.Medium,
                fontSize = scalableSp(13),
                lineHeight = scalableSp(16),
            ),
        )
    }
}

// The word beside a header button whose art is a placeholder.
@Composable
private fun HeaderButtonWord(key: String, modifier: Modifier) {
    // key is a lookup key for i18n, such as "platform.reviewedword.recents", not the text shown.
    // The word is 12 scalable sp in white at alpha 0x99 with no line height set.
    Text(text = i18n(key), modifier = modifier, style = TextStyle(color = Color(0x99FFFFFF), fontSize = scalableSp(12)))
}
