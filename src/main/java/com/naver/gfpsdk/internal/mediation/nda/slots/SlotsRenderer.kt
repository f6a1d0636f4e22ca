/*
 * Renders slot ads by putting a slots view built by the factory into the media view. Each render
 * removes the previous slots view, creates a new one themed from the rendering options,
 * initializes it and adds it. unrender only releases the current view, and it stays in the
 * container until the next render removes it.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.view.ViewGroup
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.SlotsType

internal class SlotsRenderer(
    resolvedAd: ResolvedAd,
    private val nativeAdOptions: NativeAdOptions,
    private val slotsType: SlotsType,
    private val slotsViewFactory: BaseSlotsView.Factory = SlotsView.Factory()
) : MediaRenderer(resolvedAd) {

    private var slotsView: BaseSlotsView? = null

    override val mediaType: MediaType
        get() = MediaType.RICH_MEDIA

    override fun unrender() {
        super.unrender()
        // The released view is neither removed nor cleared here; the next render takes it out of
        // the media view.
        slotsView?.release()
    }

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        with(renderingOptions.mediaView) {
            // Removing the old view first keeps repeated renders from stacking several slots views
            // in the media view.
            slotsView?.also { removeView(it) }
            slotsView = slotsViewFactory.create(context, renderingOptions.resolvedTheme)
            slotsView?.apply {
                // The view is initialized before it is attached to the container.
                initialize(slotsType, resolvedAd, renderingOptions.clickHandler, nativeAdOptions, callback)
                this@with.addView(this)
            }
        }
    }
}
