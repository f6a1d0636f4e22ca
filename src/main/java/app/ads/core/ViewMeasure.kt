/*
 * Measures a view by wrapping a width and height in MeasureSpecs of a chosen mode. The AT_MOST,
 * EXACTLY and UNSPECIFIED shortcuts all pass through measure, which uses the same mode for both
 * dimensions.
 */
package app.ads.core

import android.view.View
import android.view.View.MeasureSpec
import androidx.annotation.VisibleForTesting

object ViewMeasure {

  @JvmStatic
  fun measureAtMost(child: View, width: Int, height: Int) {
    measure(child, width, height, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST)
  }

  @JvmStatic
  fun measureExactly(child: View, width: Int, height: Int) {
    measure(child, width, height, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY)
  }

  @JvmStatic
  fun measureUnspecified(child: View, width: Int, height: Int) {
    measure(child, width, height, MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
  }

  @VisibleForTesting
  fun measure(
    child: View,
    width: Int,
    height: Int,
    widthMeasureSpecMode: Int,
    heightMeasureSpecMode: Int,
  ) {
    var width = width
    var height = height
    // A GONE view is always measured as 0 by 0, whatever size was asked. For example,
    // measureExactly(v, 300, 200) on a gone view builds two EXACTLY specs of size 0.
    if (child.visibility == View.GONE) {
      width = 0
      height = 0
    }

    child.measure(
      MeasureSpec.makeMeasureSpec(width, widthMeasureSpecMode),
      MeasureSpec.makeMeasureSpec(height, heightMeasureSpecMode)
    )
  }
}

/** [ViewMeasure.measureExactly] called on the child. */
fun View.measureExactly(width: Int, height: Int) = ViewMeasure.measureExactly(this, width, height)

/** [ViewMeasure.measureUnspecified] called on the child. */
fun View.measureUnspecified(width: Int, height: Int) = ViewMeasure.measureUnspecified(this, width, height)
