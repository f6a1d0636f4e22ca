/*
 * Looks up the resolved ad's image resource under the main-image key once, when the renderer is
 * built. On render it asks the image-view factory for a view that loads that image, and adds the
 * view across the media view's width. A missing resource is reported through the base renderer's
 * onAdError, and so is a failed load. A successful load sets the loaded drawable on the view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.internal.mediation.ResolvedImageViewFactory
import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd

/**
 * Renders the resolved ad's main image ("main_image") into the media view, in an image view the
 * factory makes (a click on it reaches the ad's clickable views, which follow the image's link).
 */
internal class ImageRenderer(
    resolvedAd: ResolvedAd,
    private val imageViewFactory: ResolvedImageViewFactory,
) : MediaRenderer(resolvedAd) {

    /**
     * Resolved once per renderer. When it is null, every render reports an error and adds no view
     * to the media view.
     */
    private val mainImage: ImageResource? = resolvedAd.getResolvedImageResource(MAIN_IMAGE_KEY)

    override val mediaType: MediaType
        get() = MediaType.IMAGE

    /** Width over height of the main image, or -1 when it has no size. */
    override val aspectRatio: Float
        get() = mainImage?.image?.takeIf { it.width > 0 && it.height > 0 }
            ?.let { it.width / it.height.toFloat() } ?: -1f

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        val image = mainImage ?: run {
            onAdError(GfpError.create(AdErrorType.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_RENDER", "The main image is missing."))
            return
        }
        // The listener's callbacks can fire after render has returned, once the factory's load
        // finishes. The view is added below before onSuccess sets its drawable.
        val imageView = imageViewFactory.create(context, image.image, object : ResolvedImageViewFactory.RenderListener {
            override fun onStart(imageView: ImageView) {}

            override fun onSuccess(imageView: ImageView, drawable: Drawable) {
                imageView.setImageDrawable(drawable)
            }

            override fun onError(imageView: ImageView, message: String) {
                onAdError(GfpError.create(AdErrorType.NATIVE_RENDERING_ERROR, "GFP_FAILED_TO_RENDER", message))
            }
        })
        // The resource's alt text becomes the image view's accessibility description.
        imageView.contentDescription = image.altText
        // The width matches the media view and the height wraps the image, with centre gravity for
        // a FrameLayout parent.
        renderingOptions.mediaView.addView(
            imageView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
    }

    private companion object {
        const val MAIN_IMAGE_KEY = "main_image"
    }
}
