/*
 * Describes how ad items are laid out through orientation, spacing, margin, span count and
 * per-position span rules. isItemFullSpan combines the disabled flag with isFullSpanItem, and
 * RemovePadding zeroes chosen sides of a padding Rect.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.graphics.Rect
import androidx.annotation.FloatRange
import androidx.annotation.IntRange

internal sealed class RenderStyle(
    val orientation: Orientation,
    @param:FloatRange(from = 0.0) val spacing: Float,
    @param:FloatRange(from = 0.0) val margin: Float,
    @param:IntRange(from = 1) val span: Int,
    private val disabled: Boolean,
) {
    /**
     * Independent of disabled; it stays false unless a subclass such as BaseIndicatorStyle
     * overrides it.
     */
    open val isEnabled: Boolean = false

    val isDisabled get() = disabled

    open val removePadding: RemovePadding = RemovePadding.none

    /**
     * for span layout, the methods to override specified behavior
     */
    open fun getSpanSize(position: Int): Int = 1

    /**
     * A disabled style never reports full span, whatever isFullSpanItem says; for example,
     * VerticalSpanStyle, with disabled false, gives true for position 1.
     */
    fun isItemFullSpan(position: Int) = !disabled && isFullSpanItem(position)

    open fun isFullSpanItem(position: Int) = false

    data class RemovePadding(val left: Boolean = false, val top: Boolean = false, val right: Boolean = false, val bottom: Boolean = false) {
        fun resolvePadding(removed: Boolean, padding: Int) = if (removed) 0 else padding

        companion object {
            @JvmStatic val none = RemovePadding()
            @JvmStatic val horizontal = RemovePadding(left = true, right = true)
            @JvmStatic val all = RemovePadding(true, true, true, true)
        }

        /**
         * Builds a new Rect and leaves the input untouched; for example, horizontal applied to (4,
         * 6, 4, 6) gives (0, 6, 0, 6).
         */
        fun removePadding(richMediaPaddingInOption: Rect) = Rect().apply {
            left = resolvePadding(this@RemovePadding.left, richMediaPaddingInOption.left)
            top = resolvePadding(this@RemovePadding.top, richMediaPaddingInOption.top)
            right = resolvePadding(this@RemovePadding.right, richMediaPaddingInOption.right)
            bottom = resolvePadding(this@RemovePadding.bottom, richMediaPaddingInOption.bottom)
        }
    }
}
