/*
 * Wraps its former background in a CutoutDrawable and, after every layout, passes the bounds of
 * its first child with 6dp rounding and 1dp spacing to the drawable's updateShape. Each
 * constructor calls initBackground, so the context and drawable are set before any layout runs.
 */
package com.nhn.android.naverdic.module.melveza.views

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import android.widget.FrameLayout
import drawable.CutoutDrawable

class ShadeTransparentLayout : FrameLayout {

    private lateinit var mContext: Context
    private lateinit var backgroundDrawable: CutoutDrawable

    constructor(context: Context) : super(context) {
        initBackground(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBackground(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBackground(context)
    }

    private fun initBackground(context: Context) {
        this.mContext = context
        // Wraps the background present at construction, including one set from XML attributes.
        backgroundDrawable = CutoutDrawable(background)
        background = backgroundDrawable
    }

    private fun updateShadeRect() {
        // With no children, nothing is updated and the drawable keeps its last shape.
        val targetView = getChildAt(0)
        if (targetView != null) {
            val rectF = RectF().apply {
                // Child bounds are relative to this layout, so the rect is in this view's own
                // coordinates, like its background.
                left = targetView.left.toFloat()
                top = targetView.top.toFloat()
                right = targetView.right.toFloat()
                bottom = targetView.bottom.toFloat()
            }
            val roundSize = BaseUtil.dpToPx(mContext, 6f)
            val space = BaseUtil.dpToPx(mContext, 1f)
            backgroundDrawable.updateShape(rectF, roundSize, space)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateShadeRect()
    }

}
