/*
 * Returns the current display height in pixels, read from the root view's resources.
 */
package com.navercorp.nid.login.normal

/**
 * 액티비티의 화면 높이를 제공한다
 */
internal class ScreenHeightProvider(
    private val activity: NidLoginActivity,
) : () -> Int {
    override fun invoke(): Int = activity.binding.root.context.resources.displayMetrics.heightPixels
}
