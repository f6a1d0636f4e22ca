/*
 * Exposes a resolved NativeSimpleAd through the NativeSimpleApi surface. Instances are built only
 * by prepare. It checks the ad for null and constructs the API with a tracker bound to the same
 * ad, options and click handler. It then returns the API through the callback, and every asset
 * getter reads straight from the wrapped ad.
 */
package com.naver.gfpsdk.mediation

import app.ads.core.Assertions
import app.ads.core.ClickHandler
import com.naver.gfpsdk.AdErrorType
import com.naver.gfpsdk.AdLoadStatus
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpNativeSimpleAdOptions
import com.naver.gfpsdk.ImageAsset
import com.naver.gfpsdk.MediaContent
import com.naver.gfpsdk.TextAsset
import com.naver.gfpsdk.internal.mediation.nda.nativead.NativeSimpleAd

internal class NdaNativeSimpleApi private constructor(
    nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
    private val nativeSimpleAd: NativeSimpleAd,
    clickHandler: ClickHandler,
    callback: NativeSimpleApi.Callback
) : NativeSimpleApi(
    nativeSimpleAdOptions,
    callback
) {
    /**
     * Created once per instance and returned by every getTracker call.
     */
    private val tracker = NdaNativeSimpleAdTracker(nativeSimpleAdOptions, nativeSimpleAd, clickHandler)

    override fun getTracker(): NativeSimpleAdTracker = tracker

    override fun isAdInvalidated(): Boolean {
        return nativeSimpleAd.isAdInvalidated()
    }

    override fun getMediaAltText(): String? = nativeSimpleAd.mediaAltText

    override fun getVisualKey(): String? = nativeSimpleAd.visualKey

    override fun getMediaData(): MediaContent = nativeSimpleAd.mediaData

    override fun getImage(): ImageAsset? {
        // The main image uses the fixed key "main_image", and getExtraImage looks up any other key
        // the same way; both give null when no image resource resolved for the key.
        return nativeSimpleAd.getResolvedImageResource("main_image")?.image
    }

    override fun getExtraImage(key: String): ImageAsset? {
        return nativeSimpleAd.getResolvedImageResource(key)?.image
    }

    override fun getExtraText(key: String): String? {
        return nativeSimpleAd.getResolvedLabelResource(key)?.text
    }

    /**
     * Reads the same label resource as getExtraText but returns its option object rather than the
     * plain text.
     */
    override fun getExtraTextWithOption(key: String): TextAsset? {
        return nativeSimpleAd.getResolvedLabelResource(key)?.labelOption
    }

    companion object {
        internal fun prepare(
            nativeSimpleAdOptions: GfpNativeSimpleAdOptions,
            ad: NativeSimpleAd?,
            clickHandler: ClickHandler,
            callback: NativeSimpleApi.Callback
        ) {
            // Any exception here, including a null ad or one thrown inside onPrepared, is reported
            // as a no-fill error instead of propagating to the caller.
            try {
                val safeAd = Assertions.checkNotNull(ad, "NdaNativeSimpleAd is null.")
                val api = NdaNativeSimpleApi(nativeSimpleAdOptions, safeAd, clickHandler, callback)
                callback.onPrepared(api)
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
