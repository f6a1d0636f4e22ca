/*
 * Shows an ad image and reports its rendering through a RenderListener, and derives scaled size
 * values from it. Assigning image either hands an existing drawable to the listener or enqueues an
 * ImageLoader request whose bitmap or error goes to that same listener. Call setRenderListener
 * before assigning image: with no listener the load still runs, but no one receives the result.
 * The size getters read the view's own drawable first and the ScaledImage second.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.internal.mediation.ResolvedImageViewFactory
import imageloader.ImageLoadCallback
import imageloader.ImageLoader
import imageloader.ImageRequest
import kotlin.math.roundToInt

internal open class BaseNdaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    internal var image: ScaledImage? = null
        set(value) {
            // Assigning null skips all loading and only clears the field.
            if (value != null) {
                val drawable = value.drawable
                // Use the already available drawable, otherwise load the image from its uri.
                if (drawable == null || renderListener?.onSuccess(this, drawable) == null) {
                    renderListener?.onStart(this)
                    val imageRequest =
                        ImageRequest(value.uri, value.scale)
                    ImageLoader.enqueue(imageRequest, object :
                        ImageLoadCallback {
                        override fun onResponse(
                            request: ImageRequest,
                            response: Bitmap
                        ) {
                            // The bitmap goes only to the listener, wrapped as a BitmapDrawable;
                            // this setter never puts it on the view itself.
                            renderListener?.onSuccess(this@BaseNdaImageView, BitmapDrawable(context.resources, response))
                        }

                        override fun onFailure(request: ImageRequest, e: Exception) {
                            renderListener?.onError(this@BaseNdaImageView, e.message ?: "Failed to request image.")
                        }
                    })
                }
            }

            // Stored after the request is enqueued, so any getter read during the calls above
            // still sees the previous image.
            field = value
        }

    private var renderListener: ResolvedImageViewFactory.RenderListener? = null

    internal val requiredWidth: Int
        get() = image?.let {
            (it.requiredWidth * scaleFactor).roundToInt()
        } ?: 0


    internal val requiredHeight: Int
        get() = image?.let {
            (it.requiredHeight * scaleFactor).roundToInt()
        } ?: 0

    /**
     * Ratio of the displayed height to the ScaledImage height. With no view drawable,
     * originalHeight falls back to image.height, which gives 1. Example: a drawable 300 px tall
     * with image.height 150 gives 2.0, so a requiredWidth of 100 becomes 200.
     */
    internal val scaleFactor: Float
        get() = image?.let {
            originalHeight / it.height.toFloat()
        } ?: 0f

    internal val originalWidth: Int
        get() = drawable?.intrinsicWidth ?: image?.width ?: 0

    internal val originalHeight: Int
        get() = drawable?.intrinsicHeight ?: image?.height ?: 0

    internal fun setRenderListener(renderListener: ResolvedImageViewFactory.RenderListener) {
        this.renderListener = renderListener
    }
}
