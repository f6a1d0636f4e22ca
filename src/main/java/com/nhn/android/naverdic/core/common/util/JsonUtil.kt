/*
 * Shares one lenient Json instance and wraps decoding and encoding so that failures turn into
 * fallback values instead of exceptions.
 */
package com.nhn.android.naverdic.core.common.util

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Unknown object keys are skipped instead of rejected.
 */
val JSON = Json {
    ignoreUnknownKeys = true
}


fun parseStringSet(jsonString: String): Set<String> {
    return try {
        JSON.decodeFromString(
            SetSerializer(String.serializer()),
            jsonString
        )
    } catch (e: Exception) {
        // Malformed JSON or a non-string element yields an empty set. Duplicates in the array
        // collapse into one entry.
        emptySet()
    }
}

fun stringSetToJson(stringSet: Set<String>): String {
    return try {
        JSON.encodeToString(
            SetSerializer(String.serializer()),
            stringSet
        )
    } catch (e: Exception) {
        "[]"
    }
}

inline fun <reified T> parseJson(jsonString: String): T? {
    return try {
        JSON.decodeFromString(jsonString)
    } catch (e: Exception) {
        // Any decoding error, including a type mismatch with T, returns null.
        null
    }
}
