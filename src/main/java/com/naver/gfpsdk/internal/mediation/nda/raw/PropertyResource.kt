/*
 * Holds a keyed string value that can be read as a color.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import androidx.annotation.ColorInt

import app.ads.core.ColorUtils

internal data class PropertyResource(
    override val key: String,
    val value: String
) : Resource {

    /**
     * Any exception from parseColor yields null rather than propagating.
     */
    @ColorInt
    fun toColor(): Int? = runCatching { with(ColorUtils) { value.parseColor() } }.getOrNull()
}
