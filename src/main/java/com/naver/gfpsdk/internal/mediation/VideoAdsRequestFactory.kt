package com.naver.gfpsdk.internal.mediation

import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest

internal class VideoAdsRequestFactory(
    private val adWillAutoPlay: Boolean = true,
    private val adWillPlayMuted: Boolean = true,
    private val videoAdCommonParam: VideoAdCommonParam = VideoAdCommonParam.DEFAULT,
    private val useVideoClicksTag: Boolean = true
) {
    /**
     * Preload is always off here and the macros are always the outstream set. The load timeout
     * travels in the extras bundle under "video_load_timeout", next to the tag.
     */
    fun create(
        source: VastRequestSource,
        tag: String
    ) = VideoAdsRequest(
        videoAdsRequestSource = source,
        adWillAutoPlay = adWillAutoPlay,
        adWillPlayMuted = adWillPlayMuted,
        false,
        vastMaxRedirect = videoAdCommonParam.vastMaxRedirect,
        macros = VastMacrosHelper.getOutstreamMacros(),
        enablePreload = false,
        useVideoClicksTag = useVideoClicksTag,
        extras = ResourceRequest.getBundleWithTag(tag).apply {
            putLong(
                "video_load_timeout",
                videoAdCommonParam.videoLoadTimeout
            )
        }
    )
}
