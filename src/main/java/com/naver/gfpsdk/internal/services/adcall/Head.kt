/*
 * Holds a version and a description string, can be parcelled, and converts to JSON and back
 * through the same two keys.
 */
package com.naver.gfpsdk.internal.services.adcall

import android.os.Parcelable
import json.JsonModelParser
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Head(
    val version: String,
    val description: String
) : Parcelable {

    fun toJson(): JSONObject = JSONObject().apply {
        put(KEY_VERSION, version)
        put(KEY_DESCRIPTION, description)
    }

    companion object : JsonModelParser<Head> {

        const val KEY_VERSION = "version"
        const val KEY_DESCRIPTION = "description"

        /**
         * Returns null only for null json or when reading throws; missing keys take the optString
         * default instead of failing.
         */
        @JvmStatic
        override fun parse(json: JSONObject?) = json?.runCatching {
            return@runCatching Head(
                version = optString(KEY_VERSION),
                description = optString(KEY_DESCRIPTION)
            )
        }?.getOrNull()
    }
}
