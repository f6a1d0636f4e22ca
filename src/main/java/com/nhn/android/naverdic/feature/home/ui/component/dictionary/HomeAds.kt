/*
 * Shows one native ad from the ad SDK inside Compose and reports the user's touch and click
 * activity on it to the caller. Each time index changes, a DisposableEffect clears the current ad,
 * destroys the old loader and starts a new load. When an ad arrives, its state change causes a
 * recomposition that adds an AndroidView wrapping the SDK's ad view. A pointer handler on that
 * view reports press changes, and clicks go through handleClickThroughs to onAdClick. The
 * background color depends on the theme and on the ad's visual key.
 */
package com.nhn.android.naverdic.feature.home.ui.component.dictionary

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.viewinterop.AndroidView
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.BaseNativeAd
import com.naver.gfpsdk.UnifiedAdLoader

const val CAROUSEL_IMAGE_AD_TYPE = "CAROUSEL_IMAGE_SMARTCHANNEL"

@Composable
fun HomeAds(
    adUnitId: String,
    index: Int,
    onAdClick: (String) -> Unit,
    onTouchInteraction: (Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    val darkTheme = isSystemInDarkTheme()
    // Built once and reused by every load the effect starts.
    val adParam = remember {
        AdParam.Builder().setAdUnitId(adUnitId).build()
    }
    var nativeSimpleAd by remember { mutableStateOf<BaseNativeAd?>(null) }
    var adType by remember { mutableStateOf<String?>(null) }
    // Before any ad has loaded, adType is null, so the non-carousel color applies.
    val backgroundColor = getBackgroundColor(adType, darkTheme)
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

    // A local copy lets the null check smart-cast a value read from delegated state.
    val nativeAd = nativeSimpleAd
    if (nativeAd != null) {
        AndroidView(
            factory = ::createNativeAdView,
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .nestedScroll(connection = nestedScrollConnection)
                .pointerInput(Unit) {
                    // Reports each change between touching and not touching the ad
                    awaitPointerEventScope {
                        // pointerInput is keyed on Unit, so this flag lasts as long as the view
                        // and is not reset on recomposition.
                        var interacting = false
                        while (true) {
                            // The Initial pass sees the event before the inner ad view can consume
                            // it.
                            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                            // True when any pointer in this event is currently pressed.
                            val interactionState = event.changes.any { it.pressed }

                            if (interactionState != interacting) {
                                onTouchInteraction(interactionState)
                                interacting = interactionState
                            }
                        }
                    }
                },
            update = { adView ->
                bindNativeAdView(nativeAd, adView)
            },
        )
    }
    // Clearing state first removes the old ad view until the new ad arrives.
    DisposableEffect(index) {
        nativeSimpleAd = null
        adType = null

        val nativeLoader = UnifiedAdLoader.Builder(context, adParam)
            .withAdListener(AdLoadErrorListener())
            .withClickHandler { clickContext, clickThroughs -> handleClickThroughs(onAdClick, clickContext, clickThroughs) }
            .withNativeSimpleAd {
                nativeSimpleAd = it
                adType = it.visualKey
            }
            .build()

        nativeLoader.loadAd()

        onDispose {
            // Runs when index changes and when the composable leaves the composition.
            nativeLoader.destroy()
        }
    }
}

private fun createNativeAdView(ctx: Context): GfpNativeSimpleAdView {
    return GfpNativeSimpleAdView(ctx).apply {
        // Lets the view pass scroll events to the nested scroll interop connection.
        isNestedScrollingEnabled = true
    }
}

private fun bindNativeAdView(
    nativeAd: BaseNativeAd,
    adView: GfpNativeSimpleAdView,
) {
    adView.setNativeSimpleAd(nativeAd)
}

fun handleClickThroughs(
    onAdClick: (String) -> Unit,
    context: Context,
    clickThroughs: Array<String>,
): Boolean {
    // Takes the first non-blank link, so ["", " ", "x"] gives "x".
    val uri = clickThroughs.firstOrNull { link ->
        link.isBlank().not()
    }

    // An empty array, or one with only blank links, yields false, and onAdClick is not called.
    if (uri.isNullOrBlank()) {
        return false
    }

    onAdClick(uri)
    return true
}

fun getBackgroundColor(
    adType: String?,
    darkTheme: Boolean,
): Color {
    val isCarouselAd = adType == CAROUSEL_IMAGE_AD_TYPE

    return when {
        // The light theme always uses one color, whatever the ad type.
        darkTheme.not() -> Color(0xFFEDF0F4)
        isCarouselAd -> Color(0xFF2D2D2D)
        else -> Color(0xFFAAAAAA)
    }
}
