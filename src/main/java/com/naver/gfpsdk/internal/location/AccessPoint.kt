/*
 * Represents one Wi-Fi access point observation taken from an Android scan result, optionally
 * enriched with Wi-Fi RTT ranging data, and converts it to and from JSON. Both factories use
 * computeTimestamp to turn the scan's boot-relative time into wall-clock milliseconds. They set
 * connectedSecurityType only on the entry whose BSSID equals the connected one. toJson writes the
 * optional keys only when they are non-null, and fromJson turns absent optional keys back into
 * null.
 */
package com.naver.gfpsdk.internal.location

import android.net.wifi.ScanResult
import android.net.wifi.rtt.RangingResult
import android.os.Build
import androidx.annotation.RequiresApi
import org.json.JSONObject

internal data class AccessPoint(
    val ts: Long,
    val bssid: String,
    val ssid: String,
    val frequency: Int,
    val rssi: Int,
    val is80211mc: Boolean? = null,
    val distanceMm: Int? = null,
    val distanceMmStddev: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val connectedSecurityType: Int? = null,
    val eventReceiveTs: Long? = null,
) {

    /**
     * The five required fields are written unconditionally, while null optional fields are left
     * out rather than written as JSON null, so fromJson's has() checks can restore them as null.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()

        json.put(KEY_TS, ts)
        json.put(KEY_BSSID, bssid)
        json.put(KEY_SSID, ssid)
        json.put(KEY_FREQUENCY, frequency)
        json.put(KEY_RSSI, rssi)

        is80211mc?.let {
            json.put(KEY_IS_80211MC, it)
        }

        distanceMm?.let {
            json.put(KEY_DISTANCE_MM, it)
        }

        distanceMmStddev?.let {
            json.put(KEY_DISTANCE_MM_STDDEV, it)
        }

        latitude?.let {
            json.put(KEY_LATITUDE, it)
        }

        longitude?.let {
            json.put(KEY_LONGITUDE, it)
        }

        connectedSecurityType?.let {
            json.put(KEY_CONNECTED_SECURITY_TYPE, it)
        }

        eventReceiveTs?.let {
            json.put(KEY_EVENT_RECEIVE_TS, it)
        }

        return json
    }

    companion object {
        const val KEY_TS = "ts"
        const val KEY_BSSID = "bssid"
        const val KEY_SSID = "ssid"
        const val KEY_FREQUENCY = "frequency"
        const val KEY_RSSI = "rssi"
        const val KEY_IS_80211MC = "is80211mc"
        const val KEY_DISTANCE_MM = "distanceMm"
        const val KEY_DISTANCE_MM_STDDEV = "distanceMmStddev"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_CONNECTED_SECURITY_TYPE = "connectedSecurityType"
        const val KEY_EVENT_RECEIVE_TS = "eventReceiveTs"

        // Converts the scan's boot-relative timestamp (microseconds) to wall-clock milliseconds.
        fun computeTimestamp(scanResult: ScanResult, nowInMillis: Long, elapsedRealtime: Long): Long {
            // Subtracting elapsedRealtime from the wall clock gives the boot instant, so both
            // arguments should be read together in milliseconds; e.g. now 1,000,000,
            // elapsedRealtime 600,000 and a scan timestamp of 500,000,000 µs give 400,000 +
            // 500,000 = 900,000.
            return nowInMillis - elapsedRealtime + scanResult.timestamp / 1000
        }

        fun fromScanResult(
            scanResult: ScanResult,
            connectedBssid: String?,
            connectedSecurityType: Int,
            nowInMillis: Long,
            elapsedRealtime: Long,
        ): AccessPoint {
            // A null BSSID becomes an empty string, so it can never equal a null connectedBssid in
            // the match below.
            val bssid = scanResult.BSSID ?: ""

            // Plain scans carry no ranging data, so the RTT-related fields keep their null
            // defaults; rssi comes from the scan level and eventReceiveTs records when this object
            // was built.
            return AccessPoint(
                ts = computeTimestamp(scanResult, nowInMillis, elapsedRealtime),
                bssid = bssid,
                ssid = scanResult.SSID ?: "",
                frequency = scanResult.frequency,
                rssi = scanResult.level,
                connectedSecurityType = if (bssid == connectedBssid) connectedSecurityType else null,
                eventReceiveTs = nowInMillis,
            )
        }

        /**
         * RangingResult is only available from this API level on, so callers must check the SDK
         * version before calling.
         */
        @RequiresApi(Build.VERSION_CODES.P)
        fun fromRangingResult(
            scanResult: ScanResult,
            rangingResult: RangingResult,
            connectedBssid: String?,
            connectedSecurityType: Int,
            nowInMillis: Long,
            elapsedRealtime: Long,
        ): AccessPoint {
            val bssid = scanResult.BSSID ?: ""

            // The responder location is read only on Q and later; on older releases latitude and
            // longitude stay null.
            val unverifiedResponderLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rangingResult.unverifiedResponderLocation
            } else {
                null
            }

            // When there is no location, the (null, null) pair leaves both coordinates unset
            // instead of giving them default values.
            val (latitude, longitude) = unverifiedResponderLocation?.let {
                Pair(it.latitude, it.longitude)
            } ?: Pair(null, null)

            return AccessPoint(
                ts = computeTimestamp(scanResult, nowInMillis, elapsedRealtime),
                bssid = bssid,
                ssid = scanResult.SSID,
                frequency = scanResult.frequency,
                rssi = rangingResult.rssi,
                is80211mc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    rangingResult.is80211mcMeasurement
                } else {
                    // Below S the flag is reported as false rather than null, so ranging entries
                    // always carry the key in JSON.
                    false
                },
                distanceMm = rangingResult.distanceMm,
                distanceMmStddev = rangingResult.distanceStdDevMm,
                latitude = latitude,
                longitude = longitude,
                connectedSecurityType = if (bssid == connectedBssid) connectedSecurityType else null,
                eventReceiveTs = nowInMillis,
            )
        }

        fun fromJson(jsonObject: JSONObject): AccessPoint? {
            // Any exception while reading becomes a null result through the fold below.
            return runCatching {
                // optLong and optInt return 0 for a missing key, so absent required fields read
                // back as zero and absent strings as empty.
                val timestamp = jsonObject.optLong(KEY_TS)
                val bssid = jsonObject.optString(KEY_BSSID, "")
                val ssid = jsonObject.optString(KEY_SSID, "")
                val frequency = jsonObject.optInt(KEY_FREQUENCY)
                val rssi = jsonObject.optInt(KEY_RSSI)
                // has() is checked first because optBoolean and optInt would turn a missing key
                // into false or 0, which would be indistinguishable from a real value.
                val is80211mc = if (jsonObject.has(KEY_IS_80211MC)) jsonObject.optBoolean(KEY_IS_80211MC) else null
                val distanceMm = if (jsonObject.has(KEY_DISTANCE_MM)) jsonObject.optInt(KEY_DISTANCE_MM) else null
                val distanceMmStddev =
                    if (jsonObject.has(KEY_DISTANCE_MM_STDDEV)) jsonObject.optInt(KEY_DISTANCE_MM_STDDEV) else null
                // optDouble returns NaN for a missing or non-numeric key, so the NaN check maps
                // that case to null.
                val latitude = jsonObject.optDouble(KEY_LATITUDE).takeUnless { it.isNaN() }
                val longitude = jsonObject.optDouble(KEY_LONGITUDE).takeUnless { it.isNaN() }
                val connectedSecurityType =
                    if (jsonObject.has(KEY_CONNECTED_SECURITY_TYPE)) jsonObject.optInt(KEY_CONNECTED_SECURITY_TYPE) else null
                val eventReceiveTs =
                    if (jsonObject.has(KEY_EVENT_RECEIVE_TS)) jsonObject.optLong(KEY_EVENT_RECEIVE_TS) else null

                AccessPoint(
                    timestamp, bssid, ssid, frequency, rssi, is80211mc, distanceMm, distanceMmStddev,
                    latitude, longitude, connectedSecurityType, eventReceiveTs,
                )
            }.fold(onSuccess = {
                it
            }, onFailure = {
                null
            })
        }
    }
}
