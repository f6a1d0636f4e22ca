/*
 * Describes one credential by type, id and transports, and converts it to a JSONObject. The
 * options classes use these objects for the entries of excludeCredentials and allowCredentials.
 */
package nid.passkey

import org.json.JSONArray
import org.json.JSONObject

data class PublicKeyCredentialDescriptor(
    val type: String,
    val id: String,
    val transports: List<String>
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("type", type)
            put("id", id)
            put("transports", JSONArray(transports))
        }
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialDescriptor(type=$type, id=$id, transports=$transports)"
    }
}
