/*
 * Frame layout that hands measuring, drawing and size changes to a NasViewDecorator, which also
 * receives the resize mode, aspect ratio, corner radius and border settings. Each NasView setter
 * forwards straight to the decorator, and the init block seeds those settings from XML attributes.
 * The decorator is given lambdas that call this class's super.onMeasure, super.draw and
 * super.dispatchDraw. The default FrameLayout work therefore runs only when the decorator invokes
 * them.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.gfpsdk.ResourceIds

open class NasFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NasView {
    /**
     * Built on first access, which happens in the init block below. The lambdas reach the
     * superclass implementations that the overrides further down bypass.
     */
    private val nasViewDecorator: NasViewDecorator by lazy {
        NasViewDecorator(
            this,
            ViewDecorator.SizeChangeListener { widthMeasureSpec, heightMeasureSpec ->
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            },
            ViewDecorator.DrawDispatcher { canvas ->
                super.draw(canvas)
            },
            ViewDecorator.DispatchDrawDispatcher { canvas ->
                super.dispatchDraw(canvas)
            }
        )
    }

    init {
        context.obtainStyledAttributes(attrs, ResourceIds.AdsStyleable.NasFrameLayout).apply {
            // FIT is used when the resize_mode attribute is missing and also when parse returns
            // null for its key.
            val defaultResizeMode = AspectRatioControl.ResizeMode.FIT
            val resizeModeKey = getInt(
                ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__resize_mode,
                defaultResizeMode.key
            )
            nasViewDecorator.setResizeMode(
                AspectRatioControl.ResizeMode.parse(resizeModeKey) ?: defaultResizeMode
            )

            // Passes -1F when aspect_ratio is not set.
            nasViewDecorator.setAspectRatio(
                getFloat(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__aspect_ratio,
                    -1F
                )
            )

            // Shared fallback for the four corners. With corner_radius 8dp and
            // corner_radius_top_left 0dp, the corners become 0, 8, 8 and 8dp in pixels, in the
            // order top-left, top-right, bottom-right, bottom-left.
            val cornerRadius = getDimension(
                ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__corner_radius,
                0F
            )
            nasViewDecorator.setCornerRadius(
                getDimension(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__corner_radius_top_left,
                    cornerRadius
                ),
                getDimension(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__corner_radius_top_right,
                    cornerRadius
                ),
                getDimension(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__corner_radius_bottom_right,
                    cornerRadius
                ),
                getDimension(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__corner_radius_bottom_left,
                    cornerRadius
                )
            )

            // When neither border attribute is set, the defaults give a transparent, zero-width
            // border.
            nasViewDecorator.setBorderColor(
                getColor(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__border_color,
                    Color.TRANSPARENT
                )
            )
            nasViewDecorator.setBorderWidth(
                getDimension(
                    ResourceIds.AdsStyleable.NasFrameLayout_naver__ads__border_width,
                    0f
                )
            )
            recycle()
        }
    }

    final override fun setResizeMode(resizeMode: AspectRatioControl.ResizeMode) {
        nasViewDecorator.setResizeMode(resizeMode)
    }

    final override fun setAspectRatio(aspectRatio: Float) {
        nasViewDecorator.setAspectRatio(aspectRatio)
    }

    final override fun setCornerRadius(radius: Float) {
        nasViewDecorator.setCornerRadius(radius)
    }

    /**
     * Unlike the other setters this one is not final, so subclasses may override the per-corner
     * radii.
     */
    override fun setCornerRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        nasViewDecorator.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
    }

    final override fun setBorderColor(color: Int) {
        nasViewDecorator.setBorderColor(color)
    }

    final override fun setBorderWidth(width: Float) {
        nasViewDecorator.setBorderWidth(width)
    }

    final override fun setAspectRatioListener(listener: AspectRatioControl.AspectRatioListener?) {
        nasViewDecorator.setAspectRatioListener(listener)
    }

    override fun dispatchDraw(canvas: Canvas) {
        nasViewDecorator.dispatchDraw(canvas)
    }

    /**
     * Lint is silenced because draw never calls super.draw directly. The superclass drawing runs
     * only through the DrawDispatcher lambda held by the decorator.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.draw(canvas)
    }

    /**
     * Does not call super.onMeasure itself. The measure specs go to the decorator, which reaches
     * FrameLayout measuring only through the SizeChangeListener lambda.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onSizeChanged(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The superclass records the new size first, and then the new and old sizes are passed to
        // the decorator.
        super.onSizeChanged(w, h, oldw, oldh)
        nasViewDecorator.onLayout(w, h, oldw, oldh)
    }
}
