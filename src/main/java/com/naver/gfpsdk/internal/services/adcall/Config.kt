/*
 * Groups an SDK-init update time in milliseconds with optional viewable impression and auto-play
 * settings, can be parcelled, and converts to JSON and back by handing each nested object to its
 * own toJson or parse.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcelable
import json.JsonModelParser
import kotlinx.parcelize.Parcelize
import androidx.annotation.VisibleForTesting
import org.json.JSONObject

@Parcelize
data class Config(
    val sdkInitLastUpdateMillis: Long,
    val viewableImpConfig: ViewableImpConfig?,
    val autoPlayConfig: AutoPlayConfig?,
) : Parcelable {

    fun toJson(): JSONObject = JSONObject().apply {
        put(KEY_SDK_INIT_LAST_UPDATE_MILLIS, sdkInitLastUpdateMillis)
        // A null nested config makes JSONObject.put drop the key, so the output omits it instead
        // of writing a JSON null.
        put(KEY_IMP, viewableImpConfig?.toJson())
        put(KEY_AUTO_PLAY, autoPlayConfig?.toJson())
    }

    companion object : JsonModelParser<Config> {

        @VisibleForTesting
        const val KEY_SDK_INIT_LAST_UPDATE_MILLIS = "sdkInitLastUpdateMillis"
        @VisibleForTesting
        const val KEY_IMP = "imp"
        @VisibleForTesting
        const val KEY_AUTO_PLAY = "autoPlay"

        /**
         * Returns null for null json or when reading throws; a missing time becomes 0, and a
         * missing auto-play object leaves autoPlayConfig null rather than failing the whole
         * Config.
         */
        override fun parse(json: JSONObject?) = json?.runCatching {
            return@runCatching Config(
                sdkInitLastUpdateMillis = optLong(KEY_SDK_INIT_LAST_UPDATE_MILLIS),
                viewableImpConfig = ViewableImpConfig.parse(optJSONObject(KEY_IMP)),
                autoPlayConfig = AutoPlayConfig.parse(optJSONObject(KEY_AUTO_PLAY)),
            )
        }?.getOrNull()
    }
}
