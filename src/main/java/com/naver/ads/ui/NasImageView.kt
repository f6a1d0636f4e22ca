/*
 * Image view built like NasFrameLayout: the NasView setters, measuring, drawing and size changes
 * all go to a NasViewDecorator instead of to ImageView directly. During construction, attributes
 * from the NasImageView styleable seed the resize mode, aspect ratio, corner radii and border
 * values. ImageView's own onMeasure, draw and dispatchDraw run only when the decorator calls back
 * through the lambdas it was given.
 */
package com.naver.ads.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import com.naver.gfpsdk.ResourceIds

open class NasImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), NasView {
    /**
     * Lazy, so the decorator is created on its first use in init. The three callbacks are the only
     * route to ImageView's measuring and drawing.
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
        context.obtainStyledAttributes(attrs, ResourceIds.AdsStyleable.NasImageView).apply {
            val defaultResizeMode = AspectRatioControl.ResizeMode.FIT
            val resizeModeKey = getInt(
                ResourceIds.AdsStyleable.NasImageView_naver__ads__resize_mode,
                defaultResizeMode.key
            )
            // Falls back to FIT both when the attribute is missing and when parse yields null for
            // its key.
            nasViewDecorator.setResizeMode(
                AspectRatioControl.ResizeMode.parse(resizeModeKey) ?: defaultResizeMode
            )

            nasViewDecorator.setAspectRatio(
                getFloat(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__aspect_ratio,
                    -1F
                )
            )

            // Each per-corner attribute overrides this base value. For example, corner_radius 6dp
            // with corner_radius_bottom_left 12dp yields 6, 6, 6 and 12dp, in the top-left,
            // top-right, bottom-right, bottom-left order that setCornerRadius takes.
            val cornerRadius = getDimension(
                ResourceIds.AdsStyleable.NasImageView_naver__ads__corner_radius,
                0F
            )
            nasViewDecorator.setCornerRadius(
                getDimension(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__corner_radius_top_left,
                    cornerRadius
                ),
                getDimension(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__corner_radius_top_right,
                    cornerRadius
                ),
                getDimension(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__corner_radius_bottom_right,
                    cornerRadius
                ),
                getDimension(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__corner_radius_bottom_left,
                    cornerRadius
                )
            )

            nasViewDecorator.setBorderColor(
                getColor(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__border_color,
                    Color.TRANSPARENT
                )
            )
            nasViewDecorator.setBorderWidth(
                getDimension(
                    ResourceIds.AdsStyleable.NasImageView_naver__ads__border_width,
                    0f
                )
            )
            // The TypedArray is released after the last attribute read and must not be used
            // afterwards.
            recycle()
        }
    }

    /**
     * These setters are final, so subclasses cannot change how they reach the decorator. Only the
     * four-corner setCornerRadius stays open.
     */
    final override fun setResizeMode(resizeMode: AspectRatioControl.ResizeMode) {
        nasViewDecorator.setResizeMode(resizeMode)
    }

    final override fun setAspectRatio(aspectRatio: Float) {
        nasViewDecorator.setAspectRatio(aspectRatio)
    }

    final override fun setCornerRadius(radius: Float) {
        nasViewDecorator.setCornerRadius(radius)
    }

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
     * Suppressed because ImageView.draw is invoked only through the decorator's DrawDispatcher,
     * not here.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas) {
        nasViewDecorator.draw(canvas)
    }

    /**
     * Measuring is left to the decorator. super.onMeasure runs only if the decorator calls the
     * SizeChangeListener.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        nasViewDecorator.onSizeChanged(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The superclass handles the size change before the decorator's onLayout receives the new
        // and old width and height.
        super.onSizeChanged(w, h, oldw, oldh)
        nasViewDecorator.onLayout(w, h, oldw, oldh)
    }
}
