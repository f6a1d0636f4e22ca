/*
 * Clips the canvas handed to onDraw to a shape taken from the first item's aspect-ratio case,
 * fitted to the RecyclerView's padded content area. The canvas is left unclipped when the adapter
 * is not an AdRecyclerAdapter, has no items, has no slot grid, or the case leaves the path empty.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

internal class SlotClipDecoration : RecyclerView.ItemDecoration(), SlotItemDecoration {

    val clipPath = Path()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Reset on every draw so a path from an earlier frame is not reused when no case is found
        // this time.
        clipPath.reset()
        val rect = Rect().also {
            it.top = parent.paddingTop
            it.left = parent.paddingLeft
            it.right = parent.width - parent.paddingRight
            it.bottom = parent.height - parent.paddingBottom
        }

        // 현재는 첫 번째 아이템만 Aspect Ratio를 처리하는 데 사용합니다.
        val aspectRatioCase = (parent.adapter as? AdRecyclerAdapter)
            ?.takeIf { it.itemCount > 0 }
            ?.run { slotGrid?.getAspectRatioCase(0) }

        aspectRatioCase?.getClipPath(clipPath, rect)

        if (!clipPath.isEmpty) {
            c.clipPath(clipPath)
        }
    }
}
