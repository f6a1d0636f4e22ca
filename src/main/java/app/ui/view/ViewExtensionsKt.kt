/*
 * Gives views helpers to convert between dp and pixels with the view's display metrics, to fetch
 * resources through the view's context, and to place children at their measured size. Every
 * conversion reads displayMetrics(), so results follow the density of the view's own resources.
 * layoutAt sizes a child by visibleWidth and visibleHeight, which read measured sizes, so children
 * should be measured before they are placed.
 */
package app.ui.view

import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import kotlin.math.floor
import androidx.annotation.StringRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

interface ViewExtensions {

    /**
     * Floors the pixel value: 1.5 dp at density 3 is 4.5 px, which gives 4, not 5.
     */
    fun View.dpToPxInt(value: Float): Int =
        floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics())).toInt()

    fun View.dpToPxFloor(value: Float): Float =
        floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics()))

    // The Int variant below adds 0.5f so the value rounds when truncated.
    fun View.pxToDp(value: Float): Float = value / displayMetrics().density

    /**
     * Example: 11 px at density 2 is 5.5 dp, plus 0.5 is 6.0, which truncates to 6.
     */
    fun View.pxToDpInt(value: Float): Int = (pxToDp(value) + 0.5f).toInt()

    fun View.screenWidthPx(): Int = displayMetrics().widthPixels

    fun View.getStringFromRes(@StringRes id: Int): String = context.getString(id)

    @ColorInt
    fun View.getColorFromRes(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun View.getDrawableFromRes(@DrawableRes id: Int): Drawable? =
        ContextCompat.getDrawable(context, id)

    fun View.getDimensionPixels(@DimenRes id: Int): Int =
        context.resources.getDimensionPixelSize(id)

    fun View.displayMetrics(): DisplayMetrics = context.resources.displayMetrics

    /**
     * Throws if layoutParams is null or is not a MarginLayoutParams.
     */
    fun View.marginLayoutParams(): ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams

    fun View.setMarginLayoutParams(value: ViewGroup.MarginLayoutParams) {
        layoutParams = value
    }

    /**
     * An INVISIBLE view still reports its measured height; only GONE counts as zero.
     */
    fun View.visibleHeight(): Int {
        return if (visibility == View.GONE) 0 else measuredHeight
    }

    fun View.visibleWidth(): Int {
        return if (visibility == View.GONE) 0 else measuredWidth
    }

    /**
     * Right and bottom are offsets from x and y, so a GONE view gets a zero-size rectangle at (x,
     * y).
     */
    fun View.layoutAt(x: Int, y: Int) {
        layout(x, y, visibleWidth() + x, visibleHeight() + y)
    }

    // Screen width in dp.
    fun View.widthDp(): Float = pxToDp(screenWidthPx().toFloat())

    /** [layoutAt] for a child, as the template views place theirs. */
    fun setViewPosition(view: View, left: Int, top: Int) = view.layoutAt(left, top)

    /**
     * Same as setViewPosition; both delegate to layoutAt.
     */
    fun layoutChild(child: View, left: Int, top: Int) = child.layoutAt(left, top)

    @ColorInt
    fun colorFromResource(view: View, @ColorRes id: Int): Int = view.getColorFromRes(id)

    @ColorInt
    fun View.resolveColor(@ColorRes id: Int): Int = getColorFromRes(id)
}
