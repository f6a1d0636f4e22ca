/*
 * Wraps a frame layout around one centered, wrap-sized inner container and keeps that container as
 * the topmost child. Each added view, and each other child brought to front, is followed by
 * raising the container again. Clearing all views puts the container back, and removeView leaves
 * it in place.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class AdChoicesLayout @JvmOverloads internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    @get:JvmName(name = "isPlaceInAdViewCorner")
    var placeInAdViewCorner = false
    val adChoicesContainer: FrameLayout = FrameLayout(context, attrs, defStyleAttr).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    init {
        addView(adChoicesContainer)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // This runs after every add, so views added later never cover the container.
        super.bringChildToFront(adChoicesContainer)
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        // This is skipped for the container itself, since the first call already raised it.
        if (adChoicesContainer != child) {
            super.bringChildToFront(adChoicesContainer)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Without this step, a clear would drop the container for good.
        super.addView(adChoicesContainer)
    }

    override fun removeView(view: View?) {
        if (adChoicesContainer != view) {
            super.removeView(view)
        }
    }

    interface AdChoicesListener {
        fun onPrivacyClicked(url: String)
        fun onAdMuted(adMuteUrl: AdMuteUrl)
    }
}
