package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative

/**
 * Written from its caller (the media file pick): a resolved ad seen with another list of creatives.
 */
internal object ResolvedAdDelegate {
    class WithCreatives(ad: ResolvedAd, override val creatives: List<ResolvedCreative>) : ResolvedAd by ad
}
