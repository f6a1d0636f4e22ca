package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.internal.GfpNativeVideoOptions
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig

/**
 * Written from its callers (NativeNormalAd, for the image-to-video motion style, and
 * NativeNormalAdRenderer, which gives it the AI badge as it does images): the out-stream video
 * renderer without a control bar, its overlay the no-control view (a tap anywhere is a click),
 * played automatically with the default autoplay limits.
 */
internal class NoControlOutStreamVideoRenderer(resolvedAd: ResolvedAd) : OutStreamVideoRenderer(
    resolvedAd,
    GfpNativeVideoOptions(adOverlayViewFactory = NoControlOutStreamVideoControlView.Factory()),
    AutoPlayConfig(),
)
