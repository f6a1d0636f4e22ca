/*
 * Holds one timestamped GPS fix and writes it to JSON under the key constants below.
 */
package com.naver.gfpsdk.internal.location

import org.json.JSONObject

/** One GPS fix kept by [LocationDataStorage]. */
internal data class GpsPoint(
    val ts: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
) {

    fun toJson(): JSONObject = JSONObject().apply {
        put(KEY_TS, ts)
        put(KEY_LATITUDE, latitude)
        put(KEY_LONGITUDE, longitude)
        // The accuracy key is left out when accuracy is null.
        accuracy?.let { put(KEY_ACCURACY, it.toDouble()) }
    }

    companion object {
        const val KEY_TS = "ts"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_ACCURACY = "accuracy"
    }
}
