/*
 * Wraps a VAST video ad as a full-screen interstitial or rewarded ad and shows it inside an
 * Activity. resolve runs on a background task and waits on getResolvedAd. getResolvedAd enqueues a
 * ResourceRequest and completes a TaskCompletionSource from its callback. resolve then picks the
 * full-screen type from the reward flag and media type and builds the ad with a
 * FullScreenVideoRenderer. render(Activity, ClickHandler) sets the full-screen layout, converts
 * the options for this ad's type and hands the ad to the container layer. A static registry keyed
 * by channel id holds each ad with its click handler until unregisterAd removes it, and getAdEntry
 * looks it up.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import app.ads.core.Assertions
import app.ads.core.ClickHandler
import ads.render.AdSlot
import ads.render.AdView
import ads.render.CompanionAdViewGroup2
import ads.video.LoadException
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.mediation.ResourceCallback
import com.naver.gfpsdk.internal.mediation.ResourceRequest
import com.naver.gfpsdk.internal.mediation.ResourceRequest.Companion.enqueue
import com.naver.gfpsdk.internal.mediation.ResourceResponse
import com.naver.gfpsdk.internal.mediation.VastMacrosHelper
import com.naver.gfpsdk.internal.mediation.VideoAdCommonParam
import com.naver.gfpsdk.internal.mediation.nda.AdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.BaseAd
import com.naver.gfpsdk.internal.mediation.nda.BaseAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.NdaMediaView
import com.naver.gfpsdk.internal.mediation.nda.banner.MarkupAdRenderer
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdImpl
import com.naver.gfpsdk.internal.mediation.nda.raw.VideoResource
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.InterstitialInfo
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.mediation.nda.R
import deferred.tasks.TaskCompletionSource
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The FullScreenType is fixed at construction and decides which options conversion render uses and
 * whether a markup web view is attached.
 */
internal class FullScreenAd(
    resolvedAd: ResolvedAd,
    renderer: BaseAdRenderer<out AdRenderingOptions>,
    internal val fullScreenType: FullScreenType
) : BaseAd<AdRenderingOptions>(resolvedAd) {

    /**
     * Type erasure means this cast is not checked at runtime, so the renderer must accept the
     * options that render produces for this ad's type, or a ClassCastException appears only when
     * they are used.
     */
    @Suppress("UNCHECKED_CAST")
    override val renderer: BaseAdRenderer<AdRenderingOptions> = renderer as BaseAdRenderer<AdRenderingOptions>

    /**
     * Only code in this module can set this; resolve copies its adCallId argument here, so it
     * stays null when none was passed.
     */
    var adCallId: String? = null
        internal set

    /**
     * Null when the renderer is not a FullScreenVideoRenderer, such as a markup renderer; the
     * forwarding methods below then do nothing.
     */
    internal val videoRenderer: FullScreenVideoRenderer?
        get() {
            return renderer as? FullScreenVideoRenderer
        }

    fun destroyResources() {
        videoRenderer?.destroyResources()
    }

    fun dispatchConfigurationChanged(newConfig: Configuration) {
        videoRenderer?.dispatchConfigurationChanged(newConfig)
    }

    fun onAdHidden() {
        videoRenderer?.onAdHidden()
    }

    fun onAdShown() {
        videoRenderer?.onAdShown()
    }

    /**
     * The cast throws unless the options are a FullScreenAdRenderingOptions, and the when covers
     * every FullScreenType, so a new type needs its own branch here.
     */
    override fun render(context: Context, renderingOptions: AdRenderingOptions) {
        super.render(
            context,
            when (fullScreenType) {
                FullScreenType.INTERSTITIAL_VIDEO, FullScreenType.REWARD_VIDEO -> (renderingOptions as FullScreenAdRenderingOptions).toMediaRenderingOptions()
                FullScreenType.REWARD_MARKUP -> (renderingOptions as FullScreenAdRenderingOptions).toMarkupAdRenderingOptions()
            },
        )
    }

    fun render(activity: Activity, clickHandler: ClickHandler) {
        // Precondition: the Activity must be alive; otherwise an error is reported and no view is
        // touched.
        if (activity.isDestroyed || activity.isFinishing) {
            adErrorListener?.onAdError(
                GfpError.create(
                    AdErrorType.REWARDED_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Activity is null, destroyed, or finishing",
                ),
            )
            return
        }
        // Any exception from setting the layout, view lookup, rendering or the casts is caught and
        // reported as REWARDED_RENDERING_ERROR. The Activity may then be left with a partly set-up
        // content view.
        runCatching {
            // The content view must be set first, or the findViewById lookups below return null.
            activity.setContentView(R.layout.gfp__ad__fullscreen_ad_activity)

            val adVideoView =
                activity.findViewById<NdaMediaView>(R.id.gfp__ad__fullscreen_ad_media_view)

            // Calls the render override above, which converts these options to the media or markup
            // form.
            render(activity, FullScreenAdRenderingOptions(clickHandler, adVideoView))

            // The !! throws if the layout lacks the container; the runCatching above turns that
            // into an ad error.
            val containerLayout =
                activity.findViewById<FullScreenPelnoFenOpenActionDetectLayer>(R.id.gfp__ad__fullscreen_ad_container)!!
            containerLayout.ad = this

            // Video ads render into the media view found above, while markup ads need their web
            // view container added here. resolve in this file never yields REWARD_MARKUP, so this
            // branch applies only to ads built some other way.
            if (this.fullScreenType == FullScreenType.REWARD_MARKUP) {
                containerLayout.addView(
                    (renderer as MarkupAdRenderer).adWebViewController?.adWebViewContainer,
                )
            }
        }.onFailure { exception ->
            adErrorListener?.onAdError(
                GfpError.create(
                    AdErrorType.REWARDED_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    exception.message,
                ),
            )
        }
    }

    enum class FullScreenType {
        REWARD_VIDEO,
        REWARD_MARKUP,
        INTERSTITIAL_VIDEO,
    }

    class VideoViewFactory(
        private val fullScreenType: FullScreenType,
        private val fullScreenAdOption: FullScreenAdOption,
    ) :
        AdView.AdViewFactory {
        /**
         * Only INTERSTITIAL_VIDEO gets InterstitialAdViewGroup and uses fullScreenAdOption; both
         * reward types get RewardVideoAdViewGroup.
         */
        override fun create(context: Context): AdView {
            return when (fullScreenType) {
                FullScreenType.INTERSTITIAL_VIDEO -> InterstitialAdViewGroup(context, fullScreenAdOption)
                else -> RewardVideoAdViewGroup(context)
            }
        }
    }

    /**
     * When interstitialInfo is non-null, its skip values are copied into the video request extras
     * by getVideoRequestExtraParam.
     */
    data class FullScreenAdOption(
        val isRewardAd: Boolean,
        val videoAdCommonParam: VideoAdCommonParam,
        val interstitialInfo: InterstitialInfo? = null,
    )

    class CompanionViewFactory(private val fullScreenType: FullScreenType) :
        CompanionAdViewGroup2.CompanionAdViewGroupFactory() {
        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: AdSlot,
            companion: ResolvedCompanion?,
            companionCreatives: List<ResolvedCompanion>,
        ): CompanionAdViewGroup2 {
            // Same split as VideoViewFactory: interstitial companions for INTERSTITIAL_VIDEO,
            // reward companions for both other types.
            return if (fullScreenType == FullScreenType.INTERSTITIAL_VIDEO) {
                InterstitialCompanionAdViewGroup(
                    context,
                    companionAdSlot,
                    companion,
                    companionCreatives,
                )
            } else {
                RewardVideoCompanionAdViewGroup(
                    context,
                    companionAdSlot,
                    companion,
                    companionCreatives,
                )
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, and resolve clears it before building each ad, so resolving a
         * second ad also clears it for the first.
         */
        internal val isCompanionAdLoaded = AtomicBoolean(false)

        /**
         * ConcurrentHashMap allows registration and lookup from different threads, with at most
         * one entry per channel id.
         */
        private val adRegistry: MutableMap<String, FullScreenAdEntry> = ConcurrentHashMap()

        data class FullScreenAdEntry(val fullScreenAd: FullScreenAd, val clickHandler: ClickHandler)

        @JvmStatic
        fun registerAd(channelId: String, fullScreenAd: FullScreenAd, clickHandler: ClickHandler) {
            // Replaces any earlier entry for the same channel id and keeps a strong reference to
            // the ad until unregisterAd.
            adRegistry[channelId] = FullScreenAdEntry(fullScreenAd, clickHandler)
        }

        @JvmStatic
        fun unregisterAd(channelId: String) {
            // Does nothing if the channel id is not registered.
            adRegistry.remove(channelId)
        }

        @JvmStatic
        fun resolve(adInfo: AdInfo, fullScreenAdOption: FullScreenAdOption, adCallId: String? = null): Task<FullScreenAd> {
            // DeferredTasks.await blocks this background thread until the resource load settles.
            // An exception at any step, including blank markup, fails the returned task.
            return DeferredTasks.asyncOnBackground {
                // Whitespace-only markup counts as blank after trimming and fails the task.
                val adm = Assertions.requireNotBlank(adInfo.adm.trim(), "Ad info(VAST) is blank.")

                val videoAd = Assertions.requireValue(
                    DeferredTasks.await(
                        getResolvedAd(adm, adInfo, fullScreenAdOption, adCallId),
                    ),
                )

                isCompanionAdLoaded.set(false)

                // Example: isRewardAd true with VIDEO gives REWARD_VIDEO, and false with VIDEO
                // gives INTERSTITIAL_VIDEO. Any other media type throws, which fails the task.
                val fullScreenType = when {
                    fullScreenAdOption.isRewardAd && videoAd.mediaType == NativeAsset.MediaType.VIDEO -> FullScreenType.REWARD_VIDEO
                    !fullScreenAdOption.isRewardAd && videoAd.mediaType == NativeAsset.MediaType.VIDEO -> FullScreenType.INTERSTITIAL_VIDEO
                    else -> throw IllegalArgumentException("Invalid full screen type. isRewardAd: ${fullScreenAdOption.isRewardAd}, mediaType: ${videoAd.mediaType}")
                }

                FullScreenAd(
                    videoAd,
                    FullScreenVideoRenderer(videoAd, fullScreenType, fullScreenAdOption),
                    fullScreenType,
                ).also {
                    it.adCallId = adCallId
                }
            }
        }

        @Throws(LoadException::class)
        @JvmStatic
        fun getResolvedAd(adm: String, adInfo: AdInfo, fullScreenAdOption: FullScreenAdOption, adCallId: String? = null): Task<ResolvedAd> {
            // Builds exactly one request that reads the VAST from the inline markup, not from a
            // URL. It does no work itself; the returned task settles only when the enqueued
            // callback runs.
            val videoRequests = ArrayList<VideoAdsRequest>()

            videoRequests.add(
                VideoAdsRequest(
                    source = VastRequestSource.XmlSource(adm),
                    loadVideo = true,
                    startMuted = GfpSdk.getSdkProperties().isAutoPlayEnabled,
                    featureDoNotWaitVideo = false,
                    maxRedirects = fullScreenAdOption.videoAdCommonParam.vastMaxRedirect,
                    vastLoadTimeout = adInfo.timeout.takeIf { it > 0 } ?: 5000L,
                    vastMacros = VastMacrosHelper.getOutstreamMacros(),
                    inStreamAd = false,
                    extra = getVideoRequestExtraParam(adInfo, fullScreenAdOption),
                    isRewardAd = fullScreenAdOption.isRewardAd,
                ),
            )

            val resourceRequest = ResourceRequest(videoAdsRequests = videoRequests, adCallId = adCallId)

            // The TaskCompletionSource turns the callback into a Task, and each callback path
            // settles it once, by complete or by fail.
            return TaskCompletionSource<ResolvedAd>().also { holder ->
                resourceRequest.enqueue(
                    object : ResourceCallback {
                        override fun onFailure(request: ResourceRequest, exception: Exception) {
                            holder.fail(exception)
                        }

                        override fun onResponse(
                            request: ResourceRequest,
                            response: ResourceResponse,
                        ) {
                            // Builds one VideoResource per returned VAST, keyed by its source URL,
                            // so a repeated URL overwrites the earlier entry. Every resource gets
                            // the same media link from adInfo, which is null when nativeData or
                            // media is absent.
                            val loadedSources = mutableMapOf<String, VideoResource>()
                            // A failure while building the map is rethrown as
                            // IllegalArgumentException with only its message, so the original
                            // exception type is lost.
                            runCatching {
                                response.vasts.forEach { (sourceUrl, vastBody) ->
                                    loadedSources[sourceUrl] = VideoResource(
                                        key = sourceUrl,
                                        link = adInfo.nativeData?.media?.link,
                                        resolvedVast = vastBody,
                                    )
                                }
                            }.onSuccess {
                                holder.complete(
                                    ResolvedAdImpl(
                                        NativeAsset.MediaType.VIDEO,
                                        videoAdsRequests = resourceRequest.videoAdsRequests,
                                        resolvedVideoResources = loadedSources,
                                        omidVendor = adInfo.omid,
                                    ),
                                )
                            }.onFailure { throwable ->
                                holder.fail(IllegalArgumentException(throwable.message))
                            }
                        }
                    },
                )
            }.task
        }

        /**
         * Each call builds a new Bundle, and keys are added only when their source value exists.
         */
        internal fun getVideoRequestExtraParam(adInfo: AdInfo, fullScreenAdOption: FullScreenAdOption): Bundle {
            val bundle = Bundle()

            // Reward keys are written only for reward ads that have rewardedInfo. Integer flags
            // count as true only when they equal 1.
            if (fullScreenAdOption.isRewardAd) {
                adInfo.rewardedInfo?.let { rewardedInfo ->
                    bundle.putBoolean("show_close_button", rewardedInfo.showCloseButton == 1)
                    // Seconds become milliseconds, so a rewardGrantSec of 15 is stored as 15000.
                    bundle.putLong("reward_grant", rewardedInfo.rewardGrantSec * 1000L)
                    bundle.putBoolean("prevent_leave", rewardedInfo.preventLeave == 1)

                    // When there is no s2s callback this key is left out rather than set to false.
                    if (null != rewardedInfo.s2sCallback) {
                        bundle.putBoolean("exist_reward_callback", true)
                    }
                }
            }

            // Skip values are added whenever interstitialInfo is present, whatever the reward
            // flag.
            fullScreenAdOption.interstitialInfo?.let {
                val nonNullInterstitialInfo = it
                bundle.putInt("skipAfter", nonNullInterstitialInfo.skipAfter)
                bundle.putInt("skipMin", nonNullInterstitialInfo.skipMin)
            }

            bundle.putLong("video_load_timeout", fullScreenAdOption.videoAdCommonParam.videoLoadTimeout)
            bundle.putString("tag", "main_video")
            // The privacy URL key is added only when both adChoice and its privacy value are
            // present.
            adInfo.adChoice?.privacy?.let { privacyValue ->
                bundle.putString("alternative_privacy_url", privacyValue)
            }
            return bundle
        }

        @JvmStatic
        fun getAdEntry(channelId: String): FullScreenAdEntry? {
            return adRegistry[channelId]
        }

        const val CLOSE_EVENT_ELAPSED_TIME = "elapsed_time"
    }
}
