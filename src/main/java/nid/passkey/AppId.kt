/*
 * Serializes the wrapped id string into a JSON object keyed id.
 */
package nid.passkey

import org.json.JSONObject

data class AppId(val id: String) {
    fun toJson(): JSONObject =
        JSONObject().apply {
            put("id", id)
        }
}
