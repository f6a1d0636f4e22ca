/*
 * Wraps a resolved native ad together with the renderer that draws it, and tracks whether the ad
 * has gone stale before it is rendered. The companion's functions hand raw ad data to
 * NativeAdResolver or NativeAdMediaExtensionResolver and return a Task that completes with a
 * ResolvedAd. On construction the ad subscribes to any pending personalized shopping response and
 * passes it to the renderer once it arrives. The resolved timestamp starts at construction time,
 * and render replaces it with Long.MAX_VALUE so that isAdInvalidated stops reporting expiry once
 * the ad has been shown.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import annotations.ResolverApi
import app.ads.core.Assertions
import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.AdMuteUrl
import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.GfpMediaDataImpl
import com.naver.gfpsdk.internal.mediation.ImageRequestFactory
import com.naver.gfpsdk.internal.mediation.VideoAdsRequestFactory
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseAd
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderer
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplateImpl
import com.naver.gfpsdk.internal.mediation.nda.raw.ResourceFilter
import com.naver.gfpsdk.internal.omid.OmidVendor
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import deferred.tasks.CancellationToken
import deferred.tasks.Task
import deferred.tasks.whenComplete
import errors.ResolveException
import kotlin.jvm.JvmStatic

/**
 * An expireTimeMillis of zero or less turns the expiry check off; see isAdInvalidated.
 */
internal abstract class NativeAd<TRenderingOptions : NativeAdRenderingOptions>(
    val resolvedAd: ResolvedAd,
    val resolveResult: NativeAdResolveResult,
    private val expireTimeMillis: Long,
    val mediaAltText: String?,
    renderer: NativeAdRenderer<TRenderingOptions>,
    open val visualKey: String?,
) : BaseAd<TRenderingOptions>(resolvedAd) {
    companion object {
        private val LOG_TAG: String = NativeAd::class.java.simpleName

        val DEFAULT_IMAGE_REQUEST_FACTORY = ImageRequestFactory(2.0)

        @Throws(NativeAdResolveException::class)
        internal fun Ad.getResolvedAdTemplate(
            templateWidth: Int,
            templateHeight: Int,
            theme: ThemeSource,
            slotsType: SlotsType? = null
        ): ResolvedAdForTemplateImpl {
            // Passes everything to NativeAdResolver unchanged; slotsType defaults to null when the
            // caller has no slot type.
            return NativeAdResolver.getResolvedAdTemplate(this, templateWidth, templateHeight, theme, slotsType)
        }

        @JvmStatic
        @ResolverApi
        @Throws(ResolveException::class)
        fun NativeAsset.MediaExt.resolveAdForMediaExtensionAd(
            requiredAssetsProvider: MediaExtensionRenderer.RequiredAssetsProvider
        ): Task<ResolvedAd> {
            // Passes the receiver asset to NativeAdMediaExtensionResolver; the result arrives
            // later through the returned Task rather than on return.
            return NativeAdMediaExtensionResolver.resolveAdForMediaExtensionAd(this, requiredAssetsProvider)
        }

        @JvmStatic
        @Throws(ResolveException::class)
        fun NativeData.resolveAdForNativeNormalAd(
            nativeAdOptions: NativeAdOptions,
            imageRequestFactory: ImageRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestFactory,
            resourceFilter: ResourceFilter,
            slotsType: SlotsType?,
            slots: List<ResolvedAdForTemplateImpl>,
            omidVendor: OmidVendor?,
            supportsVideo: Boolean,
            visualKey: String? = null,
            cancellationToken: CancellationToken? = null
        ): Task<ResolvedAd> {
            // Passes every argument through unchanged and in the same order. Any cancellation
            // through the optional token is handled inside NativeAdResolver.
            return NativeAdResolver.resolveAdForNativeNormalAd(
                this,
                nativeAdOptions,
                imageRequestFactory,
                videoAdsRequestFactory,
                resourceFilter,
                slotsType,
                slots,
                omidVendor,
                supportsVideo,
                visualKey,
                cancellationToken
            )
        }

        @JvmStatic
        @Throws(ResolveException::class)
        fun NativeData.resolveAdForNativeSimpleAd(
            imageRequestFactory: ImageRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestFactory,
            supportsVideo: Boolean,
            visualKey: String? = null,
            cancellationToken: CancellationToken? = null
        ): Task<ResolvedAd> {
            // The simple variant takes no NativeAdOptions, resource filter or slots. It takes only
            // the two factories, the video support flag, and the optional visual key and token.
            return NativeAdResolver.resolveAdForNativeSimpleAd(
                this,
                imageRequestFactory,
                videoAdsRequestFactory,
                supportsVideo,
                visualKey,
                cancellationToken
            )
        }
    }

    private val nativeRenderer: NativeAdRenderer<TRenderingOptions> = renderer

    /**
     * The expiry window counts from when this object is created. Long.MAX_VALUE is reserved as the
     * marker for an ad that has been rendered.
     */
    private var resolvedTimeMillis: Long = System.currentTimeMillis()

    /**
     * Set only inside the init callback. It stays null if the resolved ad carries no shopping
     * response or if loading it fails.
     */
    private var personalizedShoppingResponse: PersonalizedShoppingResponse? = null

    init {
        // The callback may run well after construction. A null result or a result of the wrong
        // type throws inside the try block and is only logged, so the ad stays usable without the
        // response and the renderer is simply not notified.
        resolvedAd.personalizedShoppingResponse?.whenComplete { deferred ->
            try {
                val response = Assertions.requireNotNull(deferred.result) as PersonalizedShoppingResponse
                this.personalizedShoppingResponse = response
                nativeRenderer.onPersonalizedShoppingResponse(response)
            } catch (e: Throwable) {
                NasLogger.warn(
                    LOG_TAG,
                    "Failed to load personalized shopping response: %s",
                    e
                )
            }
        }
    }

    internal val adChoicesData: AdFeedbackOption?
        get() = nativeRenderer.adChoicesData

    /**
     * A new GfpMediaDataImpl is built on every read from the renderer's current values, so two
     * reads may return different instances.
     */
    internal val mediaData: MediaContent
        get() = GfpMediaDataImpl(
            nativeRenderer.mediaType,
            nativeRenderer.aspectRatio,
            nativeRenderer.videoController,
            nativeRenderer.adExtraData
        )

    override val renderer: AdRenderer<TRenderingOptions>
        get() = nativeRenderer

    internal fun isAdInvalidated(): Boolean {
        // Example: with expireTimeMillis 3600000 and creation at time T, a check at T+3600001
        // before rendering returns true. After render, resolvedTimeMillis is Long.MAX_VALUE, so
        // the result is false. With expireTimeMillis 0 it is always false.
        return this.expireTimeMillis > 0 &&
            this.resolvedTimeMillis != Long.MAX_VALUE &&
            System.currentTimeMillis() - this.resolvedTimeMillis > this.expireTimeMillis
    }

    internal fun muteAd(feedback: AdMuteUrl) {
        nativeRenderer.onAdMuted(feedback)
    }

    fun unrender() {
        // Goes through the overridden renderer property, which returns the same nativeRenderer.
        renderer.unrender()
    }

    override fun render(
        context: Context,
        renderingOptions: TRenderingOptions
    ) {
        // Set before super.render so the ad counts as rendered, and is never invalidated, from
        // this point on, even if the rendering call throws.
        this.resolvedTimeMillis = Long.MAX_VALUE
        super.render(context, renderingOptions)
    }
}
