/*
 * Pairs a credential type with an alg number and converts the pair to a JSONObject, one for each
 * entry of pubKeyCredParams.
 */
package nid.passkey

import org.json.JSONObject

data class PublicKeyCredentialParameters(
    val type: String,
    val alg: Long
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type)
            put("alg", alg)
        }
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialParameters(type=$type, alg=$alg)"
    }
}
