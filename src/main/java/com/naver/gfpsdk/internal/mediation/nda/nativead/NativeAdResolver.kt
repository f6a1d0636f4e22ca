/*
 * Resolves an ad's native data into a ResolvedAd on a background thread, blocking that thread
 * until each media part is fetched. Images are loaded one after another through the image loader.
 * A video media's VAST is loaded through an enqueued resource request whose callback fills a
 * completion source that the thread awaits. The requests and resources are then packed into a
 * ResolvedAdImpl, keyed by the constants below. The options-based normal resolve only chooses the
 * theme and passes the video factory only when video is supported. The slot resolve awaits the
 * normal resolve for one slot ad and turns any failure into a NativeAdResolveException.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import app.ads.core.Assertions
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.ScaledImage
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.omid.OmidVendor
import com.naver.gfpsdk.internal.mediation.ImageRequestFactory
import com.naver.gfpsdk.internal.mediation.ResourceCallback
import com.naver.gfpsdk.internal.mediation.ResourceRequest
import com.naver.gfpsdk.internal.mediation.ResourceRequest.Companion.enqueue
import com.naver.gfpsdk.internal.mediation.ResourceResponse
import com.naver.gfpsdk.internal.mediation.VideoAdsRequestFactory
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplate
import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdForTemplateImpl
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdImpl
import com.naver.gfpsdk.internal.mediation.nda.raw.ResourceFilter
import com.naver.gfpsdk.internal.mediation.nda.raw.VideoResource
import com.naver.gfpsdk.internal.services.adcall.Ad
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import deferred.tasks.TaskCompletionSource
import deferred.tasks.CancellationToken
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import errors.ResolveException
import imageloader.ImageLoader
import imageloader.ImageRequest
import kotlin.math.roundToInt

/**
 * Turns an ad's native data into a ResolvedAd: its labels, and its main image fetched and decoded
 * (through the image request factory) before the ad is handed on, so it shows at once; a video
 * media's VAST document (its src) is parsed through the resource loader (the video ads request
 * factory) under "main_video".
 */
internal object NativeAdResolver {

    /**
     * Each key tags both a request and the resource built from it, so the two stay matched in the
     * resolved ad.
     */
    private const val MAIN_IMAGE_KEY = "main_image"
    private const val ICON_KEY = "icon"
    /**
     * loadVideo reads the parsed VAST back by this same tag, so the request key and the lookup tag
     * must stay equal.
     */
    private const val MAIN_VIDEO_KEY = "main_video"

    /**
     * Runs on a background thread. The media must be an image, or a video when [supportsVideo].
     */
    @Throws(ResolveException::class)
    fun resolveAdForNativeSimpleAd(
        nativeData: NativeData,
        imageRequestFactory: ImageRequestFactory,
        videoAdsRequestFactory: VideoAdsRequestFactory,
        supportsVideo: Boolean,
        visualKey: String?,
        cancellationToken: CancellationToken?,
    ): Task<ResolvedAd> = DeferredTasks.asyncOnBackground {
        // The simple resolve always needs a media, even though the normal resolve can do without
        // one.
        val media = Assertions.checkNotNull(nativeData.media, "Media is null.")
        // A video is taken only when video is supported. Otherwise a VIDEO media falls through to
        // the type check below and fails, e.g. with "Not supported media type: VIDEO (video:
        // false)."
        if (supportsVideo && media.mediaType == NativeAsset.MediaType.VIDEO) {
            // Blocks until the VAST is parsed, or fails with the loader's error.
            val (request, video) = loadVideo(media, nativeData, videoAdsRequestFactory, cancellationToken)
            // Returns from the background lambda, so a video ad carries no image requests or image
            // resources.
            return@asyncOnBackground ResolvedAdImpl(
                mediaType = media.mediaType,
                videoAdsRequests = listOf(request),
                resolvedLabelResources = nativeData.getLabelResources(theme = null),
                resolvedVideoResources = mapOf(MAIN_VIDEO_KEY to video),
                resourceFilter = ResourceFilter.get(visualKey),
                api = nativeData.ext?.api,
                cancellationToken = cancellationToken,
            )
        }
        // Any media other than an image, such as RICH, ends the resolve here.
        if (media.mediaType != NativeAsset.MediaType.IMAGE) {
            throw ResolveException("Not supported media type: ${media.mediaType} (video: $supportsVideo).")
        }
        val request = imageRequestFactory.create(Uri.parse(media.src), MAIN_IMAGE_KEY)
        // Blocks on the download and fails if cancellation was requested meanwhile.
        val image = loadImage(request, cancellationToken)
        // The image's click link is the media's own link, or the ad's link when the media has
        // none.
        ResolvedAdImpl(
            mediaType = media.mediaType,
            imageRequests = listOf(request),
            resolvedLabelResources = nativeData.getLabelResources(theme = null),
            resolvedImageResources = mapOf(
                MAIN_IMAGE_KEY to ImageResource(MAIN_IMAGE_KEY, media.link ?: nativeData.link, image)
            ),
            resourceFilter = ResourceFilter.get(visualKey),
            api = nativeData.ext?.api,
            cancellationToken = cancellationToken,
        )
    }

    /** The native normal resolve with the theme the ad's options name (see below). */
    @Throws(ResolveException::class)
    fun resolveAdForNativeNormalAd(
        nativeData: NativeData,
        nativeAdOptions: NativeAdOptions,
        imageRequestFactory: ImageRequestFactory,
        videoAdsRequestFactory: VideoAdsRequestFactory,
        resourceFilter: ResourceFilter,
        slotsType: SlotsType?,
        slots: List<ResolvedAdForTemplateImpl>,
        omidVendor: OmidVendor?,
        supportsVideo: Boolean,
        @Suppress("UNUSED_PARAMETER") visualKey: String?,
        cancellationToken: CancellationToken?,
    ): Task<ResolvedAd> = resolveAdForNativeNormalAd(
        nativeData, imageRequestFactory, resourceFilter, NdaUtils.getTheme(nativeAdOptions), omidVendor,
        cancellationToken, slotsType, slots, videoAdsRequestFactory.takeIf { supportsVideo },
    )

    /**
     * Runs on a background thread. Like the native simple resolve, the media must be an image, or
     * a video when a video ads request factory is given; the icon, when the ad has one, is fetched
     * too, and the labels carry the ad's theme. An ad with slots shows its slots as its media, so
     * its own media is optional.
     */
    @Throws(ResolveException::class)
    fun resolveAdForNativeNormalAd(
        nativeData: NativeData,
        imageRequestFactory: ImageRequestFactory,
        resourceFilter: ResourceFilter,
        theme: ThemeSource,
        omidVendor: OmidVendor?,
        cancellationToken: CancellationToken?,
        slotsType: SlotsType? = null,
        slots: List<ResolvedAdForTemplateImpl> = emptyList(),
        videoAdsRequestFactory: VideoAdsRequestFactory? = null,
    ): Task<ResolvedAd> = DeferredTasks.asyncOnBackground {
        // These collections fill as each part loads; they stay empty for parts the ad does not
        // have.
        val requests = mutableListOf<ImageRequest>()
        val images = mutableMapOf<String, ImageResource>()
        val videoRequests = mutableListOf<VideoAdsRequest>()
        val videos = mutableMapOf<String, VideoResource>()
        // With a slots type the media may be null; then no media is loaded and the result's media
        // type is null.
        val media = if (slotsType == null) Assertions.checkNotNull(nativeData.media, "Media is null.") else nativeData.media
        media?.let {
            // A null factory is how callers turn video off (the options overload passes it only
            // when video is supported).
            if (videoAdsRequestFactory != null && media.mediaType == NativeAsset.MediaType.VIDEO) {
                val (request, video) = loadVideo(media, nativeData, videoAdsRequestFactory, cancellationToken)
                videoRequests += request
                videos[MAIN_VIDEO_KEY] = video
                // Skips the image path, so a video media adds no image request.
                return@let
            }
            // Reached by a video when no factory is given, and by RICH media.
            if (media.mediaType != NativeAsset.MediaType.IMAGE) {
                throw ResolveException("Not supported media type: ${media.mediaType}.")
            }
            val request = imageRequestFactory.create(Uri.parse(media.src), MAIN_IMAGE_KEY)
            requests += request
            // Same link fallback as the simple resolve: media link first, then the ad's link.
            images[MAIN_IMAGE_KEY] = ImageResource(MAIN_IMAGE_KEY, media.link ?: nativeData.link, loadImage(request, cancellationToken))
        }
        // The icon is optional and is fetched after the main media, so the resolve waits for both
        // downloads in turn.
        nativeData.icon?.let { icon ->
            val request = imageRequestFactory.create(Uri.parse(icon.src), ICON_KEY)
            requests += request
            images[ICON_KEY] = ImageResource(ICON_KEY, icon.link ?: nativeData.link, loadImage(request, cancellationToken))
        }
        // The lists are handed over as built, in fetch order: main image first, icon second.
        ResolvedAdImpl(
            mediaType = media?.mediaType,
            imageRequests = requests,
            videoAdsRequests = videoRequests,
            resolvedLabelResources = nativeData.getLabelResources(theme),
            resolvedImageResources = images,
            resolvedVideoResources = videos,
            resourceFilter = resourceFilter,
            slotsType = slotsType,
            slots = slots,
            omidVendor = omidVendor,
            api = nativeData.ext?.api,
            cancellationToken = cancellationToken,
        )
    }

    /**
     * Resolves one slot of an ad with slots (on the caller's background thread): the slot ad's
     * own native data as a native normal ad, in the slot template its visual key names.
     */
    @Throws(NativeAdResolveException::class)
    fun getResolvedAdTemplate(
        ad: Ad,
        slotPosition: Int,
        slotCount: Int,
        theme: ThemeSource,
        slotsType: SlotsType?,
    ): ResolvedAdForTemplateImpl {
        // Every failure below, whether a missing field, an unknown template or a failed nested
        // resolve, becomes one exception with NOT_PREMIUM and the slots error sub type.
        try {
            val adInfo = Assertions.checkNotNull(ad.adInfo, "Slot ad info is null.")
            val visualKey = Assertions.checkNotNull(adInfo.adStyleVisual?.key, "Slot visual key is null.")
            // parse gives null for a visual key no slot template knows, so an unknown key fails
            // the slot.
            val template = Assertions.checkNotNull(SlotNativeTemplate.parse(visualKey), "Invalid slot visual key: $visualKey")
            val nativeData = Assertions.checkNotNull(adInfo.nativeData, "Slot native data is null.")
            // The nested resolve gets no cancellation token and no video factory, so a slot's
            // video media fails as an unsupported type. await blocks the caller's thread until the
            // slot's images are loaded.
            val resolvedAd = Assertions.checkNotNull(
                DeferredTasks.await(
                    resolveAdForNativeNormalAd(
                        nativeData,
                        NativeAd.DEFAULT_IMAGE_REQUEST_FACTORY,
                        adInfo.visualResourceFilter,
                        theme,
                        adInfo.omid,
                        null,
                        slotsType,
                    ),
                ),
            )
            // Keeps the slot's position and the group's slot count alongside the template for
            // laying it out.
            return ResolvedAdForTemplateImpl(resolvedAd, slotPosition, slotCount, template)
        } catch (e: Exception) {
            throw NativeAdResolveException(NativeAdResolveResult.NOT_PREMIUM, e, "GFP_INVALID_SLOTS_RESPONSE")
        }
    }

    /** Parses the video media's VAST document (its src) through the resource loader and waits for it. */
    private fun loadVideo(
        media: NativeAsset.Media,
        nativeData: NativeData,
        videoAdsRequestFactory: VideoAdsRequestFactory,
        cancellationToken: CancellationToken?,
    ): Pair<VideoAdsRequest, VideoResource> {
        // The media's src is handed over as the VAST XML source, not as a URL to fetch.
        val request = videoAdsRequestFactory.create(VastRequestSource.XmlSource(media.src), MAIN_VIDEO_KEY)
        // Tied to the cancellation token so the awaited task can end on cancellation as well as
        // through the callback.
        val holder = TaskCompletionSource<ResolvedVast>(cancellationToken)
        // The request runs through the shared resource loader; only its callback reaches the
        // completion source.
        ResourceRequest(videoAdsRequests = listOf(request)).enqueue(object : ResourceCallback {
            // Completes with whatever VAST the response holds under the video tag, which may be
            // null.
            override fun onResponse(request: ResourceRequest, response: ResourceResponse) {
                holder.complete(response.getVastByTag(MAIN_VIDEO_KEY))
            }

            // A loader failure fails the awaited task, and await surfaces it to the resolve.
            override fun onFailure(request: ResourceRequest, e: Exception) {
                holder.fail(e)
            }
        })
        // A null result, such as a response without a VAST under the tag, is turned into a
        // ResolveException.
        val vast = DeferredTasks.await(holder.task) ?: throw ResolveException("The video media has no VAST.")
        // The video's click link falls back from the media's link to the ad's link.
        return request to VideoResource(MAIN_VIDEO_KEY, media.link ?: nativeData.link, vast)
    }

    private fun loadImage(request: ImageRequest, cancellationToken: CancellationToken?): ScaledImage {
        // The download runs to the end before cancellation is looked at.
        val bitmap = ImageLoader.loadBitmap(request, 0)
        // A cancelled resolve throws here, so a cancelled ad is never built from the fetched
        // image.
        if (cancellationToken?.isCancellationRequested == true) {
            throw ResolveException("The resolve was cancelled.")
        }
        // The image is fetched at the request's density factor; on the screen it takes its size
        // at the device's density.
        val density = Resources.getSystem().displayMetrics.density
        // Width and height keep the bitmap's pixel size. The required size converts it to
        // on-screen pixels by dividing by the request's scale and multiplying by the density. For
        // example, a 300×200 bitmap at scale 2 on a density-3 screen needs 450×300.
        return ScaledImage(
            drawable = BitmapDrawable(Resources.getSystem(), bitmap),
            uri = request.uri,
            scale = request.scale,
            width = bitmap.width,
            height = bitmap.height,
            requiredWidth = (bitmap.width / request.scale * density).roundToInt(),
            requiredHeight = (bitmap.height / request.scale * density).roundToInt(),
        )
    }
}
