package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Choreographer
import android.view.ViewTreeObserver
import android.widget.ImageView
import app.ads.core.DeviceUtils
import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.internal.mediation.ResolvedImageViewFactory
import com.naver.gfpsdk.internal.mediation.nda.BaseNdaImageView
import kotlin.jvm.JvmOverloads

/**
 * An ImageView that supports vertical scrolling transformation effects.
 *
 * This view provides scrolling transformation where:
 * - Images are displayed at their natural aspect ratio with full width
 * - At the start of the transform zone, it shows the top of the image (translateY = 0)
 * - As the view scrolls up and down the screen, the image moves proportionally
 * - The translation is based on the view's position relative to the screen
 * - Uses Choreographer for frame-rate synchronized updates
 *
 * This implementation uses a pre-allocated Matrix to minimize memory allocations during drawing.
 *
 * The view uses event-based updates triggered by pre-draw events, and Choreographer for frame-rate optimization.
 *
 * Instances are created through its ResolvedImageViewFactory.
 */
internal class ScrollTransformImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseNdaImageView(context, attributeSet, defStyleAttr), ViewTreeObserver.OnPreDrawListener {

    /**
     * Pre-allocated matrix used for image transformation to avoid memory allocations during drawing.
     */
    private val transformMatrix = Matrix()

    /**
     * Choreographer frame callback for animation updates.
     */
    private val frameCallback = Choreographer.FrameCallback {
        // Cleared before the update so a later pre-draw can post the next frame.
        isUpdatePending = false
        updateImageTransformSmooth()
    }

    /**
     * Boolean flag to track if a transform update is pending.
     */
    private var isUpdatePending = false

    /**
     * The current transform progress between 0.0 and 1.0.
     */
    private var currentTransformProgress = 0f

    init {
        scaleType = ScaleType.MATRIX
        // At construction the view has no size, so this returns without change. The matrix is set
        // once a drawable arrives after layout, or on the first frame update.
        setupImageMatrix()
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
            return ScrollTransformImageView(context).apply {
                setRenderListener(renderListener)
                this.image = image
            }
        }
    }

    /**
     * Must pair with the removal in onDetachedFromWindow. Each attach adds this view as a pre-draw
     * listener once.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Register for OnPreDraw events which fire when view hierarchy is about to draw
        viewTreeObserver.addOnPreDrawListener(this)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Remove the OnPreDraw listener to prevent memory leaks.
        viewTreeObserver.removeOnPreDrawListener(this)
        // Clear any pending Choreographer callbacks.
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        // Without this reset, a callback removed while pending would leave the flag true and block
        // every update after re-attach.
        isUpdatePending = false
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Reset the matrix transformation when drawable changes.
        setupImageMatrix()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Any mode other than an exact positive height gives a square view. Example: width 360
        // with wrap content measures 360x360, ignoring an AT_MOST limit.
        val finalHeight = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && measuredHeight > 0) {
            measuredHeight
        } else {
            measuredWidth
        }

        setMeasuredDimension(measuredWidth, finalHeight)
    }

    override fun onPreDraw(): Boolean {
        // OnPreDraw is called just before drawing occurs, schedule Choreographer update.
        requestTransformUpdate()
        // Returning true lets the draw continue. The transform is applied on the following frame
        // callback.
        return true
    }

    /**
     * Applies the image transformation based on the current progress.
     */
    private fun applyImageTransform(progress: Float) {
        val drawable = drawable ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()

        if (imageWidth <= 0 || imageHeight <= 0) {
            return
        }

        // Calculate scale to fit the width while maintaining aspect ratio.
        val scale = viewWidth / imageWidth
        // Example: a 360x360 view with a 720x1080 image gives scale 0.5, a scaled height of 540
        // and a difference of 180. Progress 0.5 then gives translateY -90.
        val scaledImageHeight = imageHeight * scale

        // Always center horizontally.
        val translateX = (viewWidth - (imageWidth * scale)) * 0.5f

        // Apply vertical transformation based on the progress.
        // progress = 0: translateY = 0 (show top of image)
        // progress = 1: translateY = -(scaledImageHeight - viewHeight) (show bottom of image)
        val heightDifference = scaledImageHeight - viewHeight
        // When the scaled image is shorter than the view, the difference is negative and the image
        // moves down instead.
        val translateY = -heightDifference * progress

        // Use pre-allocated matrix to minimize memory allocations.
        transformMatrix.reset()
        transformMatrix.setScale(scale, scale)
        transformMatrix.postTranslate(translateX, translateY)
        imageMatrix = transformMatrix
    }

    /**
     * Calculates the transform progress from the view's position on screen.
     *
     * @return The transform progress between 0.0 and 1.0, or null if the view is off screen
     * or the screen height is unknown
     */
    private fun calculateVisibilityRatio(): Float? {
        // Get the view's location on screen (in pixels, absolute coordinates)
        val location = IntArray(2)
        getLocationOnScreen(location)
        val viewTop = location[1].toFloat()
        val viewBottom = (location[1] + height).toFloat()

        // With an unknown screen height, no update is made and the last transform stays.
        val screenHeight = DeviceUtils.getScreenHeightPx(context) ?: return null

        // Check if view is visible at all
        if (viewBottom <= 0 || viewTop >= screenHeight) {
            // A view fully off screen keeps its last transform.
            return null
        }

        // Define transformation zone
        // The transform starts when the view's center reaches the bottom of the screen
        // and completes when the view's center reaches the top of the screen
        val startTransformTop = screenHeight - (height * 0.5f) // When view top reaches this point, start transform
        val completeTransformTop = -(height * 0.5f) // When view top reaches this point, complete transform

        // Linear interpolation from start to complete transform
        val totalTransformDistance = startTransformTop - completeTransformTop
        val transformProgress = when {
            // The distance always equals screenHeight, so 0.5 applies only when the screen height
            // is not positive. Example: screen 2000 and height 400 set the zone from 1800 to -200.
            // A viewTop of 800 gives 1 - 1000/2000 = 0.5.
            totalTransformDistance > 0 -> 1f - (viewTop - completeTransformTop) / totalTransformDistance
            else -> 0.5f
        }.coerceIn(0f, 1f)

        return transformProgress
    }

    /**
     * Requests a transform update using Choreographer for frame-rate synchronized updates.
     */
    private fun requestTransformUpdate() {
        // The flag merges several pre-draws into at most one frame callback.
        if (!isUpdatePending) {
            isUpdatePending = true
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    /**
     * Sets up the initial image matrix with full matrix scaling.
     */
    private fun setupImageMatrix() {
        val drawable = drawable ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        if (viewWidth <= 0 || viewHeight <= 0) {
            return
        }

        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()

        if (imageWidth <= 0 || imageHeight <= 0) {
            return
        }

        // Calculate scale to fit the width while maintaining aspect ratio.
        val scale = viewWidth / imageWidth

        // Center the image both horizontally and vertically.
        val scaledWidth = imageWidth * scale
        val scaledHeight = imageHeight * scale
        val translateX = (viewWidth - scaledWidth) * 0.5f
        val translateY = (viewHeight - scaledHeight) * 0.5f

        // Use pre-allocated matrix to minimize memory allocations.
        transformMatrix.reset()
        transformMatrix.setScale(scale, scale)
        transformMatrix.postTranslate(translateX, translateY)
        imageMatrix = transformMatrix
    }

    /**
     * Updates the image transformation for the Choreographer frame.
     */
    private fun updateImageTransformSmooth() {
        // Only this view's own visibility is checked. A view that is INVISIBLE or GONE is skipped.
        if (!isAttachedToWindow || visibility != VISIBLE) {
            return
        }

        val transformProgress = calculateVisibilityRatio() ?: return

        // Apply transform immediately
        currentTransformProgress = transformProgress
        applyImageTransform(transformProgress)
    }
}
