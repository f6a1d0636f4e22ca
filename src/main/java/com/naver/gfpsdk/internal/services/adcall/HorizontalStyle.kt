/*
 * Fixed single-span style with 8 spacing and no margin that removes only the top padding.
 */
package com.naver.gfpsdk.internal.services.adcall

internal class HorizontalStyle(orientation: Orientation) : OrientedFixedStyle(
    orientation = orientation,
    spacing = 8.0f,
    margin = 0.0f,
    span = 1,
) {
    override val removePadding = RemovePadding(top = true)
}
