/*
 * Adapts a resolved native ad, whose text, image, video, markup, property and tracking resources
 * are fetched by string key, to the NativeAssetProvider interface. The adapter maps each fixed
 * asset getter to a key such as "title" or "main_image" and reads the matching label or image
 * resource on every call, so values come from the ad as it is at that moment. Extra-asset getters
 * pass a caller's key straight through to the same lookups.
 */
package com.naver.gfpsdk.internal.mediation.nda.raw

import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.omid.OmidVendor
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
import com.naver.gfpsdk.mediation.NativeAssetProvider
import deferred.tasks.Task
import imageloader.ImageRequest

/**
 * Every lookup returns a nullable typed resource, so callers must be ready for a key with no
 * resource behind it.
 */
internal interface ResolvedAd {
    val slotsType: SlotsType?
    val mediaType: NativeAsset.MediaType?
    val slots: List<ResolvedAdForTemplate>

    fun getResolvedLabelResource(resourceKey: String): LabelResource?
    fun getResolvedImageResource(resourceKey: String): ImageResource?
    fun getResolvedVideoResource(resourceKey: String): VideoResource?
    fun getResolvedMarkupResource(resourceKey: String): MarkupResource?
    fun getResolvedPropertyResource(resourceKey: String): PropertyResource?
    fun getResolvedTrackingResource(resourceKey: String): TrackingResource?
    fun getLinkableResource(resourceKey: String): LinkableResource?
    fun getImageRequest(resourceKey: String): ImageRequest?
    fun getVideoAdsRequest(resourceKey: String): VideoAdsRequest?
    val personalizedShoppingResponse: Task<PersonalizedShoppingResponse>?
    fun isLabelHandledByVisual(resourceKey: String): Boolean
    fun isImageHandledByVisual(resourceKey: String): Boolean
    fun isVideoHandledByVisual(resourceKey: String): Boolean
    val omidVendor: OmidVendor?

    companion object {
        // Lets Java code call the extension as a static method that takes the ResolvedAd as its
        // first argument.
        @JvmStatic
        fun ResolvedAd.toNativeAssetProvider(): NativeAssetProvider = object : NativeAssetProvider {
            override fun getTitle() = getTextOfLabelResource("title")
            override fun getTitleWithOption() = getLabelOptionOfLabelResource("title")
            override fun getAdvertiserName() = getTextOfLabelResource("advertiser")
            override fun getAdvertiserNameWithOption() = getLabelOptionOfLabelResource("advertiser")
            override fun getBody() = getTextOfLabelResource("body")
            override fun getBodyWithOption() = getLabelOptionOfLabelResource("body")
            override fun getSocialContext() = getTextOfLabelResource("social_context")
            override fun getSocialContextWithOption() = getLabelOptionOfLabelResource("social_context")
            override fun getCallToAction() = getTextOfLabelResource("call_to_action")
            override fun getCallToActionWithOption() = getLabelOptionOfLabelResource("call_to_action")
            override fun getNotice() = getTextOfLabelResource("notice")
            override fun getNoticeWithOption() = getLabelOptionOfLabelResource("notice")
            override fun getIcon() = getImageOfImageResource("icon")
            override fun getImage() = getImageOfImageResource("main_image")
            // No style option is ever supplied from resources, whatever the ad holds.
            override fun getAdStyleOption(): AdStyleOption? = null

            // Keys are not checked against the fixed ones, so getExtraImage("icon") returns the
            // same asset as getIcon().
            override fun getExtraImage(key: String) = getImageOfImageResource(key)
            override fun getExtraText(key: String) = getTextOfLabelResource(key)
            override fun getExtraTextWithOption(key: String) = getLabelOptionOfLabelResource(key)
            // The labelled receiver is needed because a bare call inside the anonymous object
            // would look for the method on NativeAssetProvider, not on the ResolvedAd.
            override fun isBodyHandled() = this@toNativeAssetProvider.isLabelHandledByVisual("body")

            // Returns null when the key has no label resource, and also when that resource's text
            // is null.
            private fun getTextOfLabelResource(key: String): String? {
                return this@toNativeAssetProvider.getResolvedLabelResource(key)?.text
            }

            private fun getImageOfImageResource(key: String): ImageAsset? {
                return this@toNativeAssetProvider.getResolvedImageResource(key)?.image
            }

            private fun getLabelOptionOfLabelResource(key: String): TextAsset? {
                return this@toNativeAssetProvider.getResolvedLabelResource(key)?.labelOption
            }
        }
    }
}
