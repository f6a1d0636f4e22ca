/*
 * Renders a tips section: a header row followed by a list of UsingTips entries. Each entry becomes
 * a clickable row with an image, a localized title and an arrow, and dividers separate the rows.
 * HomeTips builds the header and loops over the list. TipsItem draws a single row and reports a
 * tap through a no-argument callback, which HomeTips turns into onItemClick with the tapped item.
 * Each composable reads the system dark theme for itself and uses it to choose every text, divider
 * and tint color.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dict.UsingTips
import com.nhn.android.naverdic.feature.home.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import androidx.compose.ui.tooling.preview.Preview as ComposePreview

@Composable
fun HomeTips(
    modifier: Modifier = Modifier,
    usingTipsList: List<UsingTips>,
    onItemClick: (UsingTips) -> Unit
) {
    // The isDark value picks one of two ARGB colors for each header text and divider below.
    val isDark = isSystemInDarkTheme()
    Column(modifier = modifier) {
        // The header has a fixed 52dp height, and its two texts are centered vertically within it.
        Row(
            Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = i18n("main.info.tip.title.msg"),
                style = TextStyle(
                    color = Color(if (isDark) 3856259545 else 4280427042),
                    fontSize = scalableSp(16),
                    fontWeight = FontWeight.Medium,
                    lineHeight = scalableSp(19)
                )
            )
            Spacer(Modifier.width(5.dp))
            // This label is a literal rather than an i18n lookup, so it shows the same text in
            // every locale.
            Text(
                text = "tips",
                style = TextStyle(
                    color = Color(if (isDark) 2993605610 else 4278721361),
                    fontSize = scalableSp(15),
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Italic,
                    lineHeight = scalableSp(18)
                )
            )
        }

        Column(
            Modifier, Arrangement.Top, Alignment.Start
        ) {
            // An empty list gives the range 0..-1, so no rows or dividers are drawn and only the
            // header appears.
            for (index in 0..usingTipsList.lastIndex) {
                // Inside apply, this is the UsingTips, so titleKey, defaultTitle and imageId come
                // from the item, and onItemClick receives the item itself.
                usingTipsList[index].apply {
                    TipsItem(
                        title = i18n(titleKey, defaultTitle),
                        imageId = imageId,
                        onClick = {
                            onItemClick(this)
                        }
                    )
                }
                // Divider between items only, not after the last one
                if (index < usingTipsList.lastIndex)
                    // With two items, index 0 is less than lastIndex 1 and gets a divider, while
                    // index 1 does not.
                    HorizontalDivider(Modifier.height(1.dp).padding(horizontal = 20.dp),
                        color = Color(if (isDark) 4280099110 else 4293783794)
                    )
            }
        }
    }
}

@ComposePreview
@Composable
internal fun HomeTipsPreview() {
    // The preview uses two items, so exactly one divider is drawn between them.
    HomeTips(
        usingTipsList = listOf(
            UsingTips("", "", R.drawable.img_my_keyword, "", "", ""),
            UsingTips("", "", R.drawable.img_helpdic, "", "", "")
        ),
        onItemClick = {}
    )
}

@Composable
internal fun TipsItem(
    modifier: Modifier = Modifier,
    title: AnnotatedString,
    imageId: Int,
    onClick: () -> Unit
) {
    val isDark = isSystemInDarkTheme()
    // Because clickable comes before padding, the whole row including its 20dp and 8dp padding
    // responds to taps.
    Row(
        modifier.fillMaxWidth().clickable {
            onClick()
        }.padding(horizontal = 20.dp, vertical = 8.dp),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        // The shadow clips to the 12dp rounded shape, so the white background applied after it
        // fills only the rounded 32dp box, with the 24x21dp image centered inside.
        Box(
            Modifier.size(32.dp)
                .shadow(2.dp, shape = RoundedCornerShape(12.dp), true)
                .background(
                    color = Color(4294967295)
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painterResource(imageId),
                contentDescription = "",
                modifier = Modifier.width(24.dp).height(21.dp)
            )
        }

        Spacer(Modifier.width(12.dp))
        // Title is an AnnotatedString, so any styling carried by the i18n result is kept.
        Text(
            title, style = TextStyle(
                color = Color(if (isDark) 3003121663 else 4282664004),
                fontSize = scalableSp(15),
                fontWeight = FontWeight.Normal,
                lineHeight = scalableSp(18)
            )
        )
        Spacer(Modifier.width(2.dp))
        // With Start arrangement and no weight, the arrow sits 2dp after the title instead of at
        // the row's end.
        Icon(
            painterResource(R.drawable.icon_arrow_right), "",
            tint = Color(if (isDark) 3019898879 else 4287598479)
        )
    }
}

@ComposePreview
@Composable
internal fun TipsItemPreview() {
    TipsItem(
        title = AnnotatedString("Search \"Search history\""),
        imageId = R.drawable.img_my_keyword,
        onClick = {}
    )
}
