/*
 * Wraps an image as a ScaledImage with a fixed scale of 2.0, where the required size falls back to
 * the natural width and height when no scaled size is given.
 */
package com.naver.gfpsdk.mediation

import android.graphics.drawable.Drawable
import android.net.Uri
import com.naver.gfpsdk.ScaledImage

/** @suppress */
internal class NdaImage @JvmOverloads constructor(
    drawable: Drawable?,
    uri: Uri,
    width: Int,
    height: Int,
    scaledWidth: Int = width,
    scaledHeight: Int = height,
) : ScaledImage(
    drawable = drawable,
    uri = uri,
    scale = IMAGE_SCALE_FACTOR,
    width = width,
    height = height,
    requiredWidth = scaledWidth,
    requiredHeight = scaledHeight
) {
    /**
     * Copies drawable, URI and natural size from an existing ScaledImage and replaces only the
     * required size.
     */
    internal constructor(
        image: ScaledImage,
        scaledWidth: Int,
        scaledHeight: Int
    ) : this(
        drawable = image.drawable,
        uri = image.uri,
        width = image.width,
        height = image.height,
        scaledWidth = scaledWidth,
        scaledHeight = scaledHeight
    )

    companion object {
        const val IMAGE_SCALE_FACTOR = 2.0
    }
}
