/*
 * Serializes the authenticator selection criteria into a flat JSON object whose keys match the
 * property names, writing each string value exactly as given, without checks.
 */
package nid.passkey

import org.json.JSONObject

data class NidAuthenticatorSelectionCriteria(
    val authenticatorAttachment: String,
    val residentKey: String,
    val requireResidentKey: Boolean,
    val userVerification: String
) {
    fun toJson(): JSONObject =
        JSONObject().apply {
            put("authenticatorAttachment", authenticatorAttachment)
            put("residentKey", residentKey)
            put("requireResidentKey", requireResidentKey)
            put("userVerification", userVerification)
        }
}
