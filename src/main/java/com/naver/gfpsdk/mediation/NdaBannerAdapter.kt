/*
 * Serves banner ads whose content is a MarkupAd resolved from the ad info. preRequestAd resolves
 * it and doRequestAd renders it with this adapter as both error and event listener. Incoming
 * events are translated into the base adapter's callbacks, and accepted impressions are reported
 * back to the MarkupAd. preRequestAd must run before doRequestAd; otherwise markupAd is null,
 * rendering is skipped and getAdSize and getAdView return null.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ads.type.DisplayType
import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdParam
import com.naver.gfpsdk.AdSize2
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.internal.EventReporter
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType.AD_CLICKED
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType.AD_MUTED
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType.MARKUP_AD_LOADED
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType.MARKUP_AD_META_CHANGED
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType.MARKUP_AD_RESIZED
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType.MARKUP_AD_UNLOADED
import com.naver.gfpsdk.internal.mediation.nda.banner.MarkupAd
import com.naver.gfpsdk.internal.mediation.nda.banner.MarkupAdRenderingOptions
import com.naver.gfpsdk.internal.omid.OmidManager
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.CreativeType
import com.naver.gfpsdk.internal.services.adcall.RenderType

/**
 * Declares this adapter for banner creatives with any of the three NDA banner render types.
 */
@Provider(
    creativeType = [CreativeType.BANNER],
    renderType = [RenderType.NDA_BANNER, RenderType.NDA_BANNER_JS, RenderType.NDA_BANNER_JS_TAG]
)
internal class NdaBannerAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: EventReporter,
    extraParameter: Bundle
) : GfpBannerAdAdapter(context, adParam, ad, eventReporter, extraParameter), AdEventListener,
    AdErrorListener {

    companion object {
        private val LOG_TAG = NdaBannerAdapter::class.java.simpleName
    }

    /**
     * Null before preRequestAd and again after destroy.
     */
    private var markupAd: MarkupAd? = null

    override fun destroy() {
        super.destroy()

        // Released after the base cleanup and nulled so later size, view and impression calls do
        // nothing.
        markupAd?.destroy()
        markupAd = null
    }

    override fun preRequestAd() {
        super.preRequestAd()

        markupAd = MarkupAd.resolve(adInfo)
    }

    override fun getAdSize(): AdSize2? = markupAd?.adSize

    override fun getAdView(): View? = markupAd?.adView

    override fun doRequestAd() {
        // OMID is activated before rendering begins.
        OmidManager.activate(context)

        markupAd?.apply {
            // Both listeners are set before render so events raised during rendering reach this
            // adapter.
            setAdErrorListener(this@NdaBannerAdapter)
            setAdEventListener(this@NdaBannerAdapter)
            render(
                context = context,
                renderingOptions = MarkupAdRenderingOptions(
                    clickHandler = getClickHandler(),
                    mraidPlacementType = DisplayType.INLINE,
                    useJsTag = RenderType.NDA_BANNER_JS_TAG.renderTypeName.equals(
                        other = ad.renderType,
                        ignoreCase = true
                    ),
                    layoutType = layoutType,
                    bannerAdOptions = bannerAdOptions
                )
            )
        }
    }

    override fun onAdError(error: GfpError) {
        NasLogger.warn(
            tag = LOG_TAG,
            message = "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            args = arrayOf(error.errorType.errorCode, error.errorSubCode, error.errorMessage)
        )
        adError(error)
    }

    /**
     * A one-pixel impression is treated as the rendered impression, which also notifies markupAd
     * when the base accepts it.
     */
    override fun onImpress1px() {
        adRenderedImpression()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        val extra = adEvent.extra

        when (adEvent.type) {
            AD_CLICKED -> adClicked()
            AD_MUTED -> adMuted()
            MARKUP_AD_LOADED -> adLoaded()
            MARKUP_AD_META_CHANGED -> adMetaChanged(extra)
            MARKUP_AD_RESIZED -> adSizeChanged()
            // An unload destroys this adapter, which also releases markupAd.
            MARKUP_AD_UNLOADED -> destroy()
            else -> {
                NasLogger.debug(
                    tag = LOG_TAG,
                    message = "other ad event ${adEvent.type.name}"
                )
            }
        }
    }

    override fun adViewableImpression(): Boolean {
        val isAdViewableImpressed = super.adViewableImpression()
        // markupAd is told only when the base accepted the viewable impression, and the same
        // result is returned to the caller.
        if (isAdViewableImpressed) {
            markupAd?.adViewableImpressed()
        }
        return isAdViewableImpressed
    }

    override fun adRenderedImpression(): Boolean {
        val isAdRenderImpressed = super.adRenderedImpression()
        if (isAdRenderImpressed) {
            markupAd?.adRenderedImpressed()
        }
        return isAdRenderImpressed
    }
}
