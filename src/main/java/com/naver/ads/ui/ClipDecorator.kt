/*
 * Clips a view's own drawing and its children's drawing to a stored path by running the wrapped
 * draw or dispatchDraw call between a canvas save and restore.
 */
package com.naver.ads.ui

import android.graphics.Canvas
import android.graphics.Path
import android.view.View

class ClipDecorator(
    view: View,
    private val superDrawDispatcher: ViewDecorator.DrawDispatcher,
    private val superDispatchDrawDispatcher: ViewDecorator.DispatchDrawDispatcher
) : ViewDecorator(view) {
    private val clipPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        clipAndRun(canvas) {
            superDispatchDrawDispatcher.dispatchDraw(canvas)
        }
    }

    override fun draw(canvas: Canvas) {
        clipAndRun(canvas) {
            superDrawDispatcher.draw(canvas)
        }
    }

    fun clipAndRun(canvas: Canvas, runnable: (Canvas) -> Unit) {
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        runnable(canvas)
        // Restoring to the saved count removes the clip, so later drawing on the same canvas is
        // not clipped.
        canvas.restoreToCount(saveCount)
    }

    fun setClipPath(clipPath: Path) {
        // The given path's contents are copied, so the caller can keep reusing its own Path.
        this.clipPath.set(clipPath)
    }
}
