package animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Written from its callers (the video ad control views): the interpolator their control buttons
 * fade out with.
 */
object Interpolators {
    @JvmField
    val FADE: Interpolator = LinearInterpolator()
}
