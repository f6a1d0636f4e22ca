/*
 * Adds the chosen linear and non-linear sizes and linear bitrate to a resolved ad, and derives
 * aspect ratios from those sizes.
 */
package com.naver.ads.video.vast

import kotlin.jvm.JvmStatic

interface SelectedAd : ResolvedAd {

    val isLinear: Boolean
    val linearWidth: Int
    val linearHeight: Int
    val linearBitrate: Int
    val nonLinearWidth: Int
    val nonLinearHeight: Int

    companion object {
        @JvmStatic
        fun SelectedAd.getLinearAspectRatio(): Float {
            // Gives width over height, so 1920 by 1080 yields about 1.78; a zero or negative side
            // yields -1 instead of dividing by zero.
            return if (linearWidth > 0 && linearHeight > 0) {
                linearWidth.toFloat() / linearHeight
            } else {
                -1f
            }
        }

        @JvmStatic
        fun SelectedAd.getNonLinearAspectRatio(): Float {
            // Same rule for the non-linear size, so 0 by 250 gives -1.
            return if (nonLinearWidth > 0 && nonLinearHeight > 0) {
                nonLinearWidth.toFloat() / nonLinearHeight
            } else {
                -1f
            }
        }
    }
}
