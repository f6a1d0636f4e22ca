/*
 * Horizontal fixed style whose enabled flag sets isEnabled and, when true, strips left and right
 * padding.
 */
package com.naver.gfpsdk.internal.services.adcall

internal abstract class BaseIndicatorStyle(
    spacing: Float,
    margin: Float,
    span: Int,
    private val enabled: Boolean,
) : FixedRenderStyle(Orientation.HORIZONTAL, spacing, margin, span) {
    final override val isEnabled get() = enabled

    override val removePadding = when (enabled) {
        true -> RemovePadding.horizontal
        false -> RemovePadding.none
    }
}
