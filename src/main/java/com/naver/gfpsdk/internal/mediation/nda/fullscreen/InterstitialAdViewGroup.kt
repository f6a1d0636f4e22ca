package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import com.naver.gfpsdk.GfpAdChoicesView
import android.widget.ImageView
import android.widget.ImageButton
import android.widget.FrameLayout
import android.view.LayoutInflater
import ads.render.FullScreenEvent
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.ceil

/**
 * Written from its caller (`FullScreenAd.VideoViewFactory`): the interstitial video's overlay, as
 * the reward video's one but with the interstitial close button. The close button counts down the
 * ad's skip time (`InterstitialInfo.skipAfter`, seconds), then fades in; with a companion ad
 * ready, skipping shows the companion instead of closing.
 */
internal class InterstitialAdViewGroup(
    context: Context,
    private val fullScreenAdOption: FullScreenAd.FullScreenAdOption,
) : BaseVideoFullScreenAdViewGroup(context) {

    private lateinit var closeButton: InterstitialCloseButton

    override fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__interstitial_overlay, this)
        muteControlButton = findViewById<ImageButton>(R.id.gfp__ad__interstitial_mute_control_button)
        closeButton = findViewById<InterstitialCloseButton>(R.id.gfp__ad__interstitial_close_button)
        timeBar = findViewById<FullScreenVideoTimeBar>(R.id.gfp__ad__interstitial_time_bar)
        ctaButton = findViewById<FrameLayout>(R.id.gfp__ad__interstitial_cta_button)
        adChoice = findViewById<GfpAdChoicesView>(R.id.gfp__ad__interstitial_privacy_icon)
        dimmedLayer = findViewById<ImageView>(R.id.gfp__ad__interstitial_dimmed_layer)
    }

    override fun initializeCloseButton(vastAd: ResolvedAd, adsRequest: VideoAdsRequest) {
        skipTimeInMillis = (fullScreenAdOption.interstitialInfo?.skipAfter ?: 0) * 1_000L
        closeButton.setCloseClickListener { dispatchEvent(FullScreenEvent.CloseEvent) }
        closeButton.setSkipClickListener {
            if (isCompanionAdReady()) {
                runDisappearComponentsAnimation(FullScreenEvent.SkipEvent)
            } else {
                dispatchEvent(FullScreenEvent.CloseEvent)
            }
        }
        if (skipTimeInMillis > 0L) {
            closeButton.showCloseButtonOnInitialize(false, ceil(skipTimeInMillis / 1_000.0).toInt())
        } else {
            closeButton.showCloseButtonOnCompanionAd()
        }
    }

    override fun onCloseButtonDisappear() {
        closeButton.visibility = GONE
    }

    override fun updateCloseButton(position: Long, duration: Long) {
        val remainingSeconds = ceil((skipTimeInMillis - position) / 1_000.0).toInt()
        if (remainingSeconds > 0) {
            closeButton.updateCloseButtonWithVideoProgress(remainingSeconds)
        } else {
            closeButton.showCloseButtonWithAnimation(isCompanionAdReady())
        }
    }
}
