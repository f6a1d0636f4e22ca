package com.naver.gfpsdk.internal.services.adcall

/**
 * A paged, indicator-enabled style whose pages take the size of the ad (the auto-transition
 * slots); the slot list draws an auto-transition page indicator for it.
 */
internal abstract class AdSizeSpec(
    spacing: Float,
    margin: Float,
    span: Int,
    enabled: Boolean,
) : BaseIndicatorStyle(spacing, margin, span, enabled)
