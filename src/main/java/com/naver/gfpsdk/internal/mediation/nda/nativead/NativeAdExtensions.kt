/*
 * Extension helpers that read fields out of ad-call AdInfo and NativeData and turn them into the
 * values the native ad code consumes. These values are ad feedback options, the ad style slots,
 * type and visual, alt texts, a resource filter and a map of themed label resources. Some getters
 * return null when data is absent, while adStyleType and nativeData fail through
 * Assertions.checkNotNull instead.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead

import android.content.Context
import app.ads.core.Assertions
import com.naver.gfpsdk.AdFeedbackOption
import com.naver.gfpsdk.ThemeSource
import com.naver.gfpsdk.internal.mediation.nda.NdaUtils
import com.naver.gfpsdk.internal.mediation.nda.raw.LabelResource
import com.naver.gfpsdk.internal.mediation.nda.raw.ResourceFilter
import com.naver.gfpsdk.internal.services.adcall.AdCallSlotType
import com.naver.gfpsdk.internal.services.adcall.AdInfo
import com.naver.gfpsdk.internal.services.adcall.AdStyleSlots
import com.naver.gfpsdk.internal.services.adcall.AdStyleVisual
import com.naver.gfpsdk.internal.services.adcall.NativeAsset
import com.naver.gfpsdk.internal.services.adcall.NativeData

/**
 * Returns OptOut when both URLs are non-blank, Privacy when only the privacy URL is, and AdMute
 * when only the mute URL is. Returns null when adChoice is absent or both URLs are blank.
 */
internal fun AdInfo.getAdChoicesData(context: Context): AdFeedbackOption? {
    val choice = adChoice
    if (choice != null) {
        val (privacyUrl, muteUrl) = choice.privacy to choice.mute
        // Pick the option variant by which of the two URLs are present
        if (privacyUrl.isNotBlank() && muteUrl.isNotBlank()) {
            return AdFeedbackOption.OptOut(privacyUrl, NdaUtils.getAdMuteFeedbacks(context, muteUrl))
        }
        if (privacyUrl.isNotBlank()) {
            return AdFeedbackOption.Privacy(privacyUrl)
        }
        if (muteUrl.isNotBlank()) {
            return AdFeedbackOption.AdMute(NdaUtils.getAdMuteFeedbacks(context, muteUrl))
        }
    }
    return null
}

@get:JvmSynthetic
internal val AdInfo.adStyleSlots: AdStyleSlots?
    inline get() = this.adStyle?.slots

@get:JvmSynthetic
internal val AdInfo.adStyleType: AdCallSlotType
    get() {
        // Fails through checkNotNull when adStyle or its type is missing, or when valueOfType does
        // not recognise the type.
        return Assertions.checkNotNull(
            AdCallSlotType.valueOfType(adStyle?.type),
            "AdStyleType is null or invalid."
        )
    }

@get:JvmSynthetic
internal val AdInfo.adStyleVisual: AdStyleVisual?
    inline get() = this.adStyle?.visual

@get:JvmSynthetic
internal val NativeData.iconAltText: String?
    get() = icon?.extData?.altText

internal fun NativeData.getLabelResources(theme: ThemeSource?): Map<String, LabelResource> {
    // The fixed labels get the keys title, body, advertiser, call_to_action and notice, and
    // extraText entries are appended with their own keys. Null labels are dropped. Because
    // associateBy keeps the last entry for each key, an extraText entry keyed "title" replaces the
    // fixed title label.
    return listOf(
        "title" to title,
        "body" to desc,
        "advertiser" to sponsor,
        "call_to_action" to cta,
        "notice" to notice
    )
        .mapNotNull { (key, label) ->
            label?.toLabelResource(
                theme = theme,
                key = key
            )
        }
        .plus(
            extraText
                .mapNotNull { (key, label) ->
                    label?.toLabelResource(
                        theme = theme,
                        key = key
                    )
                }
        )
        .associateBy {
            it.key
        }
        .toMap()
}

@get:JvmSynthetic
internal val NativeData.mediaAltText: String?
    get() = media?.extValue?.altValue

@get:JvmSynthetic
internal val AdInfo.nativeData: NativeData
    get() {
        // The name this.nativeData resolves to AdInfo's own member property, because a member wins
        // over an extension with the same name, so this getter does not recurse. A null value
        // fails the check.
        return Assertions.checkNotNull(this.nativeData, "Native data is null.")
    }

@get:JvmSynthetic
internal val AdInfo.visualResourceFilter: ResourceFilter
    get() {
        // A missing adStyle or visual passes a null key to ResourceFilter.get.
        return ResourceFilter.get(this.adStyle?.visual?.key)
    }

/**
 * Copies link, text and style from the label and attaches the given key and theme. The theme may
 * be null.
 */
private fun NativeAsset.Label.toLabelResource(
    theme: ThemeSource?,
    key: String
) = LabelResource(
    key = key,
    link = link,
    text = this.text,
    theme = theme,
    style = this.style
)
