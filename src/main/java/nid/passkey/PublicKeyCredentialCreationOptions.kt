/*
 * Holds the options for creating a passkey credential and turns them into one JSON string. Each
 * nested entity supplies its own JSONObject, and each list is wrapped in a JSONArray.
 * createDefault gives a placeholder instance with empty strings, empty lists, false flags and a
 * timeout of -1. toJsonString reads only the instance's fields, so it can be called on the default
 * or on a fully built copy.
 */
package nid.passkey

import org.json.JSONArray
import org.json.JSONObject

data class PublicKeyCredentialCreationOptions(
    val rp: PublicKeyCredentialRpEntity,
    val user: PublicKeyCredentialUserEntity,
    val challenge: String,
    val pubKeyCredParams: List<PublicKeyCredentialParameters>,
    val timeout: Long,
    val excludeCredentials: List<PublicKeyCredentialDescriptor>,
    val authenticatorSelection: NidAuthenticatorSelectionCriteria,
    val hints: List<String>,
    val attestation: String,
    val attestationFormats: List<String>,
    val extensions: AuthenticationExtensionsClientInputs
) {
    companion object {
        /**
         * Builds every nested object as well, so no field is ever null. The extension inputs here
         * match those built by the request options' createDefault.
         */
        fun createDefault() = PublicKeyCredentialCreationOptions(
            rp = PublicKeyCredentialRpEntity(
                name = "",
                id = ""
            ),
            user = PublicKeyCredentialUserEntity(
                id = "",
                name = "",
                displayName = ""
            ),
            challenge = "",
            pubKeyCredParams = emptyList(),
            timeout = -1,
            excludeCredentials = emptyList(),
            authenticatorSelection = NidAuthenticatorSelectionCriteria(
                authenticatorAttachment = "",
                residentKey = "",
                requireResidentKey = false,
                userVerification = ""
            ),
            hints = emptyList(),
            attestation = "",
            attestationFormats = emptyList(),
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
     * Serialises to compact JSON text, writing each field under its own name. Lists become arrays
     * even when empty, so every key is always present. For example, two pubKeyCredParams give an
     * array of two objects, each taken from that entry's toJson.
     */
    fun toJsonString(): String {
        val json = JSONObject()
        json.put("rp", rp.toJson())
        json.put("user", user.toJson())
        json.put("challenge", challenge)
        // map runs each parameter's toJson first, and JSONArray then wraps the resulting objects
        // in list order.
        json.put("pubKeyCredParams", JSONArray(pubKeyCredParams.map { it.toJson() }))
        json.put("timeout", timeout)
        json.put("excludeCredentials", JSONArray(excludeCredentials.map { it.toJson() }))
        json.put("authenticatorSelection", authenticatorSelection.toJson())
        json.put("hints", JSONArray(hints))
        json.put("attestation", attestation)
        json.put("attestationFormats", JSONArray(attestationFormats))
        json.put("extensions", extensions.toJson())

        return json.toString()
    }

    /**
     * Replaces the generated data-class text with a fixed label, still listing every field in
     * declaration order.
     */
    override fun toString(): String {
        return "NidPublicKeyCredentialCreationOptions(rp=$rp, user=$user, challenge=$challenge, pubKeyCredParams=$pubKeyCredParams, timeout=$timeout, excludeCredentials=$excludeCredentials, authenticatorSelection=$authenticatorSelection, hints=$hints, attestation=$attestation, attestationFormats=$attestationFormats, extensions=$extensions)"
    }
}
