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
     * The macros are always the outstream set, and the request is an out-stream one (the built
     * request has no preload option; an in-stream one would need a content progress provider). The load
     * timeout travels in the extras bundle under "video_load_timeout", next to the tag.
     */
    fun create(
        source: VastRequestSource,
        tag: String
    ) = VideoAdsRequest(
        source = source,
        adWillAutoPlay = adWillAutoPlay,
        adWillPlayMuted = adWillPlayMuted,
        false,
        maxRedirects = videoAdCommonParam.vastMaxRedirect,
        vastMacros = VastMacrosHelper.getOutstreamMacros(),
        inStreamAd = false,
        useVideoClicksTag = useVideoClicksTag,
        extra = ResourceRequest.getBundleWithTag(tag).apply {
            putLong(
                "video_load_timeout",
                videoAdCommonParam.videoLoadTimeout
            )
        }
    )
}
