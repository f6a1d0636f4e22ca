/*
 * Image view for normal native ads that keeps the image's aspect ratio. When the original size is
 * known and the height is not fixed, the measured height is derived from the given width. Its
 * Factory builds one view per ScaledImage, attaching the render listener before assigning the
 * image.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.internal.mediation.ResolvedImageViewFactory
import com.naver.gfpsdk.internal.mediation.nda.BaseNdaImageView
import kotlin.math.roundToInt

internal class NativeNormalImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseNdaImageView(context, attrs, defStyleAttr) {

    init {
        // FIT_CENTER scales the image to fit inside the bounds without cropping and centers it.
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // If either original dimension is zero or negative, default ImageView measuring applies.
        if (originalWidth > 0 && originalHeight > 0) {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Example: an original of 1200x600 with width 360 and an AT_MOST height gives ratio
            // 0.5 and height 180, even if the AT_MOST limit is smaller. An EXACTLY height is used
            // as given, and a width size of 0 yields a height of 0.
            val height =
                if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                    val ratio = originalHeight.toFloat() / originalWidth
                    (ratio * width).roundToInt()
                } else {
                    MeasureSpec.getSize(heightMeasureSpec)
                }
            setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    internal class Factory : ResolvedImageViewFactory {
        override fun create(
            context: Context,
            image: ScaledImage,
            renderListener: ResolvedImageViewFactory.RenderListener
        ): ImageView {
            // The listener is attached first, so it is already registered when the image is
            // assigned.
            return NativeNormalImageView(context).apply {
                setRenderListener(renderListener)
                this.image = image
            }
        }
    }
}
