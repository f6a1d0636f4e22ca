/*
 * Serializes the large blob inputs into a flat JSON object, each field under its property name.
 */
package nid.passkey

import org.json.JSONObject

data class AuthenticationExtensionsLargeBlobInputs(
    val support: String,
    val read: Boolean,
    val write: String
) {
    fun toJson(): JSONObject =
        JSONObject().apply {
            put("support", support)
            put("read", read)
            put("write", write)
        }
}
