package app.ui.view

import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import kotlin.math.roundToInt

/** Size helpers shared by the ad SDK's custom views (on top of [ViewExtensions]). */
interface AdViewExtensions : ViewExtensions {

    fun View.dpToPxFloat(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics())

    fun View.dpToFloat(value: Float): Float = dpToPxFloat(value)

    fun View.dpToPx(value: Float): Int = dpToPxFloat(value).roundToInt()

    fun View.dpToPixels(value: Float): Int = dpToPx(value)

    @ColorInt
    fun View.getColorCompat(@ColorRes id: Int): Int = getColorFromRes(id)

    /** The colour of a debugger tab (selected or not). */
    @ColorInt
    fun View.getTabColor(@ColorRes id: Int): Int = getColorFromRes(id)

    fun View.getStringCompat(@StringRes id: Int): String = getStringFromRes(id)
}
