/*
 * Builds a native simple ad from an ad-call response on a background task. resolve first gets a
 * ResolvedAd: banner-image slots get it straight from the native data, and other slots get it
 * through a full NativeNormalAd resolve. It then picks a media renderer by slot style, may build a
 * media-extension renderer, and wraps them all in a NativeSimpleAdRenderer held by the new ad. A
 * resolve result records whether a media extension was built. Any exception is rethrown wrapped
 * with that result. getResolvedAd waits on nested tasks with DeferredTasks.await, inside the
 * background task that resolve starts.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import com.naver.ads.NasLogger
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.ImageRequestFactory
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.VideoAdsRequestFactory
import com.naver.gfpsdk.internal.mediation.nda.ImageRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionView
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.NativeSimpleTemplateRenderer
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.ReservedNativeSimpleTemplate
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.slots.SlotsRenderer
import com.naver.gfpsdk.internal.mediation.nda.slots.SmartChannelSlotsView
import com.naver.gfpsdk.internal.services.adcall.AdCallSlotType
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.AutoPlayConfig
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import app.ads.core.Assertions
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import image.decode.LimitedSizeDecoder
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeAd.Companion.resolveAdForNativeSimpleAd

/**
 * Holds one resolved native simple ad. All construction state is forwarded to NativeAd, and
 * visualKey overrides the base property.
 */
internal class NativeSimpleAd(
    resolvedAd: ResolvedAd,
    resolveResult: NativeAdResolveResult,
    timeoutDate: Long,
    mediaAltText: String?,
    renderer: NativeSimpleAdRenderer,
    override val visualKey: String?,
) : NativeAd<NativeSimpleAdRenderingOptions>(
    resolvedAd, resolveResult, timeoutDate, mediaAltText, renderer, visualKey
) {

    companion object {
        private const val LOG_TAG = "NativeSimpleAd"

        /**
         * Shared by every resolve in this process. The decoder refuses an image too large to
         * decode instead of sampling it down.
         */
        private val NS_IMAGE_REQUEST_FACTORY = ImageRequestFactory(
            2.0, LimitedSizeDecoder.LimitedSizeDecoderFactory(sampleDown = false)
        )

        /**
         * Returns a task that completes with the ad or fails with NativeAdResolveException, so
         * callers never see a raw exception from the resolve.
         */
        @JvmStatic
        fun resolve(
            context: Context,
            adInfo: AdInfo,
            nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
            autoPlayConfig: AutoPlayConfig,
            videoAdCommonParam: VideoAdCommonParam,
            bypassRuleCheck: Boolean = false,
            digitalSeatId: String? = null,
            cancellationToken: CancellationToken? = null,
        ): Task<NativeSimpleAd> = DeferredTasks.asyncOnBackground {
            // This is a var because the media-extension step updates it. The catch reports
            // whatever it holds when a failure happens, so any error before that step is reported
            // as NOT_PREMIUM.
            var resolveResult = NativeAdResolveResult.NOT_PREMIUM

            try {
                val theme = NdaUtils.getTheme(nativeSimpleAdOptions)
                // A missing nativeData aborts the resolve here, and the catch wraps that failure
                // with NOT_PREMIUM.
                val nativeData = Assertions.checkNotNull(adInfo.nativeData, "Native data is null.")
                // These options are used by both the normal-ad resolve and the slots and template
                // renderers below.
                val nativeAdOptions = NativeAdOptions.Builder()
                    .setTheme(theme)
                    .setShouldRequestMultiImages(true)
                    .build()

                // nativeAd is null only for banner-image slots. The template renderer needs it,
                // and it is checked again there.
                val (resolvedAd, nativeAd) = getResolvedAd(
                    context,
                    adInfo,
                    autoPlayConfig,
                    videoAdCommonParam,
                    nativeData,
                    nativeAdOptions,
                    bypassRuleCheck,
                    digitalSeatId,
                    cancellationToken
                )

                // The same options object goes to the slots view factory and to the outer
                // NativeSimpleAdRenderer. It takes resolveResult as it stands at this point,
                // before the media-extension step runs.
                val rendererOptions = NativeSimpleBackgroundOption(
                    ext = nativeData.ext,
                    theme = theme,
                    resolveResult = resolveResult,
                    defaultBackgroundStyle = nativeSimpleAdOptions.leftMargin,
                    darkBackgroundStyle = nativeSimpleAdOptions.rightMargin,
                )

                val nativeRefRenderer = getMediaRenderer(
                    adInfo, resolvedAd, nativeAd, nativeAdOptions, rendererOptions
                )

                // MediaExt 렌더러를 생성한다.
                // 1. media ext 데이터가 없거나 비어 있으면 null 을 반환한다.
                // 2. 실패 시 로그를 남기고, resolveResult 를 PREMIUM_BUT_FAILED 로 설정한다.
                val nativeMediaRefRenderer =
                    runCatching { getMediaExtensionRenderer(nativeData.media?.extValue, videoAdCommonParam) }
                        .onFailure { error ->
                            NasLogger.info(LOG_TAG, "Failed to resolve MediaExtensionAd(${error.message})")
                            resolveResult = NativeAdResolveResult.PREMIUM_BUT_FAILED
                        }
                        .getOrNull()
                        ?.also { resolveResult = NativeAdResolveResult.PREMIUM }

                // AdChoices data is looked up only when the media renderer is not the template
                // renderer. For templates, null is passed instead.
                val rendererAdChoicesData = if (nativeRefRenderer !is NativeSimpleTemplateRenderer) {
                    adInfo.getAdChoicesData(context)
                } else null

                val renderer = NativeSimpleAdRenderer(
                    resolvedAd = resolvedAd,
                    adChoicesData = rendererAdChoicesData,
                    theme = theme,
                    nativeRefRenderer = nativeRefRenderer,
                    nativeMediaRefRenderer = nativeMediaRefRenderer,
                    rendererOptions = rendererOptions,
                    nativeExpandableInfo = nativeData.ext?.ai,
                )

                // adInfo.expireTimeMillis becomes the timeoutDate handed to NativeAd.
                NativeSimpleAd(
                    resolvedAd,
                    resolveResult,
                    adInfo.expireTimeMillis,
                    nativeData.mediaAltText,
                    renderer,
                    adInfo.adStyleVisual?.key,
                )
            } catch (e: Exception) {
                // Every Exception, including checkNotNull failures and failed awaits, leaves as
                // NativeAdResolveException with the result reached so far. For example, if the
                // media extension failed (PREMIUM_BUT_FAILED) and getAdChoicesData then throws,
                // the exception carries PREMIUM_BUT_FAILED.
                throw NativeAdResolveException(resolveResult, e)
            }
        }

        /**
         * Returns the ResolvedAd together with the NativeNormalAd it came from. For banner-image
         * slots the second value is null. Throws if no ResolvedAd was produced.
         */
        internal fun getResolvedAd(
            context: Context,
            adInfo: AdInfo,
            autoPlayConfig: AutoPlayConfig,
            videoAdCommonParam: VideoAdCommonParam,
            nativeData: NativeData,
            nativeAdOptions: NativeAdOptions,
            bypassRuleCheck: Boolean = false,
            digitalSeatId: String? = null,
            cancellationToken: CancellationToken? = null,
        ): Pair<ResolvedAd, NativeNormalAd?> {
            val resolvedAd: ResolvedAd?
            val ad: NativeNormalAd?
            if (adInfo.adStyleType === AdCallSlotType.BANNER_IMAGE) {
                val requestFactory = VideoAdsRequestFactory(true, true, videoAdCommonParam)
                // Banner-image slots skip the normal ad resolve. They resolve images with the
                // shared size-limited factory and pass supportsVideo as false.
                resolvedAd = DeferredTasks.await(
                    nativeData.resolveAdForNativeSimpleAd(
                        NS_IMAGE_REQUEST_FACTORY,
                        requestFactory,
                        supportsVideo = false,
                        visualKey = adInfo.adStyleVisual?.key,
                        cancellationToken = cancellationToken
                    )
                )
                ad = null
            } else {
                ad = DeferredTasks.await(
                    NativeNormalAd.resolve(
                        context,
                        adInfo,
                        nativeAdOptions,
                        autoPlayConfig,
                        videoAdCommonParam,
                        bypassRuleCheck,
                        digitalSeatId,
                        cancellationToken
                    )
                )
                // A null ad from the awaited task leaves resolvedAd null, and the check below
                // turns that into an exception.
                resolvedAd = ad?.resolvedAd
            }
            return Pair(Assertions.checkNotNull(resolvedAd), ad)
        }

        /**
         * Checks in order: banner image, then horizontal slide slots, then a reserved template
         * named by the visual key. The first match wins.
         */
        internal fun getMediaRenderer(
            adInfo: AdInfo,
            resolvedAd: ResolvedAd,
            ad: NativeNormalAd?,
            nativeAdOptions: NativeAdOptions,
            rendererOptions: NativeSimpleBackgroundOption,
        ): MediaRenderer =
            when {
                adInfo.adStyleType === AdCallSlotType.BANNER_IMAGE ->
                    ImageRenderer(resolvedAd, NativeSimpleImageView.Factory())

                // A null adStyleSlots passes null to fromValue. Only a SLIDE_HORIZONTAL_1 match
                // selects the slots renderer.
                SlotsType.fromValue(adInfo.adStyleSlots?.type) === SlotsType.SLIDE_HORIZONTAL_1 ->
                    SlotsRenderer(
                        resolvedAd,
                        nativeAdOptions,
                        SlotsType.SLIDE_HORIZONTAL_1,
                        SmartChannelSlotsView.Factory(rendererOptions)
                    )

                else -> {
                    // The template branch throws if the visual key is missing or if
                    // ReservedNativeSimpleTemplate.parse does not recognise it.
                    val visualKey =
                        Assertions.checkNotNull(adInfo.adStyleVisual?.key, "Visual key is null.")
                    val template = Assertions.checkNotNull(
                        ReservedNativeSimpleTemplate.parse(visualKey),
                        "Invalid visual key: $visualKey"
                    )
                    // For non-banner styles, getResolvedAd only returns when ad was non-null, so
                    // this check holds for input from resolve.
                    NativeSimpleTemplateRenderer(
                        resolvedAd,
                        template,
                        nativeAdOptions,
                        Assertions.checkNotNull(ad, "Can't initiate NativeSimpleTemplateRenderer due to nullable NativeAd")
                    )
                }
            }

        internal fun getMediaExtensionRenderer(
            ext: NativeAsset.MediaExt?,
            videoAdCommonParam: VideoAdCommonParam
        ): MediaExtensionRenderer<out MediaExtensionView>? {
            // Returns null when ext is null or has no assets, so the caller keeps NOT_PREMIUM. If
            // create throws, the caller records PREMIUM_BUT_FAILED.
            return ext?.takeIf { it.assetsValue.isNotEmpty() }?.let {
                MediaExtensionRenderer.create(
                    mediaExtension = it,
                    videoAdCommonParam = videoAdCommonParam,
                )
            }
        }
    }
}
