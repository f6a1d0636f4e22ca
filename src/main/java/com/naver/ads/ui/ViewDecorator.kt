/*
 * Base for objects that add drawing to a view. The hooks are no-ops to override, and the fun
 * interfaces wrap a view's own draw or dispatchDraw so a decorator can run it inside its own
 * clipping.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.view.View

abstract class ViewDecorator(
    val view: View
) {
    fun interface DispatchDrawDispatcher {
        fun dispatchDraw(canvas: Canvas)
    }

    fun interface DrawDispatcher {
        fun draw(canvas: Canvas)
    }

    fun interface SizeChangeListener {
        fun onSizeChanged(width: Int, height: Int)
    }

    open fun dispatchDraw(canvas: Canvas) {}
    open fun draw(canvas: Canvas) {}
    open fun onSizeChanged(width: Int, height: Int) {}
    open fun onLayout(left: Int, top: Int, right: Int, bottom: Int) {}
}
