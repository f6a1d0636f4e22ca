/*
 * Hosts ad media in a FrameLayout that keeps a full-size background layer behind its other
 * children. The layer stacks a center-cropped image under a tint view. enableBackgroundBlur fills
 * them with a drawable and half-transparent black, and disableBackgroundBlur clears both.
 * Measuring sizes the view from its ordinary children, then stretches the background layer and any
 * children tagged FOLLOW_MEDIA_VIEW_SIZE to that size. The removal overrides keep the background
 * layer attached.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads.core.ViewMeasure
import kotlin.math.max

class NdaMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NdaMedia {

    /**
     * Added first in init and again by removeAllViews, so it sits at index 0 and FrameLayout draws
     * it beneath the other children.
     */
    private val backgroundContainer: FrameLayout = FrameLayout(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private val thumbnailImageView = ImageView(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val blurView = View(context).apply {
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    init {
        backgroundContainer.addView(thumbnailImageView)
        backgroundContainer.addView(blurView)
        addView(backgroundContainer)
    }

    override fun disableBackgroundBlur() {
        thumbnailImageView.setImageDrawable(null)
        blurView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun enableBackgroundBlur(blurDrawable: Drawable) {
        thumbnailImageView.setImageDrawable(blurDrawable)
        // An alpha of 127 out of 255 darkens the blurred image by about half.
        blurView.setBackgroundColor(Color.argb(127, 0, 0, 0))
    }

    // The background container and children tagged FOLLOW_MEDIA_VIEW_SIZE take the size of the other children.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        // With a single child there is nothing else to size against, so normal FrameLayout
        // measuring applies.
        if (childCount == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Example: under UNSPECIFIED specs, a 300x200 child with 10px left and right margins and a
        // 100x400 child give 320x400. Under an AT_MOST spec, resolveSize caps each value at the
        // spec size. If every child is skipped, both stay 0.
        var maxWidth = 0
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == backgroundContainer) continue

            if (child.tag == FOLLOW_MEDIA_VIEW_SIZE) continue

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val lp = child.layoutParams as? MarginLayoutParams
            val childWidth = child.measuredWidth + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
            val childHeight = child.measuredHeight + (lp?.topMargin ?: 0) + (lp?.bottomMargin ?: 0)

            // Both the width and the height honour the suggested minimum.
            maxWidth = max(
                resolveSize(max(suggestedMinimumWidth, childWidth), widthMeasureSpec),
                maxWidth
            )
            maxHeight = max(
                resolveSize(max(suggestedMinimumHeight, childHeight), heightMeasureSpec),
                maxHeight
            )
        }

        // Second pass: tagged children are given the computed size instead of being measured
        // against the parent's specs.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.tag != FOLLOW_MEDIA_VIEW_SIZE) continue
            ViewMeasure.measureExactly(child, maxWidth, maxHeight)
        }

        ViewMeasure.measureExactly(backgroundContainer, maxWidth, maxHeight)
        setMeasuredDimension(maxWidth, maxHeight)
    }

    override fun removeAllViews() {
        super.removeAllViews()
        addView(backgroundContainer)
    }

    /**
     * A request to remove the background layer is silently ignored.
     */
    override fun removeView(view: View?) {
        if (backgroundContainer != view) {
            super.removeView(view)
        }
    }

    companion object {
        const val FOLLOW_MEDIA_VIEW_SIZE = "follow_media_view_size"
    }
}
