/*
 * Fixes disabled to true, so isItemFullSpan is false for every position whatever the overrides.
 */
package com.naver.gfpsdk.internal.services.adcall

internal sealed class FixedRenderStyle(
    orientation: Orientation,
    spacing: Float,
    margin: Float,
    span: Int,
) : RenderStyle(orientation, spacing, margin, span, true) {
    override fun isFullSpanItem(position: Int) = false
}
