/*
 * Open render style with a chosen orientation whose disabled flag defaults to true, which turns
 * full-span items off.
 */
package com.naver.gfpsdk.internal.services.adcall

internal open class OrientedRenderStyle(
    orientation: Orientation,
    spacing: Float,
    margin: Float,
    span: Int,
    disabled: Boolean = true,
) : RenderStyle(
    orientation = orientation,
    spacing = spacing,
    margin = margin,
    span = span,
    disabled = disabled,
)
