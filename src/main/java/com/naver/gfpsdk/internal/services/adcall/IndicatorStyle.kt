/*
 * Indicator style that also carries where the indicator overlay sits vertically.
 */
package com.naver.gfpsdk.internal.services.adcall

internal open class IndicatorStyle(
    spacing: Float,
    margin: Float,
    span: Int,
    enabled: Boolean,
    val indicatorVerticalPosition: OverlayPosition,
) : BaseIndicatorStyle(spacing, margin, span, enabled)
