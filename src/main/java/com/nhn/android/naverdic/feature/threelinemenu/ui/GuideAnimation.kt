/*
 * Draws a full-screen translucent guide overlay with an image above a localized caption, both
 * centered, and calls onDismiss when any part of it is tapped. It keeps no visibility state of its
 * own, so the caller must stop composing it from within onDismiss or it stays on screen. The
 * preview shows it with a dismiss callback that does nothing.
 */
package com.nhn.android.naverdic.feature.threelinemenu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.nhn.android.naverdic.feature.threelinemenu.R

import fontsize.compose.scalableSp

import i18n.compose.i18n

// Full-screen dimmed overlay; tapping anywhere dismisses the guide
@Composable
fun GuideAnimation(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    // The background colour is ARGB black with alpha 0xB3, which is 179 of 255 or about 70%
    // opacity. Because fillMaxSize comes before clickable, the whole screen is the tap target and
    // not just the image and text.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xB3000000))
            .clickable(
                onClick = { onDismiss() }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Coil loads the bundled drawable into a fixed 95 by 50 dp box.
        AsyncImage(
            model = R.drawable.guide_image,
            contentDescription = "",
            modifier = Modifier
                .width(95.dp)
                .height(50.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The translated string is parsed as HTML, so markup inside it becomes styled spans, and
        // the text is always white, bold and centered.
        Text(
            text = AnnotatedString.fromHtml(i18n(key = "ham_recents_guide_desc").text),
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = scalableSp(16),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
    }
}

@Preview
@Composable
fun GuideAnimationPreview() {
    GuideAnimation(
        onDismiss = {
        }
    )
}
