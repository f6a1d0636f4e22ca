/*
 * Renders a toast message as a dark, rounded, full-width box with centered white semibold text.
 * The caller's modifier comes first in the chain, so its settings apply before the width, padding,
 * background and z-order added here.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import fontsize.compose.scalableSp

@Composable
fun TorroLioToastMessage(
    modifier: Modifier = Modifier,
    message: AnnotatedString,
) {
    // Padding comes before background, so the dark fill is inset 20dp from each side instead of
    // spanning the full width. zIndex 100 draws the box above siblings with a lower zIndex in the
    // same parent.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(
                color = Color(0xE6000000),
                shape = RoundedCornerShape(4.dp),
            )
            .zIndex(100f),
    ) {
        // The text fills the box width with 16dp inner padding, so TextAlign.Center centers each
        // line across the whole box.
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 16.dp,
                ),
            style = TextStyle(
                color = Color.White,
                fontSize = scalableSp(15),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        )
    }
}
