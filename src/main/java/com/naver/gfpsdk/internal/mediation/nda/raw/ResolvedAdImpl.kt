/*
 * Holds the resolved assets of a native ad and serves them by key, withholding any label, image or
 * video resource that the ResourceFilter says the visual draws itself. Image and video requests
 * are found by the "tag" string in their extra bundle, while the other resources are plain map
 * lookups. When the API carries a shopping URL, construction starts a personalization call, and
 * its outcome completes the task exposed by personalizedShoppingResponse.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.omid.OmidVendor
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.NativeData
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import app.adcall.AdCallFactory
import deferred.tasks.TaskCompletionSource
import deferred.tasks.CancellationToken
import deferred.tasks.Task
import app.http.HttpRequest
import request.Request
import request.Response
import imageloader.ImageRequest

/**
 * With no arguments given, every map and list is empty, so every lookup returns null and the
 * filter hides nothing.
 */
internal class ResolvedAdImpl(
    override val mediaType: NativeAsset.MediaType? = null,
    private val imageRequests: List<ImageRequest> = mutableListOf(),
    private val videoAdsRequests: List<VideoAdsRequest> = mutableListOf(),
    private val resolvedLabelResources: Map<String, LabelResource> = mutableMapOf(),
    private val resolvedImageResources: Map<String, ImageResource> = mutableMapOf(),
    private val resolvedVideoResources: Map<String, VideoResource> = mutableMapOf(),
    private val resolvedMarkupResources: Map<String, MarkupResource> = mutableMapOf(),
    private val resolvedPropertyResources: Map<String, PropertyResource> = mutableMapOf(),
    private val resolvedTrackingResources: Map<String, TrackingResource> = mutableMapOf(),
    private val resourceFilter: ResourceFilter = ResourceFilter.AcceptAll,
    override val slotsType: SlotsType? = null,
    override val slots: List<ResolvedAdForTemplateImpl> = emptyList(),
    override val omidVendor: OmidVendor? = null,
    api: NativeData.Api? = null,
    cancellationToken: CancellationToken? = null,
) : ResolvedAd {

    private val shoppingRequestUrl = api?.shopping
    /**
     * Stays null when there is no shopping URL, so personalizedShoppingResponse is null then, not
     * a pending task.
     */
    private var shoppingDcs: TaskCompletionSource<PersonalizedShoppingResponse>? = null

    init {
        // Requests personalized shopping data when the API provides a URL.
        shoppingRequestUrl?.let {
            // The source is made before the call so the listener always has something to complete,
            // and it shares the call's cancellation token.
            shoppingDcs = TaskCompletionSource(cancellationToken)
            AdCallFactory.createPersonalizationCall(it, cancellationToken)
                .addListener(object : Request.RequestListener<PersonalizedShoppingResponse?> {
                    override fun onResponse(caller: Request<PersonalizedShoppingResponse?>, response: Response<PersonalizedShoppingResponse?>) {
                        // Completes the task with the response body; progress callbacks are
                        // ignored.
                        shoppingDcs?.result = response.body
                    }

                    override fun onProgress(rawRequest: HttpRequest) = Unit

                    override fun onFailure(caller: Request<PersonalizedShoppingResponse?>, exception: Exception) {
                        // A failed call completes the task with the exception, so waiters see the
                        // error rather than hanging.
                        shoppingDcs?.setException(exception)
                    }
                })
        }
    }

    override fun getImageRequest(key: String): ImageRequest? {
        // Only the first request whose "tag" equals the key is returned, in list order; a request
        // with no extra never matches.
        return imageRequests.firstOrNull { it.extra?.getString("tag") == key }
    }

    override fun getVideoAdsRequest(key: String): VideoAdsRequest? {
        return videoAdsRequests.firstOrNull { it.extra?.getString("tag") == key }
    }

    override fun getResolvedMarkupResource(key: String): MarkupResource? {
        return resolvedMarkupResources[key]
    }

    override fun getResolvedPropertyResource(key: String): PropertyResource? {
        return resolvedPropertyResources[key]
    }

    override fun getResolvedTrackingResource(key: String): TrackingResource? {
        return resolvedTrackingResources[key]
    }

    override fun getResolvedLabelResource(key: String): LabelResource? {
        // With InteractionCollection as the filter, key "body" yields null even when the map holds
        // a label for it.
        return resolvedLabelResources[key]
            ?.takeUnless { isLabelHandledByVisual(key) }
    }

    override fun getResolvedImageResource(key: String): ImageResource? {
        return resolvedImageResources[key]
            ?.takeUnless { isImageHandledByVisual(key) }
    }

    override fun getResolvedVideoResource(key: String): VideoResource? {
        return resolvedVideoResources[key]
            ?.takeUnless { isVideoHandledByVisual(key) }
    }

    /**
     * Tries label, then image, then video, so a key present in several maps returns its label
     * first, unless the filter hid it.
     */
    override fun getLinkableResource(key: String): LinkableResource? {
        return getResolvedLabelResource(key)
            ?: getResolvedImageResource(key)
            ?: getResolvedVideoResource(key)
    }

    override val personalizedShoppingResponse: Task<PersonalizedShoppingResponse>?
        get() = shoppingDcs?.task

    override fun isLabelHandledByVisual(key: String): Boolean {
        return resourceFilter.isLabelHandledByVisual(key)
    }

    override fun isImageHandledByVisual(key: String): Boolean {
        return resourceFilter.isImageHandledByVisual(key)
    }

    override fun isVideoHandledByVisual(key: String): Boolean {
        return resourceFilter.isVideoHandledByVisual(key)
    }
}
