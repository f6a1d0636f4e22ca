/*
 * Describes what an ad slot shows before its content appears: an optional drawable with a light
 * and an optional dark variant and a sizing rule, over a background color with the same light/dark
 * split. The companion builds a ready-made placeholder from SDK drawables and two fixed colors.
 */
package com.naver.gfpsdk

import app.ads.core.Assertions
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.core.graphics.toColorInt

data class Placeholder(val image: Image?, val background: Background) {
    data class Image(
        @DrawableRes val default: Int,
        @DrawableRes val dark: Int?,
        val size: Image.Size,
    ) {
        sealed interface Size {
            data class Fixed(
                @FloatRange(from = 0.0) val width: Float,
                @FloatRange(from = 0.0) val height: Float,
            ) : Size {
                init {
                    // FloatRange allows zero, but this check requires both sides to be strictly
                    // positive, so a 0 by 20 size is rejected.
                    Assertions.checkArgument((width > 0f && height > 0f), "Placeholder image size must be greater than zero. width: $width, height: $height")
                }
            }

            object Intrinsic : Size
        }
    }

    data class Background(
        @ColorInt val default: Int,
        @ColorInt val dark: Int?,
    )

    companion object {
        val defaultImage = Image(
            default = ResourceIds.DrawableIds.gfp__ad__placeholder_image_light,
            dark = ResourceIds.DrawableIds.gfp__ad__placeholder_image_dark,
            size = Image.Size.Fixed(width = 22.0f, height = 20.0f),
        )

        val defaultBackground = Background(
            default = "#F5F8FB".toColorInt(),
            dark = "#48484B".toColorInt(),
        )

        @JvmField
        val placeholder = Placeholder(defaultImage, defaultBackground)
    }
}
