/*
 * A TextureView that sizes itself to a target aspect ratio and applies an optional transform
 * matrix. Changing aspectRatio or resizeType requests a new layout. onMeasure then takes the
 * parent's spec sizes and derives one dimension from the ratio. onLayout, like each
 * transformOption assignment, rebuilds the matrix from the measured size. It can also keep the
 * last bitmap when focus is lost or the view detaches, so getCurrentFrame still has an image while
 * the live surface is not shown.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.TextureView
import androidx.annotation.IntDef
import ads.render.TransformOption

class ResizableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    /**
     * Each direction is a single bit, so values can be combined: CENTER is CENTER_HORIZONTAL plus
     * CENTER_VERTICAL (16 | 32 = 48).
     */
    @IntDef(
        TransformGravity.LEFT,
        TransformGravity.RIGHT,
        TransformGravity.TOP,
        TransformGravity.BOTTOM,
        TransformGravity.CENTER_HORIZONTAL,
        TransformGravity.CENTER_VERTICAL,
        TransformGravity.CENTER
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class TransformGravity {
        companion object {
            const val LEFT = 1
            const val RIGHT = 2
            const val TOP = 4
            const val BOTTOM = 8
            const val CENTER_HORIZONTAL = 16
            const val CENTER_VERTICAL = 32
            const val CENTER = 48
        }
    }

    /**
     * Chooses which dimension onMeasure keeps from the parent spec and which it derives from
     * aspectRatio. RESIZE_MODE_FILL has no branch there, so it keeps both spec sizes unchanged.
     */
    @IntDef(
        ResizeMode.RESIZE_MODE_FIT,
        ResizeMode.RESIZE_MODE_FIXED_WIDTH,
        ResizeMode.RESIZE_MODE_FIXED_HEIGHT,
        ResizeMode.RESIZE_MODE_FILL,
        ResizeMode.RESIZE_MODE_ZOOM
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ResizeMode {
        companion object {
            const val RESIZE_MODE_FIT = 0
            const val RESIZE_MODE_FIXED_WIDTH = 1
            const val RESIZE_MODE_FIXED_HEIGHT = 2
            const val RESIZE_MODE_FILL = 3
            const val RESIZE_MODE_ZOOM = 4
        }
    }

    companion object {
        /**
         * About 1.778, used until a caller sets the real ratio.
         */
        const val DEFAULT_ASPECT_RATIO = 16f / 9f
    }

    /**
     * When true, losing window focus or detaching copies the current bitmap into lastFrame.
     */
    var saveLastFrameOnSuspend = false
    var transformOption: TransformOption? = null
        set(value) {
            // The matrix is rebuilt at once from the current measured size, and again after every
            // layout.
            field = value
            applyTransform()
        }

    var aspectRatio: Float = DEFAULT_ASPECT_RATIO
        set(value) {
            // Negative ratios are ignored, and an unchanged value skips the relayout.
            if (value < 0f) return
            if (field == value) return

            field = value
            requestLayout()
        }

    @ResizeMode
    var resizeType: Int = ResizeMode.RESIZE_MODE_FIT
        set(value) {
            if (field == value) return

            field = value
            requestLayout()
        }

    /** Saved last frame on focus changed or view suspended */
    private var lastFrame: Bitmap? = null

    /**
     * Returns the live bitmap only while the view is attached and focused. Otherwise it returns
     * the saved frame, which stays null unless saveLastFrameOnSuspend was set when focus was lost
     * or the view detached.
     */
    fun getCurrentFrame(): Bitmap? {
        return if (isAttachedToWindow && hasWindowFocus()) {
            bitmap
        } else {
            lastFrame
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A reattached view shows live content again, so any saved frame is dropped.
        lastFrame = null
    }

    override fun onDetachedFromWindow() {
        if (saveLastFrameOnSuspend) {
            // The copy is taken before the superclass detach handling runs, while the view is
            // still attached.
            lastFrame = bitmap
        }
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The transform matrix depends on measuredWidth and measuredHeight, so it is recomputed
        // after each layout pass.
        applyTransform()
    }

    /**
     * dRatio is positive when the video is wider than the spec box. Example with a 1080x1080 spec
     * and a 16:9 ratio: screenRatio is 1 and dRatio is about 0.778. FIT and FIXED_WIDTH give a
     * height of 1080 / 1.778 = 607. ZOOM and FIXED_HEIGHT give a width of 1080 * 1.778 = 1920. The
     * result is reported as exact.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val wMeasureFloat = width.toFloat()
        val hMeasureFloat = height.toFloat()

        val screenRatio = wMeasureFloat / hMeasureFloat
        val videoRatio = aspectRatio
        val dRatio = videoRatio / screenRatio - 1

        when (resizeType) {
            ResizeMode.RESIZE_MODE_FIXED_WIDTH -> {
                height = (wMeasureFloat / videoRatio).toInt()
            }
            ResizeMode.RESIZE_MODE_FIXED_HEIGHT -> {
                width = (hMeasureFloat * videoRatio).toInt()
            }
            ResizeMode.RESIZE_MODE_ZOOM -> {
                if (dRatio > 0) { // video size has wider aspect ratio
                    width = (hMeasureFloat * videoRatio).toInt()
                } else { // video size has higher aspect ratio
                    height = (wMeasureFloat / videoRatio).toInt()
                }
            }
            ResizeMode.RESIZE_MODE_FIT -> {
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    // Height is unspecified, derive it from width
                    height = (wMeasureFloat / videoRatio).toInt()
                } else {
                    if (dRatio > 0) { // video size has wider aspect ratio
                        height = (wMeasureFloat / videoRatio).toInt()
                    } else { // video size has higher aspect ratio
                        width = (hMeasureFloat * videoRatio).toInt()
                    }
                }
            }
        }

        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            lastFrame = null
        } else if (isAvailable && saveLastFrameOnSuspend) {
            lastFrame = bitmap
        }
        super.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * Replaces the whole option, defaulting to centred gravity with zero sizes and offsets. The
     * transformOption setter applies it right away.
     */
    fun setTransformOptionValues(
        gravity: Int = TransformGravity.CENTER,
        sizeX: Float = 0f,
        sizeY: Float = 0f,
        offsetX: Float = 0f,
        offsetY: Float = 0f
    ) {
        transformOption = TransformOption(
            PointF(sizeX, sizeY),
            PointF(offsetX, offsetY),
            gravity,
        )
    }

    fun applyTransform() {
        // A null transformOption passes null, which TextureView treats as the identity transform.
        setTransform(transformOption?.createScaleMatrix(measuredWidth, measuredHeight))
    }

    fun clearLastFrame() {
        // Until focus or attachment changes again, getCurrentFrame returns null while the view is
        // unfocused or detached.
        lastFrame = null
    }
}
