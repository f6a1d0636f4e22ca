/*
 * Keeps two composable lambdas as values in a private object, so each is created once and the same
 * instance is passed wherever it is used. The lambdas only forward to private composables in the
 * object: one draws a white close icon, the other an underlined, bold, centered white text label
 * inside a RowScope.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp

private object TorroLioIntroduceCardSingletons {
    val closeIconContent: @Composable () -> Unit = {
        TorroLioCloseIcon()
    }

    /**
     * Typed as a RowScope receiver lambda so it fits slot parameters that lay out their content in
     * a row.
     */
    val textButtonContent: @Composable (RowScope.() -> Unit) = {
        IntroduceCardActionText()
    }

    @Composable
    private fun TorroLioCloseIcon() {
        // The empty contentDescription gives the icon no spoken label.
        Icon(
            painter = painterResource(R.drawable.icon_close_recent_word),
            contentDescription = "",
            tint = Color.White
        )
    }

    @Composable
    private fun RowScope.IntroduceCardActionText() {
        Text(
            text = "See what can you do!",
            textDecoration = TextDecoration.Underline,
            style = TextStyle(
                color = Color.White,
                fontSize = scalableSp(14),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
