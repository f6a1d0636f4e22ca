/*
 * Wraps a JSON string as a read-only string map. The map is built once by delegation at
 * construction, and the raw text is kept for parceling, toString and toJsonObject. Unparceling
 * calls the constructor again, so the map is parsed again.
 */
package com.naver.gfpsdk

import android.os.Parcelable
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.services.adcall.Ad
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * 광고 컨텍스트 정보입니다.
 */
@Parcelize
class AdContextInfo(internal val json: String) : Map<String, String> by parseMap(json), Parcelable {

    /**
     * [json]을 [JSONObject]로 반환합니다.
     */
    fun toJsonObject(): JSONObject {
        // Parses the raw text again on each call, so invalid JSON throws here even though the map
        // view is empty.
        return JSONObject(json)
    }

    companion object {
        private val TAG = AdContextInfo::class.java.simpleName

        private fun parseMap(json: String): Map<String, String> {
            // A parse failure is logged and becomes an empty map, so building an instance does not
            // fail on bad JSON.
            return kotlin.runCatching { Ad.parseMap(JSONObject(json)) }.getOrElse { throwable ->
                NasLogger.warn(TAG, "Failed to parse json: $json", throwable)
                return emptyMap()
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = json
}
