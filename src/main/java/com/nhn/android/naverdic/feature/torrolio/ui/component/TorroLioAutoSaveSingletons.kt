/*
 * Keeps prebuilt composable lambdas for slot content in one object. Each property is a val, so
 * every access returns the same lambda instance. All text is white at scalable 12 sp, and all
 * icons are tinted white. The lambdas with a RowScope receiver can only be invoked inside a Row.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.feature.torrolio.R
import fontsize.compose.scalableSp
import i18n.compose.i18n

internal object TorroLioAutoSaveSingletons {
    /**
     * Title content: localized text, a 2 dp gap, then a right-arrow icon, laid out left to right
     * by the enclosing Row.
     */
    val titleLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = i18n("platform.reviewedword.wb.tit"),
            style = TextStyle(
                color = Color.White,
                fontSize = scalableSp(12)
        )
        )
        Spacer(Modifier.width(2.dp))
        Icon(
            painter = painterResource(R.drawable.icon_arrow_r),
            contentDescription = "",
            tint = Color.White
        )
    }

    /**
     * Login footer label that uses the same white 12 sp style as the title text.
     */
    val footerLoginLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = i18n("footer.login"),
            style = TextStyle(
                color = Color.White,
                fontSize = scalableSp(12)
            )
        )
    }

    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.icon_close_recent_word),
            contentDescription = "",
            tint = Color.White
        )
    }

    /**
     * Draws the same icon, tint and empty description as closeIconLambda, but as a separate lambda
     * instance.
     */
    val closeIconLambdaAlt: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.icon_close_recent_word),
            contentDescription = "",
            tint = Color.White
        )
    }
}
