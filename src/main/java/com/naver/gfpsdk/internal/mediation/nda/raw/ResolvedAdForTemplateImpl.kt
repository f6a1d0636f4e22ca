/*
 * Views one slot of a resolved ad for template rendering by pairing the wrapped ResolvedAd with a
 * slot position, a slot count and a SlotNativeTemplate. Every resource lookup and metadata
 * property is forwarded unchanged to the wrapped ad, except personalizedShoppingResponse, which is
 * always null here. The template computes the aspect-ratio case from a parent view and this
 * wrapper, and the result is stored for later reads alongside a size that callers set.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import android.util.SizeF
import android.view.ViewGroup
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplate
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.omid.OmidVendor
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import deferred.tasks.Task
import imageloader.ImageRequest

/**
 * As a data class, equals, hashCode and copy use only the four constructor values. The two cached
 * vars are left out, so copy() starts them again as null.
 */
internal data class ResolvedAdForTemplateImpl(
    private val resolvedAd: ResolvedAd,
    override val slotPosition: Int,
    override val slotCount: Int,
    override val slotNativeTemplate: SlotNativeTemplate,
) : ResolvedAdForTemplate {
    /**
     * Nothing in this class writes this field, so it stays null until a caller sets it.
     */
    override var cachedSize: SizeF? = null
    override var cachedAspectRatioCase: SlotNativeTemplateView.AspectRatioCase? = null

    /**
     * Each call asks the template again and overwrites the cache, even with null. Passing this
     * lets the template read this slot's position and count.
     */
    override fun getAspectRatioCase(parent: ViewGroup): SlotNativeTemplateView.AspectRatioCase? {
        cachedAspectRatioCase = slotNativeTemplate.getAspectRatioCase(parent, this)
        return cachedAspectRatioCase
    }

    override val slotsType: SlotsType?
        get() = resolvedAd.slotsType

    override val mediaType: NativeAsset.MediaType?
        get() = resolvedAd.mediaType

    override val omidVendor: OmidVendor?
        get() = resolvedAd.omidVendor

    /**
     * Always null for a slot, even when the wrapped ad has a response.
     */
    override val personalizedShoppingResponse: Task<PersonalizedShoppingResponse>?
        get() = null

    override fun getResolvedLabelResource(resourceKey: String): LabelResource? {
        return resolvedAd.getResolvedLabelResource(resourceKey)
    }

    override fun getResolvedImageResource(resourceKey: String): ImageResource? {
        return resolvedAd.getResolvedImageResource(resourceKey)
    }

    override fun getResolvedVideoResource(resourceKey: String): VideoResource? {
        return resolvedAd.getResolvedVideoResource(resourceKey)
    }

    override fun getResolvedMarkupResource(resourceKey: String): MarkupResource? {
        return resolvedAd.getResolvedMarkupResource(resourceKey)
    }

    override fun getResolvedPropertyResource(resourceKey: String): PropertyResource? {
        return resolvedAd.getResolvedPropertyResource(resourceKey)
    }

    override fun getResolvedTrackingResource(resourceKey: String): TrackingResource? {
        return resolvedAd.getResolvedTrackingResource(resourceKey)
    }

    override fun getLinkableResource(resourceKey: String): LinkableResource? {
        return resolvedAd.getLinkableResource(resourceKey)
    }

    override fun getImageRequest(resourceKey: String): ImageRequest? {
        return resolvedAd.getImageRequest(resourceKey)
    }

    override fun getVideoAdsRequest(resourceKey: String): VideoAdsRequest? {
        return resolvedAd.getVideoAdsRequest(resourceKey)
    }

    override fun isLabelHandledByVisual(resourceKey: String): Boolean {
        return resolvedAd.isLabelHandledByVisual(resourceKey)
    }

    override fun isImageHandledByVisual(resourceKey: String): Boolean {
        return resolvedAd.isImageHandledByVisual(resourceKey)
    }

    override fun isVideoHandledByVisual(resourceKey: String): Boolean {
        return resolvedAd.isVideoHandledByVisual(resourceKey)
    }

    /**
     * Returns the wrapped ad's whole slot list, not only this slot, so each slot can reach its
     * siblings and their positions.
     */
    override val slots: List<ResolvedAdForTemplate>
        get() = resolvedAd.slots
}
