/*
 * Builds the rich-media view for AUTO_TRANSITION slot ads and turns slot click-throughs into
 * slot-click events. createMediaView makes an InteractionCollectionMediaView, keeps it in
 * mediaView and hands it a wrapped link click handler. render and unrender pass through to that
 * stored view, so createMediaView must run before render for the view to be drawn. The wrapped
 * handler forwards every call to the base handler, and after a click-through whose extras hold an
 * Int slot index it also sends AD_SLOT_CLICKED through onAdSlotClicked.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.view.ViewGroup
import app.ads.core.Assertions
import app.ads.core.ClickHandler
import com.naver.gfpsdk.MediaType
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import annotations.ExperimentalMarker

internal class InteractionCollectionRenderer(
    resolvedAd: ResolvedAd,
    private val nativeAdOptions: NativeAdOptions,
    private val slotsType: SlotsType
) : MediaRenderer(resolvedAd) {

    init {
        // Any slots type other than AUTO_TRANSITION fails this check when the renderer is
        // constructed.
        Assertions.check(slotsType == SlotsType.AUTO_TRANSITION, "InteractionCollectionRenderer only accepts AUTO_TRANSITION slots type.")
    }

    @ExperimentalMarker
    internal var mediaView: InteractionCollectionMediaView? = null

    override fun createMediaView(context: Context): ViewGroup {
        // An earlier view is unrendered before its reference is overwritten, so a replaced view
        // does not stay rendered.
        mediaView?.also {
            it.unrender()
        }
        return InteractionCollectionMediaView(context, resolvedAd, nativeAdOptions, slotsType, prepareLinkClickHandler())
            .also {
                mediaView = it
            }
    }

    override val mediaType: MediaType
        get() = MediaType.RICH_MEDIA

    @ExperimentalMarker
    internal fun onAdSlotClicked(slotIndex: Int) {
        // With no callback set the event is dropped; the index is sent as a string, so slot 2
        // becomes "2" under "slotIndex".
        callback?.onAdEvent(
            createAdEvent(
                type = AdEvent.AdEventType.AD_SLOT_CLICKED,
                extra = mapOf("slotIndex" to slotIndex.toString())
            )
        )
    }

    /**
     * Every member delegates to the base handler unchanged except onClickThrough, which adds the
     * slot event.
     */
    override fun prepareLinkClickHandler(): AdRenderer.LinkClickHandler {
        val handler = super.prepareLinkClickHandler()
        return object : AdRenderer.LinkClickHandler {

            override val clickHandler: ClickHandler = handler.clickHandler

            override fun onClickLink(context: Context, link: NativeData.Link, extra: Map<String, Any?>) {
                handler.onClickLink(context, link, extra)
            }

            override fun onTrackingOnly(link: NativeData.Link) {
                handler.onTrackingOnly(link)
            }

            override fun onClickThrough(context: Context, link: NativeData.Link, extra: Map<String, Any?>) {
                val payload = extra
                handler.onClickThrough(context, link, payload)
                // Runs after the base click-through and only when the extras hold an Int under
                // KEY_SLOT_INDEX; a missing key or a String such as "2" returns without an event.
                onAdSlotClicked(payload[KEY_SLOT_INDEX] as? Int ?: return)
            }
        }
    }

    override fun unrender() {
        super.unrender()
        // Dropping the reference lets the next createMediaView start fresh without unrendering
        // this view a second time.
        mediaView?.unrender()
        mediaView = null
    }

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.Callback) {
        super.render(context, renderingOptions, callback)
        // If no view exists yet, or unrender has cleared it, only the base render runs.
        mediaView?.render(context, renderingOptions, callback)
    }

    companion object {
        const val KEY_SLOT_INDEX = "slot_index"
    }
}
