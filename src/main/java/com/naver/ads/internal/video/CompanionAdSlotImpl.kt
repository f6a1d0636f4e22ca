/*
 * Describes a companion ad slot: its size, the ViewGroup hosting it, its rendering type and a tag
 * that locates the rendered view. Click listeners live in a plain mutable list edited by the add
 * and remove methods.
 */
package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import ads.render.AdSlot

internal data class CompanionAdSlotImpl(
    override val width: Int,
    override val height: Int,
    override val container: ViewGroup,
    override val renderingType: AdSlot.RenderingType,
    val tag: Any
) : AdSlot {
    /**
     * Duplicates are allowed, and remove drops only the first equal entry.
     */
    val clickListeners: MutableList<AdSlot.ClickListener> = mutableListOf()

    override fun addClickListener(listener: AdSlot.ClickListener) {
        clickListeners.add(listener)
    }

    override fun removeClickListener(listener: AdSlot.ClickListener) {
        clickListeners.remove(listener)
    }

    // The slot counts as filled when the parent of the tagged view is visible.
    override fun isFilled(): Boolean {
        val childView = container.findViewWithTag<View>(tag)
        // Returns false when no view carries the tag or its parent is not a View, so an empty
        // container reads as unfilled.
        val tagView = childView?.parent as? View ?: return false
        return tagView.visibility == View.VISIBLE
    }
}
