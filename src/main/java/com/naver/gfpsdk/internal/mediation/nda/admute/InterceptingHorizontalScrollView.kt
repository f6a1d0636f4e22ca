/*
 * Scrolls horizontally and, while its content can scroll, keeps ancestors from intercepting the
 * gesture. It measures its child with an unspecified width, so the content can be wider than the
 * viewport.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import annotations.ExperimentalMarker

internal class InterceptingHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    @ExperimentalMarker
    internal fun canScroll(): Boolean {
        // True when there is room to scroll in either direction.
        return canScrollHorizontally(1) || canScrollHorizontally(-1)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        parent?.let { parent ->
            if (!canScroll()) {
                // If the content cannot scroll, the view does not intercept, and ancestors keep
                // their own interception behaviour.
                return false
            }

            when (event?.action) {
                // The disallow flag is held from press until release or cancel, so a drag stays
                // with this view.
                MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        val lp = child.layoutParams

        val usedTotal = this.paddingLeft + this.paddingRight

        // The size is the parent width minus padding, floored at 0, but UNSPECIFIED lets the child
        // measure wider.
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0.coerceAtLeast(View.MeasureSpec.getSize(parentWidthMeasureSpec) - usedTotal), View.MeasureSpec.UNSPECIFIED
        )
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec, paddingTop + paddingBottom, lp.height
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun measureChildWithMargins(
        child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ) {
        // The cast throws if the child's layout params are not MarginLayoutParams; margins and
        // widthUsed are subtracted as well as padding.
        val lp = child.layoutParams as MarginLayoutParams
        val usedTotal = paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0.coerceAtLeast(View.MeasureSpec.getSize(parentWidthMeasureSpec) - usedTotal), View.MeasureSpec.UNSPECIFIED
        )

        val usedTotal2 = paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec, usedTotal2, lp.height
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }
}
