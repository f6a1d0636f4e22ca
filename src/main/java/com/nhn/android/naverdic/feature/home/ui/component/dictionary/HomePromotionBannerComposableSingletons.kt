/*
 * Holds one composable lambda that draws a promotion banner image from a drawable resource id;
 * keeping it in an object means every caller shares the same lambda instance.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.x6_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Callers pass the drawable resource id, and the image gets an empty content description and a 104
 * dp modifier argument.
 */
object HomePromotionBannerComposableSingletons {

    /**
     * 사전 홈 프로모션 배너 람다
     */
    val promotionBannerLambda: @Composable (Int) -> Unit =
        { resId: Int ->
            Image(
                painter = painterResource(resId),
                contentDescription = "",
                modifier = x6_2.i(Modifier, 104.dp),
                contentScale = ContentScale.Companion.e(),
            )
        }
}
