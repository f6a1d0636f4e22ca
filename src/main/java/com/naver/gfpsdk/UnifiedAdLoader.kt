package com.naver.gfpsdk

import android.content.Context
import app.ads.core.ClickHandler
import com.naver.gfpsdk.internal.services.adcall.AdCallResponse

/**
 * The public ad loader the app builds (HomeAds builds it through its [Builder]): a
 * [UnifiedAdApi] set up through [Builder] with the ad kinds to load, their listeners, the ad event
 * listener and the click handler. [loadAd] starts the ad call and mediation; [destroy] releases
 * the request and drops every listener.
 */
class UnifiedAdLoader private constructor(private val adApi: UnifiedAdApi) {

    /** Hears the steps of one load of [UnifiedAdApi]: the ad call's response, a failed load, a cancelled load. */
    interface UnifiedAdCallListener {
        fun onAdCallResponse(adCallResponse: AdCallResponse)

        fun onLoadFailed()

        fun onLoadCancelled()
    }

    /** Starts loading an ad with the built request. */
    fun loadAd() {
        adApi.requestLoad(null)
    }

    /** Releases the request; no listener hears of it afterwards. */
    fun destroy() {
        adApi.destroy()
    }

    class Builder(context: Context, adParam: AdParam) {
        private val adApi = UnifiedAdApi(context, adParam)

        /** The listener of the ad's events (errors, clicks, impressions). */
        fun withAdListener(listener: AdEventListener): Builder = apply {
            adApi.setEventListener(listener)
        }

        /** Opens the ad's click-through links; returns whether one was opened. */
        fun withClickHandler(handler: (Context, Array<String>) -> Boolean): Builder = apply {
            adApi.setPolicy(object : ClickHandler {
                override fun handle(context: Context, vararg clickThroughs: String): Boolean =
                    handler(context, arrayOf(*clickThroughs))
            })
        }

        /** Requests banner ads; [listener] gets the loaded banner view, for the app to show. */
        @JvmOverloads
        fun withBannerAd(
            options: BannerOptions = BannerOptions.Builder().build(),
            listener: (BannerAdView) -> Unit,
        ): Builder = apply {
            adApi.setBannerOptions(options) { ad -> listener(ad) }
        }

        /** Requests native simple ads; [listener] gets the loaded ad. */
        @JvmOverloads
        fun withNativeSimpleAd(
            options: GfpNativeSimpleAdOptions = GfpNativeSimpleAdOptions.Builder().build(),
            listener: (BaseNativeAd) -> Unit,
        ): Builder = apply {
            adApi.setNativeSimpleOptions(options) { ad -> listener(ad) }
        }

        /** Requests native (normal) ads; [listener] gets the loaded ad, to bind into a GfpNativeAdView. */
        @JvmOverloads
        fun withNativeAd(
            options: NativeAdOptions = NativeAdOptions.Builder().build(),
            listener: (NativeAd2) -> Unit,
        ): Builder = apply {
            adApi.setNativeOptions(options) { ad -> listener(ad) }
        }

        fun build(): UnifiedAdLoader = UnifiedAdLoader(adApi)
    }
}
