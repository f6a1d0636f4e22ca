/*
 * View helpers that enlarge a view's touch target, guard click listeners against repeated clicks,
 * and set a top margin from a dp value.
 */
package com.navercorp.nid.core.ext

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.navercorp.nid.utils.DimensionUtil

@Keep
fun View.expandClickableArea(top: Int = 25, bottom: Int = 25, left: Int = 25, right: Int = 25) {
    // The view needs a parent that is a View, otherwise this cast throws.
    val expandedLayout = parent as View
    // Posting waits until the parent has laid out, so getHitRect returns real bounds. The
    // expansion values are raw pixels.
    expandedLayout.post {
        val bounds = Rect()
        getHitRect(bounds)
        bounds.top -= top
        bounds.bottom += bottom
        bounds.left -= left
        bounds.right += right
        // A parent holds a single TouchDelegate, so calling this on another child of the same
        // parent replaces this one.
        expandedLayout.touchDelegate = TouchDelegate(bounds, this)
    }
}


@Keep
fun View.setOnSingleClickListener(action: (View) -> Unit) {
    // The flag never resets, so the action runs only on the first click for this listener.
    var clicked = false
    setOnClickListener {
        if (!clicked) {
            clicked = true
            action(it)
        }
    }
}

@Keep
fun View.setOnThrottledClickListener(interval: Long = 1000L, action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // With a 1000 ms interval, clicks at 0 ms and 600 ms run the action only once. A click at
        // 1000 ms runs it again.
        if (currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            action(view)
        }
    }
}

@Keep
fun View.setTopMargin(dp: Float) {
    // Views whose layout params lack margins are left unchanged. Reassigning layoutParams requests
    // a new layout.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = DimensionUtil.INSTANCE.dpToPx(dp)
    layoutParams = params
}
