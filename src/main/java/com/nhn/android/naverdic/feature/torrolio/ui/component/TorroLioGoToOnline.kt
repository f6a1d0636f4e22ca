/*
 * Renders a full-width, 54 dp tall bar that reads "Go to Online RECENTS" and calls onGoToOnline
 * when tapped. The system dark-theme flag is read once and picks the colors for the background,
 * divider, both text spans and the arrow. A thin top divider sits above a row that fills the rest
 * of the height. A preview renders the bar with a no-op callback.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp

@Composable
fun TorroLioGoToOnline(
    modifier: Modifier = Modifier,
    onGoToOnline: () -> Unit,
) {
    val isDarkTheme = isSystemInDarkTheme()

    // clickable comes first in the modifier chain, so the tap area covers the whole sized bar,
    // including the divider.
    Column(
        modifier = modifier
            .clickable(onClick = { onGoToOnline() })
            .fillMaxWidth()
            .height(54.dp)
            .background(
                color = if(isDarkTheme) Color(0xFF282C30) else Color(0xFFF8F8F8)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Half-dp top rule; in dark theme it uses the light color at about 10% alpha (0x1A of
        // 0xFF), so it stays faint against the dark background.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = if(isDarkTheme) Color(0x1AEDF0F2) else Color(0xFFEDF0F2)
        )

        // weight(1f) gives the row the column height left after the divider (54 dp minus 0.5 dp),
        // and the text and icon are centered vertically within it.
        Row (
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){

            // Two styled spans in one Text: a neutral "Go to" and an accent-colored " Online
            // RECENTS". Both spans use the same size and weight, so only their colors differ.
            Text(
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = if(isDarkTheme) Color(0x99FFFFFF) else Color(0xFF333333),
                            fontSize = scalableSp(15),
                            fontWeight = FontWeight.Normal,
                        )
                    ) {
                        append("Go to")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = if(isDarkTheme) Color(0xFF87CDF4) else Color(0xFF009CF6),
                            fontSize = scalableSp(15),
                            fontWeight = FontWeight.Normal,
                        )
                    ) {
                        // The leading space in this span provides the gap after "Go to".
                        append(" Online RECENTS")
                    }
                }
            )
            Spacer(Modifier.width(4.dp))
            // The arrow shares the accent tint of the second span in both themes.
            Icon(
                painter = painterResource(R.drawable.icon_arrow_r),
                contentDescription = "",
                tint = if(isDarkTheme) Color(0xFF87CDF4) else Color(0xFF009CF6),
            )
        }

    }
}

/**
 * Preview with a no-op callback; the colors follow whatever dark-theme setting the preview host
 * reports.
 */
@Preview
@Composable
fun TorroLioGoToOnlinePreview() {
    TorroLioGoToOnline(
        onGoToOnline = {}
    )
}
