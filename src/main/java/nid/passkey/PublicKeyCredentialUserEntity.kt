/*
 * Holds a user's name, id and display name and writes them out as JSON or text.
 */
package nid.passkey

import org.json.JSONObject

data class PublicKeyCredentialUserEntity(val name: String, val id: String, val displayName: String) {

    /**
     * Prints all three fields under a label other than the class name.
     */
    override fun toString(): String {
        return "NidPublicKeyCredentialUserEntity(name=$name, id=$id, displayName=$displayName)"
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("id", id)
            put("displayName", displayName)
        }
    }
}
