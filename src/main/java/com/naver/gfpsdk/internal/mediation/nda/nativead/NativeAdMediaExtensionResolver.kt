/*
 * Turns a media-extension ad payload into a ResolvedAd delivered through a Task, resolving
 * asynchronously once its images and VAST documents have loaded. It first checks that each asset
 * kind carries the keys the renderer requires, then sorts assets into text, property and tracking
 * resources right away while turning image and VAST assets, plus badges, into load requests. All
 * requests go out as one ResourceRequest, and the callback rebuilds image and video resources by
 * tag. Local tag-to-asset maps filled during request building are the state that links each loaded
 * result back to its asset.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.net.Uri
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.mediation.ImageRequestFactory
import com.naver.gfpsdk.internal.mediation.ResourceCallback
import com.naver.gfpsdk.internal.mediation.ResourceRequest
import com.naver.gfpsdk.internal.mediation.ResourceResponse
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionImageRequestFactory
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaExtensionVideoAdsRequestFactory
import com.naver.gfpsdk.internal.mediation.nda.raw.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource
import com.naver.gfpsdk.internal.mediation.nda.raw.PropertyResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAd
import com.naver.gfpsdk.internal.mediation.nda.raw.ResolvedAdImpl
import com.naver.gfpsdk.internal.mediation.nda.raw.TrackingResource
import com.naver.gfpsdk.internal.mediation.nda.raw.VideoResource
import com.naver.gfpsdk.internal.services.adcall.NativeAsset.MediaExt
import com.naver.gfpsdk.internal.services.adcall.NativeAsset.MediaExt.AssetKind
import com.naver.gfpsdk.internal.services.adcall.NativeAsset.MediaExtAsset
import com.naver.gfpsdk.mediation.NdaImage
import ads.video.LoadException
import app.ads.core.Assertions
import com.naver.gfpsdk.internal.mediation.ResourceRequest.Companion.enqueue
import deferred.tasks.CompletionSource
import deferred.tasks.Task
import imageloader.ImageRequest

internal object NativeAdMediaExtensionResolver {

    private val DEFAULT_IMAGE_REQUEST_FACTORY: ImageRequestFactory =
        NativeAd.DEFAULT_IMAGE_REQUEST_FACTORY

    /**
     * Returns true when, for every asset kind in the map, the asset keys include all keys the
     * provider requires for that kind. For example, required label keys {title, body} against
     * asset keys {title, body, extra} intersect to two keys and pass, but {title} alone leaves one
     * of two and fails. TRACKINGS require nothing, so the intersection size 0 equals 0 and they
     * always pass.
     */
    private fun isValidMediaExtension(
        requiredAssetsProvider: MediaExtensionRenderer.RequiredAssetsProvider,
        assets: Map<AssetKind, List<MediaExtAsset>>
    ): Boolean {
        return assets.all { (assetKind, assets) ->
            val keys = assets.map { it.keyValue }.toSet()
            val requiredKeys = when (assetKind) {
                AssetKind.TEXTS -> requiredAssetsProvider.requiredLabelKeys
                AssetKind.IMAGES -> requiredAssetsProvider.requiredImageKeys
                AssetKind.VASTS -> requiredAssetsProvider.requiredVideoKeys
                AssetKind.PROPERTIES -> requiredAssetsProvider.requiredProperties
                AssetKind.TRACKINGS -> emptySet<String>()
            }
            keys.intersect(requiredKeys).size == requiredKeys.size
        }
    }

    @Throws(LoadException::class)
    fun resolveAdForMediaExtensionAd(
        mediaExt: MediaExt,
        requiredAssetsProvider: MediaExtensionRenderer.RequiredAssetsProvider
    ): Task<ResolvedAd> {
        // Returned as the Task itself; it is completed or failed later from the resource callback,
        // or failed immediately if validation rejects the assets.
        val holder = CompletionSource<ResolvedAd>()

        val imageRequestList: MutableList<ImageRequest> = mutableListOf()

        // Badge requests are built before validation and their image requests are copied into
        // imageRequestList, so badges are loaded in the same batch as the asset images.
        val badgeResourceRequests: MutableList<ResourceRequest> = mutableListOf()
        badgeResourceRequests.addAll(
            mediaExt.badgesValue.mapNotNull { (key, badge) ->
                NativeAdResourceFactory.createBadgeRequest(
                    badge,
                    DEFAULT_IMAGE_REQUEST_FACTORY,
                    key
                )
            }
        )
        imageRequestList.addAll(badgeResourceRequests.flatMap { it.imageRequests })

        // On a missing required key the Task is returned already failed and no load is started.
        if (!isValidMediaExtension(requiredAssetsProvider, mediaExt.assetsValue)) {
            holder.fail(IllegalArgumentException("Required asset is missing."))
            return holder
        }

        // Insertion-ordered maps keep resources in the order the assets were encountered.
        val labelResourceMap: MutableMap<String, LabelResource> = LinkedHashMap()
        val imageResourceMap: MutableMap<String, ImageResource> = LinkedHashMap()
        val videoResourceMap: MutableMap<String, VideoResource> = LinkedHashMap()
        val propertyResourceMap: MutableMap<String, PropertyResource> = LinkedHashMap()
        val trackingResourceMap: MutableMap<String, TrackingResource> = LinkedHashMap()

        // Tag-to-asset maps record which asset each factory tag came from, so the callback can
        // attach links to the loaded image or VAST.
        val imageAssetsMap: MutableMap<String, MediaExtAsset> = LinkedHashMap()
        val vastAssetsMap: MutableMap<String, MediaExtAsset> = LinkedHashMap()
        val videoAdsRequestList: MutableList<VideoAdsRequest> = mutableListOf()

        for ((assetKind, assets) in mediaExt.assetsValue) {
            when (assetKind) {
                AssetKind.TEXTS -> assets.forEach { asset ->
                    val link = MediaExtAsset.toLink(asset) ?: mediaExt.linkValue
                    labelResourceMap[asset.keyValue] =
                        LabelResource(asset.keyValue, link, asset.value)
                }

                AssetKind.IMAGES -> {
                    for (asset in assets) {
                        // One image asset can feed several factories, such as a normal and a
                        // dark-mode variant, and a key with no factories produces no request.
                        val imageRequestFactories: List<MediaExtensionImageRequestFactory> =
                            requiredAssetsProvider.imageRequestFactoryMap[asset.keyValue] ?: listOf()

                        for (imageRequestFactory in imageRequestFactories) {
                            // The tag is recorded even when no URI is produced, so the callback
                            // still looks up an image for this tag.
                            imageAssetsMap[imageRequestFactory.tag] = asset

                            // Dark mode factories are skipped when the asset has no dark mode value
                            val uri = if (imageRequestFactory.isForDarkMode) {
                                asset.valueForDarkModeValue.takeIf(String::isNotBlank)
                            } else {
                                asset.value
                            }?.let(Uri::parse)

                            if (uri != null) {
                                imageRequestList.add(imageRequestFactory.create(uri))
                            }
                        }
                    }
                }

                AssetKind.VASTS -> {
                    for (asset in assets) {
                        // VAST assets whose key has no registered factory are skipped entirely.
                        val videoAdsRequestFactory: MediaExtensionVideoAdsRequestFactory =
                            requiredAssetsProvider.videoAdsRequestFactoryMap[asset.keyValue]
                                ?: continue
                        vastAssetsMap[videoAdsRequestFactory.tag] = asset

                        // The VAST XML is passed inline as the request source, so no VAST URL is
                        // fetched for this asset.
                        videoAdsRequestList.add(
                            videoAdsRequestFactory.create(
                                VastRequestSource.XmlSource(asset.value)
                            )
                        )

                        // The dark mode request is told apart by the "_dark" tag suffix
                        if (asset.valueForDarkModeValue.isNotBlank()) {
                            videoAdsRequestList.add(
                                videoAdsRequestFactory.create(
                                    VastRequestSource.XmlSource(asset.valueForDarkModeValue)
                                ).copy(
                                    extra = ResourceRequest.getBundleWithTag(
                                        "${videoAdsRequestFactory.tag}_dark"
                                    )
                                )
                            )
                        }
                    }
                }

                AssetKind.PROPERTIES -> assets.forEach { asset ->
                    propertyResourceMap[asset.keyValue] =
                        PropertyResource(asset.keyValue, asset.value)
                }

                AssetKind.TRACKINGS -> assets.forEach { asset ->
                    trackingResourceMap[asset.keyValue] =
                        TrackingResource(asset.keyValue, asset.trackersValue)
                }
            }
        }

        // Images and VAST requests are loaded together; the callback fires once for the whole
        // batch.
        ResourceRequest(imageRequestList, videoAdsRequestList).enqueue(
            object : ResourceCallback {
                override fun onResponse(
                    request: ResourceRequest,
                    response: ResourceResponse
                ) {
                    // Each recorded asset tag is expected to have a loaded image in the response;
                    // the dark-mode image may be absent.
                    imageAssetsMap.forEach { (tag, asset) ->
                        val image = Assertions.checkNotNull(response.getImageByTag(tag))
                        val imageDarkMode = response.getImageForDarkModeByTag(tag)
                        val link = MediaExtAsset.toLink(asset) ?: mediaExt.linkValue
                        val alt: String = mediaExt.altValue
                        imageResourceMap[tag] =
                            ImageResource(tag, link, image, imageDarkMode, alt)
                    }

                    // Remaining images belong to the badge requests
                    response.images.filterKeys { !imageAssetsMap.containsKey(it) }.forEach { (tag, imageResponse) ->
                        val badge = mediaExt.badgesValue[tag]
                        if (badge != null) {
                            imageResourceMap[tag] = ImageResource(
                                tag,
                                badge.link,
                                NdaImage(imageResponse.defaultImage, badge.width, badge.height),
                                null,
                                badge.extData?.altText?.takeIf { it.isNotBlank() }
                                    ?: mediaExt.altValue,
                                badge.extData?.styleValue
                            )
                        }
                    }

                    // Every recorded VAST tag is expected to have a loaded VAST, with the
                    // dark-mode one optional, matched to the "_dark" request built above.
                    vastAssetsMap.forEach { (tag, asset) ->
                        val vast = Assertions.checkNotNull(response.getVastByTag(tag))
                        val vastDarkMode = response.getVastForDarkModeByTag(tag)
                        val link = MediaExtAsset.toLink(asset) ?: mediaExt.linkValue
                        videoResourceMap[tag] = VideoResource(tag, link, vast, vastDarkMode)
                    }

                    // The original request lists are passed on alongside the built resource maps.
                    holder.complete(
                        ResolvedAdImpl(
                            null,
                            imageRequestList,
                            videoAdsRequestList,
                            labelResourceMap,
                            imageResourceMap,
                            videoResourceMap,
                            mutableMapOf(),
                            propertyResourceMap,
                            trackingResourceMap
                        )
                    )
                }

                // Any load failure fails the whole ad; no partial ResolvedAd is produced.
                override fun onFailure(
                    request: ResourceRequest,
                    exception: Exception
                ) {
                    holder.fail(exception)
                }
            }
        )

        return holder
    }
}
