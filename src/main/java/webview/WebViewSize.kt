package webview

import android.content.Context
import android.util.TypedValue

/**
 * Size of an ad web view in dp, as the ad response gives it. A negative value is a layout
 * constant (MATCH_PARENT -1, WRAP_CONTENT -2) and is passed through as is.
 */
data class WebViewSize(val width: Int, val height: Int) {

    fun widthPixels(context: Context): Int = toPixels(context, width)

    fun heightPixels(context: Context): Int = toPixels(context, height)

    private fun toPixels(context: Context, dp: Int): Int {
        if (dp < 0) return dp
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics
        ).toInt()
    }
}
