/*
 * Exposes virtual accessibility nodes that SlotItemDecoration decorations describe over a
 * RecyclerView, through an ExploreByTouchHelper set as its accessibility delegate. Hover and key
 * events go to the helper first, and focus changes go to it after the RecyclerView. Each helper
 * query rebuilds the list of entries from the current decorations, so adding or removing
 * decorations takes effect at once with nothing cached.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.AccessibilityInfo
import com.naver.gfpsdk.internal.mediation.nda.slots.recyclerview.SlotItemDecoration
import annotations.ExperimentalMarker

/**********************
  RecyclerView holding multiple Views as slots in its children.

  This RecyclerView is provided with a helper for accessibility component to interact with those slots.
 ******************************************/
internal class SlotRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    @ExperimentalMarker
    internal val accessibilityHelper = SlotAccessibilityHelper()

    init {
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper)
    }

    /**
     * Virtual ID is decoration index times 10000 plus info index, so the second info of decoration
     * 3 gets 30001; decorations that are not SlotItemDecoration keep their index but add no
     * entries.
     */
    private fun getVirtualViewEntries() = (0 until itemDecorationCount).map {
        getItemDecorationAt(it) as? SlotItemDecoration
    }.withIndex().flatMap { (i, itemDecoration) ->
        itemDecoration?.accessibilityInfos?.withIndex()?.map { (j, accessibilityInfo) ->
            i * VIRTUAL_ID_DECORATION_MULTIPLIER + j to accessibilityInfo
        } ?: emptyList()
    }

    /**
     * When the helper consumes a hover event, the RecyclerView's own hover handling does not run.
     */
    override fun dispatchHoverEvent(event: MotionEvent) =
        accessibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event)

    /**
     * A null event skips the helper and goes straight to the RecyclerView.
     */
    override fun dispatchKeyEvent(event: KeyEvent?) =
        (event != null && accessibilityHelper.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event)

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The helper is told after the view has processed the change, so it can update its virtual
        // keyboard focus.
        accessibilityHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    @ExperimentalMarker
    inner class SlotAccessibilityHelper : ExploreByTouchHelper(this@SlotRecyclerView) {

        /**
         * Entries are searched in decoration order, then info order, so where bounds overlap the
         * earlier entry wins; a point inside no bounds gives INVALID_ID.
         */
        override fun getVirtualViewAt(x: Float, y: Float) =
            getVirtualViewEntries().firstOrNull { (_, accessibilityInfo) ->
                accessibilityInfo.bounds.contains(x, y)
            }?.first ?: ExploreByTouchHelper.INVALID_ID

        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
            virtualViewIds.addAll(getVirtualViewEntries().map { (virtualViewId, _) -> virtualViewId })
        }

        /**
         * An ID not found among the current entries reports the action as not performed.
         */
        override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?) =
            getVirtualViewEntries().toMap()[virtualViewId]?.onPerformActionForVirtualView(action, arguments) ?: false

        /**
         * An ID not found leaves the node as the helper passed it.
         */
        override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) =
            getVirtualViewEntries().toMap()[virtualViewId]?.onPopulateNodeForVirtualView(node) ?: Unit
    }

    companion object {
        private const val VIRTUAL_ID_DECORATION_MULTIPLIER = 10000
    }
}
