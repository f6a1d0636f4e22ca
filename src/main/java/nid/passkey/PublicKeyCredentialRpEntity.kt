/*
 * Holds the name and id that the creation options use to describe the relying party, and emits
 * them as a JSONObject under the rp key.
 */
package nid.passkey

import org.json.JSONObject

data class PublicKeyCredentialRpEntity(
    val name: String,
    val id: String
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("id", id)
        }
    }

    override fun toString(): String {
        return "NidPublicKeyCredentialRpEntity(name=$name, id=$id)"
    }
}
