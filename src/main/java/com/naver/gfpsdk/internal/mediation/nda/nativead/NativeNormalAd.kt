/*
 * Builds non-premium native ads from an ad-call response and manages their OMID visibility
 * tracking. The companion's first resolve runs resolveNativeAd on a background task. That method
 * checks the ad style type, turns any slots into per-slot templates, and waits for the ad
 * resolution. It then picks a media renderer and wraps everything in a NativeNormalAd driven by a
 * NativeNormalAdRenderer. A second resolve builds an ad from a single slot template with a plain
 * image renderer. On each instance, setVisibilityTracker creates the tracker,
 * startTrackingVisibility loads or updates it, invokeOmidImpression reports the impression, and
 * finishTrackingVisibility, which destroy also runs, ends and clears the tracker.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import android.view.View
import com.naver.ads.NasLogger
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ResourceIds
import com.naver.gfpsdk.internal.GfpNativeVideoOptions
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.VideoAdsRequestFactory
import com.naver.gfpsdk.internal.mediation.nda.ImageRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.NoControlOutStreamVideoRenderer
import com.naver.gfpsdk.internal.mediation.nda.OutStreamVideoRenderer
import com.naver.gfpsdk.internal.mediation.nda.VerticalTwoPartMediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplate
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplateImpl
import com.naver.gfpsdk.internal.mediation.nda.raw.ResourceFilter
import com.naver.gfpsdk.internal.mediation.nda.slots.InteractionCollectionRenderer
import com.naver.gfpsdk.internal.mediation.nda.slots.SlotsRenderer
import com.naver.gfpsdk.internal.omid.OmidVisibilityTracker
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.AdStyleSlots
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.internal.services.adcall.AdCallSlotType
import com.naver.gfpsdk.internal.services.adcall.Style
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import app.ads.core.Assertions
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAd.Companion.getResolvedAdTemplate
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAd.Companion.resolveAdForNativeNormalAd
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task

/**
 * Keeps its own reference to the renderer as normalRenderer, so impressions can be forwarded to
 * it. It also carries the icon alt text and the style from the native data's ext block.
 */
internal class NativeNormalAd(
    resolvedAd: ResolvedAd,
    resolveResult: NativeAdResolveResult,
    expireTimeMillis: Long,
    mediaAltText: String?,
    val iconAltText: String?,
    private val normalRenderer: NativeNormalAdRenderer,
    val styleInNativeData: Style?,
    override val visualKey: String?,
) : NativeAd<NativeNormalAdRenderingOptions>(
    resolvedAd = resolvedAd,
    resolveResult = resolveResult,
    expireTimeMillis = expireTimeMillis,
    mediaAltText = mediaAltText,
    renderer = normalRenderer,
    visualKey = visualKey,
) {

    /**
     * Set only by setVisibilityTracker and cleared by finishTrackingVisibility. While it is null,
     * every tracking call on this ad does nothing.
     */
    var visibilityTracker: OmidVisibilityTracker? = null

    /**
     * Ends visibility tracking before the base class tears the ad down.
     */
    override fun destroy() {
        finishTrackingVisibility()
        super.destroy()
    }

    /**
     * Clears the field after finishing, so a later setVisibilityTracker can create a fresh
     * tracker.
     */
    fun finishTrackingVisibility() {
        NasLogger.debug(LOG_TAG, "finishTrackingVisibility")
        visibilityTracker?.finishTracking()
        visibilityTracker = null
    }

    /**
     * The tracker impression is skipped when no tracker exists, but the renderer is told of the
     * impression in every case.
     */
    fun invokeOmidImpression() {
        NasLogger.debug(LOG_TAG, "invokeOmidImpression")
        visibilityTracker?.trackImpression()
        normalRenderer.onAdImpression()
    }

    /**
     * With no tracker nothing happens. An already started tracker only gets the new view and
     * obstruction set. Otherwise each obstruction is registered with its position (0, 1, ...)
     * before load(view) is called.
     */
    fun startTrackingVisibility(view: View?, obstructionViews: Set<View>) {
        NasLogger.debug(LOG_TAG, "startTrackingVisibility")
        visibilityTracker?.apply {
            if (started) {
                updateAdView(view, obstructionViews)
            } else {
                obstructionViews.forEachIndexed { index, obstructionView ->
                    addServiceObstruction(obstructionView, index)
                }
                load(view)
            }
        }
    }

    fun setVisibilityTracker() {
        runCatching {
            // A started tracker is kept as is. Only a missing or not yet started one is replaced
            // from the ad's OMID vendor. Any exception during creation is logged as a warning and
            // not rethrown.
            if (visibilityTracker == null || visibilityTracker?.started == false) {
                resolvedAd.omidVendor?.let {
                    visibilityTracker = OmidVisibilityTracker.createNativeDisplayTracker(it)
                } ?: NasLogger.debug(LOG_TAG, "Doesn't create visibility tracker(OmidVendor is null)")
            }
        }.onFailure {
            NasLogger.warn(LOG_TAG, "Failed to create visibility tracker: ${it.message}")
        }
    }

    internal companion object {
        private const val LOG_TAG = "NativeNormalAd"

        /**
         * Visual keys compared with adInfo.adStyleVisual?.key in getMediaRenderer when the ad has
         * no slots type.
         */
        internal const val IMAGE_MOTION_IMAGE2VIDEO_VISUAL_KEY = "NORMAL_VIDEO_IMAGE2MOTION"
        internal const val IMAGE_MOTION_2_3_VISUAL_KEY = "NORMAL_IMAGE_FEED_INTERACTION"
        internal const val IMAGE_LIGHTING_MOTION_VISUAL_KEY = "NORMAL_IMAGE_SHOPPING_H84_LIGHTING"

        /**
         * Entry point for ad-call resolution. The returned task yields the built ad or carries
         * whatever resolveNativeAd throws, such as a NativeAdResolveException for bad slots.
         */
        @JvmStatic
        fun resolve(
            context: Context,
            adInfo: AdInfo,
            nativeAdOptions: NativeAdOptions,
            autoPlayConfig: AutoPlayConfig,
            videoAdCommonParam: VideoAdCommonParam,
            isOpenMeasureEnabled: Boolean = false,
            omidPartnerName: String? = null,
            cancellationToken: CancellationToken? = null,
        ): Task<NativeNormalAd> {
            // All the work, including the blocking await inside resolveNativeAd, runs off the
            // calling thread.
            return DeferredTasks.asyncOnBackground(
                {
                    resolveNativeAd(
                        adInfo,
                        videoAdCommonParam,
                        nativeAdOptions,
                        isOpenMeasureEnabled,
                        omidPartnerName,
                        cancellationToken,
                        autoPlayConfig,
                        context,
                    )
                },
            )
        }

        private fun resolveNativeAd(
            adInfo: AdInfo,
            videoAdCommonParam: VideoAdCommonParam,
            nativeAdOptions: NativeAdOptions,
            isOpenMeasureEnabled: Boolean,
            omidPartnerName: String?,
            cancellationToken: CancellationToken?,
            autoPlayConfig: AutoPlayConfig,
            context: Context,
        ): NativeNormalAd {
            // Only BANNER_NATIVE and FEED_NATIVE pass. Any other style type is rejected before
            // slots or native data are read.
            val adCallSlotType = adInfo.adStyleType
            Assertions.checkArgument(
                adCallSlotType == AdCallSlotType.BANNER_NATIVE ||
                    adCallSlotType == AdCallSlotType.FEED_NATIVE,
                "Not supported ad style type. $adCallSlotType.",
            )

            val visualResourceFilter: ResourceFilter = adInfo.visualResourceFilter
            val adStyleSlots: AdStyleSlots? = adInfo.adStyleSlots
            val slotType: String? = adStyleSlots?.type

            val resolvedAdForTemplates = mutableListOf<ResolvedAdForTemplateImpl>()
            var resolvedSlotsType: SlotsType? = null
            // The same visual key is used three times: to look up the slots type, to resolve the
            // ad, and to be stored on the built ad.
            var visualKey = adInfo.adStyleVisual?.key

            if (slotType != null) {
                // An unknown type is reported as an unsupported slots type; a slot list the type's
                // validator refuses as an invalid slots response, naming the matched type.
                val slotsType = SlotsType.findByType(slotType, visualKey)
                    ?: throw NativeAdResolveException(
                        NativeAdResolveResult.NOT_PREMIUM,
                        NullPointerException("Not supported slots type. $slotType"),
                        "GFP_NOT_SUPPORTED_SLOTS_TYPE",
                    )
                resolvedSlotsType = slotsType
                if (!slotsType.slotsValidator(adInfo.slots)) {
                    throw NativeAdResolveException(
                        NativeAdResolveResult.NOT_PREMIUM,
                        IllegalStateException("Invalid slots response for $resolvedSlotsType."),
                        "GFP_INVALID_SLOTS_RESPONSE",
                    )
                }

                // The slots type's normalizer turns the raw slots into a list of ads. Each one
                // becomes a template that knows its own index and the total count. For example,
                // three ads yield indices 0, 1 and 2, each with count 3, all sharing one theme and
                // slots type.
                val ads = slotsType.slotsNormalizer(adInfo.slots)
                val adCount = ads.size
                val resolvedSlotAds = ads.mapIndexed { index, ad ->
                    ad.getResolvedAdTemplate(index, adCount, NdaUtils.getTheme(nativeAdOptions), slotsType)
                }
                resolvedAdForTemplates.addAll(resolvedSlotAds)
            }

            val nativeDataAsset: NativeData? = adInfo.nativeData
            // Autoplay and muted playback are fixed to true here. Video click tags are used unless
            // the media reports itself unclickable. A missing media or native data also counts as
            // clickable.
            val videoAdsRequestFactory = VideoAdsRequestFactory(
                adWillAutoPlay = true,
                adWillPlayMuted = true,
                videoAdCommonParam = videoAdCommonParam,
                useVideoClicksTag = nativeDataAsset?.media?.isUnclickable()?.not() ?: true,
            )

            // Native data is required from here on. The earlier line tolerated null only for the
            // click-tag flag.
            val nativeData: NativeData = Assertions.checkNotNull(adInfo.nativeData, "Native data is null.")

            // Blocks the background thread until the resolution task finishes, passing the
            // cancellation token through. Video support is always on, and the collected slot
            // templates and slots type go along. The final check rejects a null result.
            val resolvedAd: ResolvedAd = Assertions.checkNotNull(
                DeferredTasks.await(
                    nativeData.resolveAdForNativeNormalAd(
                        nativeAdOptions = nativeAdOptions,
                        imageRequestFactory = DEFAULT_IMAGE_REQUEST_FACTORY,
                        videoAdsRequestFactory = videoAdsRequestFactory,
                        resourceFilter = visualResourceFilter,
                        slotsType = resolvedSlotsType,
                        slots = resolvedAdForTemplates,
                        omidVendor = adInfo.omid,
                        supportsVideo = true,
                        visualKey = visualKey,
                        cancellationToken = cancellationToken,
                    ),
                ),
            )
            // The renderer is chosen only after resolution because every renderer is built from
            // the resolved ad.
            val mediaRenderer = getMediaRenderer(resolvedSlotsType, resolvedAd, nativeAdOptions, adInfo, autoPlayConfig)

            // A null renderer is fatal only when the options' isVisible() reports true. Otherwise
            // the ad is built without media.
            if (nativeAdOptions.isVisible() && mediaRenderer == null) {
                throw IllegalStateException("MediaRenderer is required.")
            }

            // Ads built on this path are always reported as NOT_PREMIUM.
            val resolveResult = NativeAdResolveResult.NOT_PREMIUM
            val expireTimeMillis = adInfo.expireTimeMillis
            val mediaAltText: String? = nativeData.mediaAltText
            // A null or blank icon alt text falls back to the localized native image description.
            // For example, "  " becomes null through ifBlank and then takes the resource string.
            val iconAltText: String? = nativeData.iconAltText?.let {
                it.ifBlank { null } ?: context.resources.getString(ResourceIds.StringIds.gfp__ad__native_image_ad_desc)
            } ?: context.resources.getString(ResourceIds.StringIds.gfp__ad__native_image_ad_desc)

            // No media extension renderer is used. The AI info and style come from the native
            // data's ext block and are null when that block is absent.
            return NativeNormalAd(
                resolvedAd = resolvedAd,
                resolveResult = resolveResult,
                expireTimeMillis = expireTimeMillis,
                mediaAltText = mediaAltText,
                iconAltText = iconAltText,
                normalRenderer = NativeNormalAdRenderer(
                    resolvedAd = resolvedAd,
                    adChoicesData = adInfo.getAdChoicesData(context),
                    theme = NdaUtils.getTheme(nativeAdOptions),
                    mediaRenderer = mediaRenderer,
                    mediaExtensionRenderer = null,
                    aiInfo = nativeData.ext?.ai,
                ),
                styleInNativeData = nativeData.ext?.style,
                visualKey = visualKey,
            )
        }

        /**
         * Returns null when no renderer could be built; the caller decides whether that is fatal.
         */
        internal fun getMediaRenderer(
            slotsType: SlotsType?,
            resolvedAd: ResolvedAd,
            nativeAdOptions: NativeAdOptions,
            adInfo: AdInfo,
            autoPlayConfig: AutoPlayConfig,
        ): MediaRenderer? {
            // Slot-based ads go through getSlotRenderer, which has no image fallback, so a failure
            // there yields null.
            if (slotsType != null) {
                return getSlotRenderer(slotsType, resolvedAd, nativeAdOptions, adInfo, autoPlayConfig)
            }

            val outStreamVideoRenderer = runCatching {
                val style = adInfo.adStyleVisual?.key
                // Keys not matched below, including an absent key, get the out-stream video
                // renderer. That renderer uses the video options stamped with this ad's creative
                // id.
                when (style) {
                    IMAGE_MOTION_IMAGE2VIDEO_VISUAL_KEY -> {
                        // 이미지를 비디오로 전환되는 모션, 컨트롤러X
                        NoControlOutStreamVideoRenderer(resolvedAd)
                    }
                    /* The image lighting motion (ImageRenderer.MotionType.LIGHTING) is in no file of the tree;
                       an ad of that visual key gets the out-stream renderer, else the image fallback below.
                    IMAGE_LIGHTING_MOTION_VISUAL_KEY -> {
                        // 이미지 라이팅 모션
                        ImageRenderer(
                            resolvedAd,
                            NativeNormalImageView.Factory(),
                            ImageRenderer.MotionType.LIGHTING,
                        )
                    }
                    */
                    IMAGE_MOTION_2_3_VISUAL_KEY -> {
                        // 이미지 스크롤
                        ImageRenderer(
                            resolvedAd,
                            ScrollTransformImageView.Factory(),
                        )
                    }
                    else -> {
                        OutStreamVideoRenderer(
                            resolvedAd,
                            getGfpNativeVideoOptions(adInfo, nativeAdOptions),
                            autoPlayConfig,
                        )
                    }
                }
            }.onFailure {
                NasLogger.debug(LOG_TAG, "Failed to create OutStreamVideoRenderer(${it.message}")
            }

            // If constructing whichever renderer the key chose throws, a plain image renderer is
            // tried instead. If that also throws, the result is null.
            return if (outStreamVideoRenderer.isFailure) {
                runCatching {
                    ImageRenderer(
                        resolvedAd,
                        NativeNormalImageView.Factory(),
                    )
                }.onFailure {
                    NasLogger.debug(LOG_TAG, "Failed to create ImageRenderer(${it.message}")
                }.getOrNull()
            } else {
                // On success the chosen renderer is returned unchanged.
                outStreamVideoRenderer.getOrNull()
            }
        }

        /**
         * Maps each slots type to its renderer. Construction errors are logged as warnings and
         * turned into null rather than propagated.
         */
        private fun getSlotRenderer(
            slotsType: SlotsType,
            resolvedAd: ResolvedAd,
            nativeAdOptions: NativeAdOptions,
            adInfo: AdInfo,
            autoPlayConfig: AutoPlayConfig,
        ): MediaRenderer? {
            return runCatching {
                when (slotsType) {
                    // AUTO_TRANSITION gets the interaction collection renderer.
                    // SLIDE_HORIZONTAL_ONE_LINE additionally needs the ad info and autoplay
                    // config. Every other slots type falls to the generic SlotsRenderer.
                    SlotsType.AUTO_TRANSITION -> InteractionCollectionRenderer(
                        resolvedAd,
                        nativeAdOptions,
                        slotsType,
                    )
                    SlotsType.SLIDE_HORIZONTAL_ONE_LINE -> VerticalTwoPartMediaRenderer(
                        adInfo,
                        resolvedAd,
                        nativeAdOptions,
                        autoPlayConfig,
                        slotsType,
                    )
                    else -> SlotsRenderer(resolvedAd, nativeAdOptions, slotsType)
                }
            }.onFailure {
                NasLogger.warn(LOG_TAG, "Failed to create SlotRenderer. type=$slotsType, detail=%s", it)
            }.getOrNull()
        }

        /**
         * Builds an ad for a single slot template without an ad call. It has no expiry (-1), no
         * AdChoices data, no visual key, and always an image renderer. The template's slot
         * position is passed to the renderer as its slot index.
         */
        @JvmStatic
        internal fun resolve(
            resolvedAdForTemplate: ResolvedAdForTemplate,
            nativeAdOptions: NativeAdOptions,
        ): NativeNormalAd {
            // Alt texts come from the template's "main_image" and "icon" image resources and stay
            // null when a resource is absent.
            val mediaAltText = resolvedAdForTemplate.getResolvedImageResource("main_image")?.altText
            val iconAltText = resolvedAdForTemplate.getResolvedImageResource("icon")?.altText
            return NativeNormalAd(
                resolvedAd = resolvedAdForTemplate,
                resolveResult = NativeAdResolveResult.NOT_PREMIUM,
                expireTimeMillis = -1,
                mediaAltText = mediaAltText,
                iconAltText = iconAltText,
                normalRenderer = NativeNormalAdRenderer(
                    resolvedAd = resolvedAdForTemplate,
                    adChoicesData = null,
                    theme = NdaUtils.getTheme(nativeAdOptions),
                    mediaRenderer = ImageRenderer(
                        resolvedAdForTemplate,
                        NativeNormalImageView.Factory(),
                    ),
                    mediaExtensionRenderer = null,
                    slotIndex = resolvedAdForTemplate.slotPosition,
                ),
                styleInNativeData = null,
                visualKey = null,
            )
        }

        /**
         * When QoE tracking info is present, it receives this ad's creative id. The method then
         * returns the options' own videoOptions rather than building a new options object.
         */
        internal fun getGfpNativeVideoOptions(
            adInfo: AdInfo,
            nativeAdOptions: NativeAdOptions,
        ): GfpNativeVideoOptions {
            nativeAdOptions.videoOptions.qoeTrackingInfo?.let {
                it.creativeId = adInfo.creativeId
            }
            return nativeAdOptions.videoOptions
        }
    }
}
