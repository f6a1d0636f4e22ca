package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.internal.mediation.ResolvedImageViewFactory
import com.naver.gfpsdk.internal.mediation.nda.BaseNdaImageView
import kotlin.jvm.JvmOverloads

/**
 * An ImageView specifically designed for native advertisements with CENTER_CROP scaling
 * and resize behavior based on aspect ratios.
 *
 * This class handles image scaling differently for landscape vs portrait images to ensure
 * optimal display within the given constraints.
 *
 * For landscape images:
 * - Height is scaled to fit the container
 * - Width is adjusted to maintain aspect ratio
 *
 * For portrait images:
 * - Width is scaled to fit the container
 * - Height is adjusted to maintain aspect ratio
 *
 * @param context The context from which this view is created.
 * @param attributeSet Optional XML attributes.
 * @param defStyleAttr Optional default style attribute reference.
 */
internal class NativeSimpleImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseNdaImageView(context, attributeSet, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * Factory implementation for creating view instances.
     */
    class Factory : ResolvedImageViewFactory {
        override fun create(
            context: Context,
            image: ScaledImage,
            renderListener: ResolvedImageViewFactory.RenderListener,
        ): ImageView {
            return NativeSimpleImageView(context).apply {
                setRenderListener(renderListener)
                this.image = image
            }
        }
    }

    @Suppress("CognitiveComplexMethod")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With any required or original size missing, default ImageView measuring applies. This
        // check also keeps the divisions below from using zero.
        if (requiredWidth <= 0 || requiredHeight <= 0 || originalWidth <= 0 || originalHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        var maxWidth = requiredWidth
        var maxHeight = requiredHeight
        var imageWidth = originalWidth
        var imageHeight = originalHeight

        // Determine if the image is landscape or portrait by comparing width and height.
        val isLandscape = imageWidth >= imageHeight

        if (isLandscape) {
            // For landscape images, prioritize height scaling.
            if (measuredHeight in 1..<maxHeight) {
                val heightRatio = measuredHeight / maxHeight.toFloat()
                maxWidth = (maxWidth * heightRatio).toInt()
                imageWidth = (imageWidth * heightRatio).toInt()
            } else {
                measuredHeight = maxHeight
            }

            // Check if the width of the measureSpec is larger than the maximum width with aspect ratio maintained.
            if (measuredWidth < maxWidth) {
                // If smaller, scale the height accordingly to maintain aspect ratio.
                val ratio = measuredWidth / (maxWidth.toFloat() / measuredHeight)
                // This equals measuredWidth * measuredHeight / maxWidth. Example: width 150,
                // maxWidth 200 and height 100 give 75, while the width stays 150.
                measuredHeight = ratio.toInt()
            } else if (measuredWidth > imageWidth) {
                // If larger than image size, use image width.
                measuredWidth = imageWidth
            }
        } else {
            // For portrait images, prioritize width scaling.
            val widthRatio = measuredWidth / maxWidth.toFloat()

            // If the height is larger than the maximum height,
            // or the mode is MeasureSpec.UNSPECIFIED(meaning the wrap mode of the height),
            // we need to scale both width and height with the same ratio.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                // With a wrap height, only the height follows the width ratio. Example:
                // imageHeight 1000 at a ratio of 0.5 gives 500.
                measuredHeight = (imageHeight * widthRatio).toInt()
            } else {
                // The box is rescaled to the given width when the height reaches the limit or the
                // width is narrower than required.
                if (measuredHeight >= maxHeight || measuredWidth in 1..<maxWidth) {
                    maxHeight = (maxHeight * widthRatio).toInt()
                    maxWidth = measuredWidth
                    imageHeight = (imageHeight * widthRatio).toInt()
                }

                // Check if the height of the measureSpec is larger than the maximum height with aspect ratio maintained.
                if (measuredHeight < maxHeight) {
                    // If smaller, scale the width accordingly to maintain aspect ratio.
                    val ratio = maxWidth.toFloat() / maxHeight
                    // Example: maxWidth 300, maxHeight 500 and height 400 give a width of 240.
                    measuredWidth = (measuredHeight.toFloat() * ratio).toInt()
                } else if (measuredHeight > imageHeight) {
                    // If larger, use image height.
                    measuredHeight = imageHeight
                }
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
