/*
 * Declares the contract a native ad renderer fulfils: render draws an ad with a context, options
 * and a callback, unrender undoes it, and the on* hooks report impressions, clicks, mutes, media
 * failures and errors. Callback merges the error, ad-event and expandable-event listeners into one
 * type, and LinkClickHandler covers link clicks, where a click-through URL of "#" marks a link as
 * tracking-only.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

import app.ads.core.ClickHandler
import app.ads.core.CollectionUtils

import com.naver.gfpsdk.ExpandableAdEvent
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.services.adcall.NativeData

internal interface AdRenderer<TRenderingOptions : AdRenderingOptions> {

    val clickHandler: ClickHandler

    fun render(context: Context, renderingOptions: TRenderingOptions, callback: Callback)

    fun unrender()

    fun onAdImpression()

    fun onPrivacyClicked()

    fun onAdClicked()

    fun onAdMuted()

    fun onLazyRenderMediaFailed()

    fun onAdError(error: GfpError)

    interface Callback : AdErrorListener, AdEvent.AdEventListener, ExpandableAdEvent.Listener

    interface LinkClickHandler {

        val clickHandler: ClickHandler

        fun onClickLink(context: Context, link: NativeData.Link, extra: Map<String, Any?> = emptyMap())

        fun onClickThrough(context: Context, link: NativeData.Link, extra: Map<String, Any?> = emptyMap())

        fun onTrackingOnly(link: NativeData.Link)

        companion object {
            const val CLICK_THROUGH_TRACKING_ONLY = "#"
        }
    }
}

/**
 * True when curl is exactly "#" or when CollectionUtils.nonBlankOf(curl, furl) returns a non-empty
 * result.
 */
internal fun NativeData.Link.isClickable(): Boolean {
    return curl == AdRenderer.LinkClickHandler.CLICK_THROUGH_TRACKING_ONLY ||
        CollectionUtils.nonBlankOf(curl, furl).isNotEmpty()
}
