/*
 * Collects the settings for a video ad request, mostly as plain properties that callers assign
 * directly. The set of accepted delivery formats is kept private and can be read only as fresh
 * lists through mimeTypes and protocols. setStreamingEnabled changes that set by adding or
 * removing every MimeType whose delivery is STREAMING.
 */
package com.naver.gfpsdk

import android.view.View
import android.widget.FrameLayout
import ads.video.MimeType
import com.naver.gfpsdk.mediation.AdVideoPlayer
import tracking.DeliveryType

/**
 * Options for video ads.
 *
 * [protocols] holds PROGRESSIVE_MP4 by default; streaming protocols are added or removed with
 * [setStreamingEnabled].
 */
class GfpVideoAdOptions {
    @Deprecated("Not used anymore, This will be removed in the future.")
    var adUiContainer: FrameLayout? = null
        private set

    @Deprecated("Not used anymore, This will be removed in the future.")
    var videoPlayer: AdVideoPlayer? = null
        private set

    var adView: View? = null
    var muted = false

    // Expected to be in the range [0, 1].
    var volume: Float? = null
    var skipOffset = UNSET
    var timeoutMillis = 8000
    var position = AdBreakType.PRE_ROLL
    var playerType = LocaleOption.SYSTEM

    /**
     * Because this is a set, adding a type that is already present has no effect, so repeated
     * setStreamingEnabled(true) calls keep one entry per type.
     */
    private val protocolSet: MutableSet<MimeType> = mutableSetOf(MimeType.PROGRESSIVE_MP4)

    /**
     * Recomputed on each read, in the set's iteration order; mutableSetOf gives a LinkedHashSet,
     * so this is insertion order.
     */
    val mimeTypes: List<String>
        get() = protocolSet.map { it.value }

    /**
     * Returns a copy, so callers cannot change protocolSet through this list.
     */
    val protocols: List<MimeType>
        get() = protocolSet.toList()

    @Deprecated("Not used anymore, This will be removed in the future.")
    fun setAdUiContainer(adUiContainer: FrameLayout) {
        this.adUiContainer = adUiContainer
    }

    @Deprecated("Not used anymore, This will be removed in the future.")
    fun setVideoPlayer(adVideoPlayer: AdVideoPlayer) {
        this.videoPlayer = adVideoPlayer
    }

    fun setStreamingEnabled(enabled: Boolean) {
        // Filtered again on each call over all MimeType constants.
        val streamingTypes = MimeType.values().filter { it.delivery == DeliveryType.STREAMING }
        if (enabled) {
            protocolSet.addAll(streamingTypes)
        } else {
            // Removing types that were never added is a no-op.
            protocolSet.removeAll(streamingTypes.toSet())
        }
    }

    companion object {
        const val UNSET = -1
    }
}
