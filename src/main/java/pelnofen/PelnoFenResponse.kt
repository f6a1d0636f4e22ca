/*
 * Holds the allowed flag and time-to-live read from a JSON object. A null object gives null.
 * Missing or non-coercible keys fall back to false and 0 through optBoolean and optInt, and any
 * exception thrown while building the object also yields null.
 */
package pelnofen

import org.json.JSONObject
import json.JsonUnmarshaller

data class PelnoFenResponse(
    private val allowed: Boolean,
    private val ttl: Int,
) {

    fun isAllowed():Boolean = allowed

    val timeToLive: Int get() = ttl

    companion object : JsonUnmarshaller<PelnoFenResponse> {

        const val ALLOWED_KEY = "allowed"
        const val TTL_KEY = "ttl"

        override fun fromJson(json: JSONObject?): PelnoFenResponse? {
            json ?: return null
            return runCatching {
                PelnoFenResponse(
                    allowed = json.optBoolean(ALLOWED_KEY, false),
                    ttl = json.optInt(TTL_KEY, 0),
                )
            }.getOrNull()
        }

    }

}
