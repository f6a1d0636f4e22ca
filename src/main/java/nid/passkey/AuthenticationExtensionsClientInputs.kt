/*
 * Builds one JSON object from the client extension inputs, nesting the objects that AppId and the
 * large blob inputs produce.
 */
package nid.passkey

import org.json.JSONObject

data class AuthenticationExtensionsClientInputs(
    val credProps: Boolean,
    val appId: AppId,
    val largeBlob: AuthenticationExtensionsLargeBlobInputs,
    val uvm: Boolean
) {
    fun toJson(): JSONObject =
        JSONObject().apply {
            put("credProps", credProps)
            put("appId", appId.toJson())
            put("largeBlob", largeBlob.toJson())
            put("uvm", uvm)
        }
}
