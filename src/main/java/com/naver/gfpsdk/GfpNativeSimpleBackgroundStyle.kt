/*
 * Holds the background look for a native simple ad, with default values, and converts it into the
 * style record used by the ad call layer.
 */
package com.naver.gfpsdk

import android.graphics.Color
import com.naver.gfpsdk.internal.services.adcall.StyleRecord

data class GfpNativeSimpleBackgroundStyle(
    val color: Int = Color.parseColor("#EDF0F4"),
    val alpha: Float = 0.74f,
    val cornerRadius: Int = 8,
    val leftMargin: Int = 8,
    val topMargin: Int = 0,
    val rightMargin: Int = 8,
    val bottomMargin: Int = 0,
    val maxWidth: Int = 414,
    val shadowColor: Int? = null,
    val shadowAlpha: Float = 0f,
    val shadowX: Int = 0,
    val shadowY: Int = 0,
    val shadowBlur: Int = 0,
    internal val extendedBottomBackgroundHeight: Float = 0f,
    internal val useBottomGradient: Boolean = false,
    internal val specialDAGradientHeight: Float = 0f,
    internal val specialDAAdditionalMargin: Float = 0f
) {
    /**
     * Builds the record by position. The four internal fields are not carried over, and the
     * remaining slots get fixed null or zero values.
     */
    internal fun toStyleRecord(): StyleRecord =
        StyleRecord(
            null, null, alpha, cornerRadius,
            leftMargin, topMargin, rightMargin, bottomMargin,
            null, shadowAlpha, shadowX, shadowY, shadowBlur,
            0, maxWidth, 0, color, shadowColor
        )
}
