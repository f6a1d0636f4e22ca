/*
 * Holds a video resource by key, with an optional link, its resolved VAST and an optional VAST for
 * dark mode.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.internal.services.adcall.NativeData

internal data class VideoResource(
    override val key: String,
    override val link: NativeData.Link?,
    val resolvedVast: ResolvedVast,
    val resolvedVastForDarkMode: ResolvedVast? = null,
) : LinkableResource
