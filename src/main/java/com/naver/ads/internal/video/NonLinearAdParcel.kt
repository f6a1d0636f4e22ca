/*
 * Wraps a resolved ad, caller macros and one non-linear creative as a parcelable typed ad whose
 * linear bitrate and size are 0 and whose non-linear size is the creative's, with missing values
 * read as 0.
 */
package com.naver.ads.internal.video

import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedNonLinear
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import app.ads.core.Assertions

@Parcelize
internal class NonLinearAdParcel(
    val ad: ResolvedAd,
    val givenMacros: Map<String, String>,
    val suggestedCreative: ResolvedNonLinear
) : OptimizedAdWithTracker.TypedOptimizedAd<ResolvedNonLinear>(ad, givenMacros) {

    override val creative: ResolvedNonLinear
        get() = suggestedCreative

    override val linearBitrate: Int
        get() = 0

    override val linearWidth: Int
        get() = 0

    override val linearHeight: Int
        get() = 0

    override val isLinear: Boolean
        get() = false

    override val nonLinearWidth: Int
        get() = creative.width ?: 0

    override val nonLinearHeight: Int
        get() = creative.height ?: 0

    /**
     * Left out of the parcel, so it is recomputed from the creative whenever an instance is
     * constructed.
     */
    @IgnoredOnParcel
    override val tracker =
        Assertions.requireNonNull(getTracker(creative), "Tracker of Non Linear creative is required.")
}
