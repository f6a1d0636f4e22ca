package com.naver.gfpsdk.internal.mediation.nda.raw

// WAITS (ads): VideoAdsRequest (video) is not in the build yet
// import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.omid.OmidVendor
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.SlotsType
import com.naver.gfpsdk.internal.services.personalization.shopping.PersonalizedShoppingResponse
// WAITS (ads): import com.naver.gfpsdk.mediation.NativeAssetProvider
import deferred.tasks.Task2 as Task
import imageloader.ImageRequest

/**
 * A resolved ad's lookups are keyed by resource name. Each getter returns null when no resource of
 * that kind exists under the key.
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
    // WAITS (ads): fun getVideoAdsRequest(resourceKey: String): VideoAdsRequest?
    val personalizedShoppingResponse: Task<PersonalizedShoppingResponse>?
    fun isLabelHandledByVisual(resourceKey: String): Boolean
    fun isImageHandledByVisual(resourceKey: String): Boolean
    fun isVideoHandledByVisual(resourceKey: String): Boolean
    val omidVendor: OmidVendor?

    /* WAITS (ads): NativeAssetProvider (native normal ads) is not in the build yet
    companion object {
        // Java callers reach this as a static method on ResolvedAd that takes the ad as its
        // argument.
        @JvmStatic
        fun ResolvedAd.toNativeAssetProvider(): NativeAssetProvider = object : NativeAssetProvider {
            // Every property is a getter that looks the resource up again on each read. Nothing is
            // cached, so each read reflects what the ad currently resolves for that key.
            override val title get() = getTextOfLabelResource("title")
            // The plain text and the "WithOption" variant read the same label resource. They only
            // pick different fields.
            override val titleWithOption get() = getLabelOptionOfLabelResource("title")
            override val advertiserName get() = getTextOfLabelResource("advertiser")
            override val advertiserNameWithOption get() = getLabelOptionOfLabelResource("advertiser")
            override val body get() = getTextOfLabelResource("body")
            override val bodyWithOption get() = getLabelOptionOfLabelResource("body")
            override val socialContext get() = getTextOfLabelResource("social_context")
            override val socialContextWithOption get() = getLabelOptionOfLabelResource("social_context")
            override val callToAction get() = getTextOfLabelResource("call_to_action")
            override val callToActionWithOption get() = getLabelOptionOfLabelResource("call_to_action")
            override val notice get() = getTextOfLabelResource("notice")
            override val noticeWithOption get() = getLabelOptionOfLabelResource("notice")
            override val icon get() = getImageOfImageResource("icon")
            // The main image is stored under "main_image", not "image".
            override val image get() = getImageOfImageResource("main_image")
            // This provider never supplies a style option.
            override val adStyleOption: AdStyleOption? get() = null

            // Extra keys go through the same lookups as the fixed ones. An unknown key yields
            // null, not an error.
            override fun getExtraImage(key: String) = getImageOfImageResource(key)
            override fun getExtraText(key: String) = getTextOfLabelResource(key)
            override fun getExtraTextWithOption(key: String) = getLabelOptionOfLabelResource(key)
            // This is not about whether a body resource exists. It is the visual-handling flag for
            // the "body" label.
            override val isBodyHandled get() = this@toNativeAssetProvider.isLabelHandledByVisual("body")

            // this@toNativeAssetProvider is the ResolvedAd receiver, not the anonymous provider
            // object.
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
    */
}
