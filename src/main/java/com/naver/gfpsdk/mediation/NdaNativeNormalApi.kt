/*
 * Exposes a resolved NativeNormalAd through the NativeNormalApi surface used by native ad views.
 * Text, text options and images are looked up by fixed resource keys such as title, body and icon,
 * or by a key the caller gives for extras. A key with no resolved resource yields null. Ad choices
 * data and muting both depend on nativeAdOptions.isMuted(), which also drives
 * isCustomAdChoicesEnabled. Instances are built only through prepare, which reports either
 * onPrepared with the new instance or onApiError with a no-fill error.
 */
package com.naver.gfpsdk.mediation

import android.view.ViewGroup

import com.naver.ads.NasLogger
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.AdLoadStatus
import com.naver.gfpsdk.AdMuteUrl
import com.naver.gfpsdk.AdStyleOption
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.mediation.nda.StyledAdStyleOption
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeNormalAd
import com.naver.gfpsdk.internal.services.adcall.RenderType

import kotlin.jvm.JvmStatic

import app.ads.core.Assertions
import app.ads.core.ClickHandler

/**
 * The constructor is private, so every instance comes from prepare with a non-null ad.
 */
internal class NdaNativeNormalApi private constructor(
    nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
    clickHandler: ClickHandler,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    /**
     * View tracking is handed to an NdaNativeNormalAdTracker built over the same ad and click
     * handler.
     */
    override val tracker: NativeNormalAdTracker<out ViewGroup> =
        NdaNativeNormalAdTracker(nativeAdOptions, nativeNormalAd, clickHandler)

    /**
     * These helpers return null when the ad has no resolved resource for the key, so each getter
     * below gives null for an absent asset.
     */
    private fun getImageOfImageResource(key: String): ImageAsset? {
        return nativeNormalAd.getResolvedImageResource(key)?.image
    }

    private fun getLabelOptionOfLabelResource(key: String): TextAsset? {
        return nativeNormalAd.getResolvedLabelResource(key)?.labelOption
    }

    private fun getTextOfLabelResource(key: String): String? {
        return nativeNormalAd.getResolvedLabelResource(key)?.text
    }

    override val adChoicesData: AdFeedbackOption?
        get() = if (nativeAdOptions.isMuted()) {
            nativeNormalAd.adChoicesData
        } else {
            NasLogger.info(
                tag = LOG_TAG,
                message = "Custom ad choices is not enabled.",
            )
            null
        }

    /**
     * Pairs the view currently held by the options with the style carried in the ad's native data.
     */
    override fun getAdStyleOption(): AdStyleOption {
        return StyledAdStyleOption(
            nativeAdOptions.getCurrentView(),
            nativeNormalAd.styleInNativeData
        )
    }

    override fun getAdvertiserName(): String? {
        return getTextOfLabelResource("advertiser")
    }

    override fun getAdvertiserNameWithOption(): TextAsset? {
        return getLabelOptionOfLabelResource("advertiser")
    }

    override fun getBody(): String? {
        return getTextOfLabelResource("body")
    }

    override fun getBodyWithOption(): TextAsset? {
        return getLabelOptionOfLabelResource("body")
    }

    override fun getCallToAction(): String? {
        return getTextOfLabelResource("call_to_action")
    }

    override fun getCallToActionWithOption(): TextAsset? {
        return getLabelOptionOfLabelResource("call_to_action")
    }

    /**
     * Extra assets use the same resolved-resource lookup as the fixed getters, with the key
     * supplied by the caller.
     */
    override fun getExtraImage(key: String): ImageAsset? {
        return getImageOfImageResource(key)
    }

    override fun getExtraText(key: String): String? {
        return getTextOfLabelResource(key)
    }

    override fun getExtraTextWithOption(key: String): TextAsset? {
        return getLabelOptionOfLabelResource(key)
    }

    override fun getIcon(): ImageAsset? {
        return getImageOfImageResource("icon")
    }

    override val iconAltText: String?
        get() = nativeNormalAd.iconAltText

    override fun getImage(): ImageAsset? {
        return getImageOfImageResource("main_image")
    }

    override val mediaAltText: String?
        get() = nativeNormalAd.mediaAltText

    override val mediaData: MediaContent
        get() = nativeNormalAd.mediaData

    override fun getNotice(): String? {
        return getTextOfLabelResource("notice")
    }

    override fun getNoticeWithOption(): TextAsset? {
        return getLabelOptionOfLabelResource("notice")
    }

    override val renderType: RenderType
        get() = RenderType.NDA_NATIVE_NORMAL

    override fun getSocialContext(): String? {
        return getTextOfLabelResource("social_context")
    }

    override fun getSocialContextWithOption(): TextAsset? {
        return getLabelOptionOfLabelResource("social_context")
    }

    override fun getTitle(): String? {
        return getTextOfLabelResource("title")
    }

    override fun getTitleWithOption(): TextAsset? {
        return getLabelOptionOfLabelResource("title")
    }

    override val visualKey: String?
        get() = nativeNormalAd.visualKey

    override val isAdInvalidated: Boolean
        get() = nativeNormalAd.isAdInvalidated()

    /**
     * Delegates to the ad's check of whether the body label is handled by its visual.
     */
    override fun isBodyHandled(): Boolean {
        return nativeNormalAd.isLabelHandledByVisual("body")
    }

    /**
     * Uses the same isMuted() check as adChoicesData and muteAd, so all three agree.
     */
    override val isCustomAdChoicesEnabled: Boolean
        get() = nativeAdOptions.isMuted()

    override fun muteAd(feedback: AdMuteUrl) {
        // Without the isMuted() flag, the mute request is only logged and never reaches the ad.
        if (nativeAdOptions.isMuted()) {
            nativeNormalAd.muteAd(feedback)
        } else {
            NasLogger.info(
                tag = LOG_TAG,
                message = "Custom ad choices is not enabled.",
            )
        }
    }

    companion object {

        private val LOG_TAG = NdaNativeNormalApi::class.java.simpleName

        @JvmStatic
        internal fun prepare(
            nativeAdOptions: NativeAdOptions,
            ad: NativeNormalAd?,
            clickHandler: ClickHandler,
            callback: NativeNormalApi.Callback
        ) {
            // A null ad makes checkNotNull throw. Any exception from building the instance, or
            // from onPrepared itself, is caught and reported as a LOAD_NO_FILL_ERROR with sub code
            // GFP_NO_FILL and status NO_FILL.
            try {
                callback.onPrepared(
                    NdaNativeNormalApi(
                        nativeAdOptions,
                        Assertions.checkNotNull(ad, "NdaNativeAd is null."),
                        clickHandler,
                        callback
                    )
                )
            } catch (e: Exception) {
                callback.onApiError(
                    GfpError.createWithStatus(
                        AdErrorType.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        AdLoadStatus.NO_FILL
                    )
                )
            }
        }
    }
}
