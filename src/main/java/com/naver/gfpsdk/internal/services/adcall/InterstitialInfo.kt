/*
 * Holds whether an interstitial ad can be skipped plus two skip timings, can be parcelled, and
 * converts to JSON and back through three keys.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcelable
import json.JsonModelParser
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import util.BooleanConverter
import app.ads.core.NumberUtils

@Parcelize
data class InterstitialInfo(
    val adSkippAble: Boolean,
    val skipMin: Int,
    val skipAfter: Int,
) : Parcelable {

    fun toJson(): JSONObject = JSONObject().apply {
        // The flag goes through BooleanConverter rather than being put as a JSON boolean, and
        // parse reads this key back as an integer.
        put(KEY_AD_SKIPPABLE, BooleanConverter.toJsonValue(adSkippAble))
        put(KEY_SKIP_MIN, skipMin)
        put(KEY_SKIP_AFTER, skipAfter)
    }

    companion object : JsonModelParser<InterstitialInfo> {

        const val KEY_AD_SKIPPABLE = "adSkippable"
        const val KEY_SKIP_MIN = "skipMin"
        const val KEY_SKIP_AFTER = "skipAfter"

        @JvmStatic
        override fun parse(json: JSONObject?) = json?.runCatching {
            // Missing skip values default to 0 and negatives are clamped to 0, so skipMin -3 gives
            // 0 while skipAfter 7 stays 7.
            val skipMi = optInt(KEY_SKIP_MIN, 0)
            val skipAfterr = optInt(KEY_SKIP_AFTER, 0)
            return@runCatching InterstitialInfo(
                adSkippAble = NumberUtils.isPositive(optInt(KEY_AD_SKIPPABLE, 0)),
                skipMin = maxOf(0, skipMi),
                skipAfter = maxOf(0, skipAfterr),
            )
        }?.getOrNull()
    }
}
