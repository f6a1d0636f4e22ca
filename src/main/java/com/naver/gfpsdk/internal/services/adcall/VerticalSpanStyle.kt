/*
 * Three-column style with full span enabled: position 0 spans all three columns, position 1 is
 * full span, and others take one column.
 */
package com.naver.gfpsdk.internal.services.adcall

internal class VerticalSpanStyle(orientation: Orientation) : OrientedRenderStyle(
    orientation = orientation,
    spacing = 8.0f,
    margin = 11.0f,
    span = 3,
    disabled = false,
) {
    override fun getSpanSize(position: Int): Int = when (position) {
        0 -> 3
        else -> 1
    }

    override fun isFullSpanItem(position: Int) = when (position) {
        1 -> true
        else -> false
    }
}
