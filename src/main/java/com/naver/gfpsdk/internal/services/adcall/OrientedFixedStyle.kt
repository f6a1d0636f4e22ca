/*
 * Open fixed style that lets callers choose orientation, spacing, margin and span.
 */
package com.naver.gfpsdk.internal.services.adcall

internal open class OrientedFixedStyle(
    orientation: Orientation,
    spacing: Float,
    margin: Float,
    span: Int,
) : FixedRenderStyle(orientation, spacing, margin, span)
