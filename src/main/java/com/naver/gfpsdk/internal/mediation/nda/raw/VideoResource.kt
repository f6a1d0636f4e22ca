package com.naver.gfpsdk.internal.mediation.nda.raw

// WAITS (ads): import com.naver.ads.video.vast.ResolvedVast (video)
import com.naver.gfpsdk.internal.services.adcall.NativeData

/**
 * The dark-mode VAST is optional and defaults to null.
 */
internal data class VideoResource(
    override val key: String,
    override val link: NativeData.Link?,
    // WAITS (ads): val resolvedVast: ResolvedVast,
    // WAITS (ads): val resolvedVastForDarkMode: ResolvedVast? = null,
) : LinkableResource
