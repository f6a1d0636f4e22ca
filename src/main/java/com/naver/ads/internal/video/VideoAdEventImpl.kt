/*
 * Pairs a quartile event type with the selected ad, which may be null, and the event's string
 * key-value data.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.SelectedAd
import ads.video.QuartileEvent
import ads.video.AdEvent

internal data class VideoAdEventImpl(
    override val ad: SelectedAd?,
    override val type: QuartileEvent,
    override val adData: Map<String, String>,
) : AdEvent
