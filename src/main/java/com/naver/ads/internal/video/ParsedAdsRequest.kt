package com.naver.ads.internal.video

import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedAd

/**
 * Written from its callers (the video ad player factory and the video ads loader): schedules the
 * ads of an already parsed VAST response, one at a time in their order; with none left it resets
 * its callback, which ends the ads.
 */
internal class ParsedAdsRequest(adsRequest: VideoAdsRequest, ads: List<ResolvedAd>) : AbstractVideoPlayer(adsRequest) {
    private val remainingAds = ArrayDeque(ads)

    override val isAdPlaying: Boolean = false

    override val isAdReady: Boolean
        get() = remainingAds.isNotEmpty()

    override fun prepareRendering() = Unit

    override fun startRendering() {
        val ad = remainingAds.removeFirstOrNull()
        if (ad != null) onAdResolved(ad) else clearCallback()
    }
}
