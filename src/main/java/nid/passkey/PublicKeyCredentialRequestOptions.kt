/*
 * Holds the options for requesting an existing passkey credential and serialises them to one JSON
 * string. Each descriptor in allowCredentials and the extension inputs supply their own
 * JSONObject. createDefault builds a placeholder with empty strings, an empty list, false flags
 * and a timeout of -1L.
 */
package nid.passkey

import org.json.JSONArray
import org.json.JSONObject

data class PublicKeyCredentialRequestOptions(
    val challenge: String,
    val timeout: Long,
    val rpId: String,
    val allowCredentials: List<PublicKeyCredentialDescriptor>,
    val userVerification: String,
    val extensions: AuthenticationExtensionsClientInputs
) {
    companion object {
        fun createDefault() = PublicKeyCredentialRequestOptions(
            challenge = "",
            timeout = -1L,
            rpId = "",
            allowCredentials = emptyList(),
            userVerification = "",
            extensions = AuthenticationExtensionsClientInputs(
                credProps = false,
                appId = AppId(""),
                largeBlob = AuthenticationExtensionsLargeBlobInputs(
                    support = "",
                    read = false,
                    write = ""
                ),
                uvm = false
            )
        )
    }

    /**
     * Writes every field, plus a hints key that has no matching field in this class, so hints is
     * always an empty array.
     */
    fun toJsonString(): String {
        val json = JSONObject()
        json.put("challenge", challenge)
        json.put("timeout", timeout)
        json.put("rpId", rpId)
        // An empty allowCredentials still yields this key, holding an empty array rather than
        // being left out.
        json.put("allowCredentials", JSONArray(allowCredentials.map { it.toJson() }))
        json.put("userVerification", userVerification)
        json.put("hints", JSONArray())
        json.put("extensions", extensions.toJson())

        return json.toString()
    }

    /**
     * hints does not appear here, because only toJsonString adds it.
     */
    override fun toString(): String {
        return "NidPublicKeyCredentialRequestOptions(challenge=$challenge, timeout=$timeout, rpId=$rpId, allowCredentials=$allowCredentials, userVerification=$userVerification, extensions=$extensions)"
    }
}
