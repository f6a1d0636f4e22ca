package com.naver.gfpsdk.internal.mediation.nda

import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.mediation.ResourceRequest
import com.naver.gfpsdk.internal.mediation.VastMacrosHelper
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam

/**
 * Requests autoplay muted unless told otherwise.
 */
internal class MediaExtensionVideoAdsRequestFactory(
    val tag: String,
    private val adWillAutoPlay: Boolean = true,
    private val adWillPlayMuted: Boolean = true,
    private val videoAdCommonParam: VideoAdCommonParam = VideoAdCommonParam.DEFAULT
) {
    /**
     * The built request has no cached skipping or auto-click timeout options. The load timeout
     * travels in the tagged extra bundle under "video_load_timeout", where videoLoadTimeout reads
     * it back.
     */
    fun create(
        vastRequestSource: VastRequestSource
    ) = VideoAdsRequest(
        source = vastRequestSource,
        adWillAutoPlay = adWillAutoPlay,
        adWillPlayMuted = adWillPlayMuted,
        maxRedirects = videoAdCommonParam.vastMaxRedirect,
        vastMacros = VastMacrosHelper.getOutstreamMacros(),
        extra = ResourceRequest.getBundleWithTag(tag).also { bundle ->
            bundle.putLong(
                "video_load_timeout",
                videoAdCommonParam.videoLoadTimeout
            )
        }
    )
}
