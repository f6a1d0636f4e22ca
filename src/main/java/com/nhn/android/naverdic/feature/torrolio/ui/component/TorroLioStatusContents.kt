/*
 * Jetpack Compose UI for three placeholder states of the word list: an empty list, a logged-out
 * user, and recent-word recording turned off. Each composable reads the system dark-theme flag
 * once and picks every text and shape color from that one flag. All visible text comes from
 * passing fixed keys to i18n. The composables hold no state; user actions leave only through the
 * lambdas passed in, and TorroLioOff also sends an AceSender event before calling its lambda. The
 * previews call each composable with fixed arguments and no-op callbacks.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

//region Empty 상태 컴포넌트


@Preview
@Composable
fun FavoriteWordEmptyPreview() {
    // Passing 1 takes the non-zero branch in TorroLioEmpty, so this preview shows the favorites
    // icon and text.
    TorroLioEmpty(type = 1)
}

/**
 * The type parameter picks the variant: 0 gives the recent-words icon and text, and any other
 * value gives the favorites ones.
 */
@Composable
fun TorroLioEmpty(
    modifier: Modifier = Modifier,
    type : Int,
) {
    val isDark = isSystemInDarkTheme()
    // Only the exact value 0 selects the recent variant, so 1, 2 or -1 all fall through to
    // favorites; the desc choice below follows the same test, so icon and text always match.
    val iconRes = if (type == 0) {
        R.drawable.icon_recent_empty
    } else {
        R.drawable.icon_favorite_empty
    }

    // i18n key of the description text
    val desc = if (type == 0) {
        "platform.reviewedword.desc.recentson.text"
    } else {
        "platform.reviewedword.desc.favorites.nodata"
    }

    // Horizontal padding here is 18dp, while TorroLioOff uses 16dp, so the two states are not laid
    // out with equal side margins.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.height(40.dp)
        )
        Spacer(Modifier.height(12.dp))
        // The text is centered, so a description that wraps to several lines stays centered under
        // the 40dp icon.
        Text(
            text = i18n(desc),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = if (isDark) Color(0xCCFFFFFF) else Color(0xFF666666),
                fontSize = scalableSp(15),
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )
    }
}

@Preview
@Composable
fun TorroLioEmptyPreview() {
    // Passing 0 renders the recent-words variant, the other branch from FavoriteWordEmptyPreview.
    TorroLioEmpty(type = 0)
}

//endregion

//region Login & Off 상태 컴포넌트

@Preview
@Composable
fun TorroLioLoginRequiredPreview() {
    TorroLioLoginRequired(onLoginClick = {})
}

/**
 * Renders a message and a tappable login link; the only output is onLoginClick, and no event is
 * sent here, unlike TorroLioOff.
 */
@Composable
fun TorroLioLoginRequired(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit
) {
    val isDark = isSystemInDarkTheme()
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // This state has no icon, so this 50dp spacer alone sets how far the message sits below
        // the top.
        Spacer(Modifier.height(50.dp))
        Text(
            text = i18n("platform.reviewedWords.login.message"),
            style = TextStyle(
                color = if (isDark) Color(0xCCFFFFFF) else Color(0xFF666666),
                fontSize = scalableSp(15),
                fontWeight = FontWeight.Normal
            )
        )
        Spacer(Modifier.height(8.dp))
        // The clickable modifier is on the Text itself, so the tap area is only the link text's
        // own bounds.
        Text(
            text = i18n("platform.reviewedWords.login"),
            modifier = Modifier.clickable { onLoginClick() },
            style = TextStyle(
                color = if (isDark) Color(0xFF51D5FF) else Color(0xFF009CF6),
                fontSize = scalableSp(15),
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

@Preview
@Composable
fun TorroLioOffPreview() {
    TorroLioOff(onEnableTorroLio = {})
}

/**
 * Shown when recent-word recording is off. The ON button sends the "rnt.recagain" event before
 * calling onEnableTorroLio, so the event is sent even if the callback throws.
 */
@Composable
fun TorroLioOff(
    modifier: Modifier = Modifier,
    onEnableTorroLio: () -> Unit
) {
    // Read once per composition; a theme change recomposes the whole column with the new colors.
    val isDark = isSystemInDarkTheme()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image fills the column width, so its size depends on the screen width minus the 16dp
        // side padding.
        Image(
            painter = painterResource(R.drawable.icon_recent_off),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(12.dp))

        Text(
            i18n("platform.reviewedword.desc.recentsoff"),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = if (isDark) Color(0xCCFFFFFF) else Color(0xFF666666),
                fontSize = scalableSp(15),
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )

        Spacer(Modifier.height(12.dp))

        // Bulleted notes in a rounded, bordered box
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isDark) Color(0xFF363A41) else Color(0xFFFAFAFA),
                    shape = RoundedCornerShape(3.dp)
                )
                .border(
                    width = 0.5.dp,
                    color = if (isDark) Color(0x1AFFFFFF) else Color(0xFFE9EDF0),
                    shape = RoundedCornerShape(3.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // The dot gets 7dp top padding, which puts the center of the 4dp circle at 9dp. At
            // font scale 1 that is close to the middle of the text's first 20sp line, so the dot
            // lines up with the first line even when the text wraps.
            Row {
                Box(
                    Modifier
                        .padding(top = 7.dp)
                        .size(4.dp)
                        .background(if (isDark) Color(0x99FFFFFF) else Color(0xFF888888), CircleShape)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    i18n("platform.reviewedword.desc.recentsoff2"),
                    style = TextStyle(
                        color = if (isDark) Color(0x99FFFFFF) else Color(0xFF888888),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                )
            }
            Spacer(Modifier.height(4.dp))
            // Same bullet layout as the row above, with only the i18n key changed; a styling
            // change must be made in both rows.
            Row {
                Box(
                    Modifier
                        .padding(top = 7.dp)
                        .size(4.dp)
                        .background(if (isDark) Color(0x99FFFFFF) else Color(0xFF888888), CircleShape)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    i18n("platform.reviewedword.desc.recentsoff3"),
                    style = TextStyle(
                        color = if (isDark) Color(0x99FFFFFF) else Color(0xFF888888),
                        fontSize = scalableSp(14),
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                )
            }
        }


        // ON 버튼
        TextButton(
            onClick = {
                AceSender.sendEvent("rnt.recagain")
                onEnableTorroLio()
            }
        ) {
            // This text sets no fontSize, unlike the other texts in this file, which use
            // scalableSp.
            Text(
                text = i18n("platform.reviewedword.recents.on"),
                style = TextStyle(
                    color = if (isDark) Color(0xFF51D5FF) else Color(0xFF0092E5),
                    fontWeight = FontWeight.Medium,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}

//endregion
