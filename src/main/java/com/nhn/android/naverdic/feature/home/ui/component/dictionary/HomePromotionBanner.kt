/*
 * Shows one of three promotional banners, chosen by the PromoBanner value, and places one
 * play/pause button over its bottom-end corner. HomePromotionBanner keeps a single isPlaying flag
 * and passes it to whichever banner it draws, so the button starts and stops that banner's Lottie
 * animation or auto-scrolling row. Each banner checks the system dark theme itself and picks its
 * own colors. All three share a 2dp shadow clipped to 6dp rounded corners, and each merges its
 * children into one accessibility description. The preview functions render each banner while
 * playing.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.dict.PromoBanner
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.nhn.android.naverdic.core.common.ui.component.AutoScrollingLazyRow
import com.nhn.android.naverdic.feature.home.R
import unit.dpToSp

@Composable
fun HomePromotionBanner(
    modifier: Modifier = Modifier,
    banner: PromoBanner
) {
    // The flag starts as true and is not keyed by banner, so switching to another banner keeps the
    // current playing or paused value; because it uses remember rather than rememberSaveable, it
    // resets to true when the activity is recreated.
    var isPlaying by remember { mutableStateOf(true) }

    // Marking the Box as a traversal group makes screen readers finish the banner and its button
    // before moving on to other content.
    Box(
        modifier = modifier
            .semantics { isTraversalGroup = true }
    ) {
        // The banner is drawn before the IconButton, and later children of a Box are drawn on top,
        // so this order keeps the button visible above the banner.
        when (banner) {
            PromoBanner.GlobalVoice -> GlobalVoiceBanner(isPlaying = isPlaying)
            PromoBanner.Bilingual -> BilingualBanner(isPlaying = isPlaying)
            PromoBanner.Offline -> OfflineBanner(isPlaying = isPlaying)
        }

        // Toggles the banner animation
        IconButton(
            onClick = { isPlaying = !isPlaying },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .semantics {
                    // The label names what a tap will do, not the current state: while the banner
                    // is playing it reads "Pause animation".
                    contentDescription = if (isPlaying) "Pause animation" else "Play animation"
                }
        ) {
            // The Icon's description is null because the button's semantics already give the
            // label, and Color.Unspecified keeps the drawable's own colors instead of tinting it
            // with the content color.
            Icon(
                painter = painterResource(
                    if (isPlaying) R.drawable.icon_playing_promo_banner
                    else R.drawable.icon_paused_promo_banner
                ),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
    }
}

@Composable
fun OfflineBanner(
    modifier: Modifier = Modifier,
    isPlaying: Boolean
) {
    val isDark = isSystemInDarkTheme()
    // Keying remember on isDark recomputes these colors only when the theme changes; in dark theme
    // the background is 0xFF282C30.
    val bgColor = remember(isDark) { Color(if (isDark) 0xFF282C30 else 0xFFF5F8FD) }
    val textColor = remember(isDark) { Color(if (isDark) 0xFF51D5FF else 0xFFE35802) }
    // The composition is null while the raw resource loads, and until then only the bgColor
    // background behind the animation is visible.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.offline_banner_anim)
    )
    // Recolors the animation's background and label to match the theme
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(property = LottieProperty.COLOR, value = bgColor.toArgb(), keyPath = arrayOf("BG #E7F6FF", "Rectangle 1", "Fill 1")),
        rememberLottieDynamicProperty(property = LottieProperty.COLOR, value = textColor.toArgb(), keyPath = arrayOf("OFFLINE MODE"))
    )
    // The shadow is applied with clip before the background, so the background is cut to the
    // rounded corners; the background also fills any area the animation leaves uncovered, in the
    // same color as the recolored Lottie background layer.
    LottieAnimation(
        composition = composition,
        modifier = modifier
            .height(220.dp)
            .fillMaxWidth()
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(6.dp), clip = true)
            .background(bgColor)
            .semantics(mergeDescendants = true) {
                // With mergeDescendants, screen readers announce this one label for the whole
                // animation.
                contentDescription = "Offline banner"
            },
        isPlaying = isPlaying,
        iterations = LottieConstants.IterateForever,
        dynamicProperties = dynamicProperties,
        alignment = Alignment.Center
    )
}

/**
 * Each preview renders its banner playing, in whatever theme the preview uses.
 */
@Preview
@Composable
internal fun OfflineBannerPreview() {
    OfflineBanner(isPlaying = true)
}

@Composable
fun BilingualBanner(
    modifier: Modifier = Modifier,
    isPlaying: Boolean
) {
    val isDark = isSystemInDarkTheme()

    Box(
        modifier = modifier
            .height(241.dp)
            .fillMaxWidth()
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(6.dp), clip = true)
            .semantics(mergeDescendants = true) {
                contentDescription = "Bilingual banner"
            }
    ) {
        // Background: a top area followed by a plain fill for the rest
        Column {
            // The top 178dp band is a solid color in dark theme and a vertical two-color gradient
            // in light theme.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(178.dp)
                    .then(
                        if (isDark) {
                            Modifier.background(Color(0xFF1D2126))
                        } else {
                            Modifier.background(
                                Brush.verticalGradient(listOf(Color(0xFFEDF2F6), Color(0xFFD5E1EC)))
                            )
                        }
                    )
            )
            // weight(1f) gives this band the remaining height: 241dp minus 178dp leaves 63dp.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(if (isDark) 0xFF282C30 else 0xFFF6F6F6))
            )
        }

        // This Column is declared after the background Column in the same Box, so it is drawn over
        // the background, and it centers the title and image across the full 241dp height.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.img_banner_bilingual_title),
                contentDescription = "",
                modifier = Modifier.height(48.dp),
                contentScale = ContentScale.FillHeight,
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The list has a single drawable, which AutoScrollingLazyRow receives along with the
            // modifier, the item content lambda and isPlaying, passed by position.
            val items = listOf(
                R.drawable.img_banner_bilingual
            )

            // clearAndSetSemantics with an empty block hides the row's images from accessibility,
            // leaving only the merged "Bilingual banner" description.
            AutoScrollingLazyRow(
                items,
                Modifier
                    .fillMaxWidth()
                    .clearAndSetSemantics { },
                { img ->
                    Image(painter = painterResource(img), contentDescription = null)
                },
                isPlaying
            )
        }
    }
}

@Preview
@Composable
internal fun BilingualBannerPreview() {
    BilingualBanner(isPlaying = true)
}

@Composable
fun GlobalVoiceBanner(
    modifier: Modifier = Modifier,
    isPlaying: Boolean
) {
    val isDark = isSystemInDarkTheme()
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.global_voice_banner)
    )
    // As in the other banners, the shadow clips before the background is drawn, so the dark color
    // or light gradient follows the rounded corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(241.dp)
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(6.dp), clip = true)
            .then(
                if (isDark) {
                    Modifier.background(Color(0xFF1D2126))
                } else {
                    Modifier.background(
                        Brush.verticalGradient(listOf(Color(0xFFE8F6FF), Color(0xFFF4FFF6)))
                    )
                }
            )
            .semantics(mergeDescendants = true) {
                contentDescription = "Global voice banner"
            },
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.icon_dict_banner),
                contentDescription = "",
                modifier = Modifier.size(30.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Listen to 4+ English Accents!",
                color = Color(if (isDark) 0xFFFFFFFF else 0xFF042163),
                style = TextStyle(
                    fontSize = dpToSp(18),
                    fontWeight = FontWeight.Bold,
                    lineHeight = dpToSp(26)
                )
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // This animation gets no dynamic properties, so unlike the offline banner its colors are
        // the same in both themes.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .width(260.dp)
                .height(160.dp),
            isPlaying = isPlaying,
            iterations = LottieConstants.IterateForever
        )
    }
}

@Preview
@Composable
internal fun GlobalVoiceBannerPreview() {
    GlobalVoiceBanner(isPlaying = true)
}
