/*
 * Value object carrying an optional txId and message, convertible to an org.json JSONObject.
 */
package com.navercorp.nid.login.ure.domain.vo

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class NidTrustedEnvironmentResponse(
    val txId: String? = null,
    val message: String? = null,
) {

    /**
     * org.json's put with a null value removes the key, so any null field is left out of the
     * object.
     */
    fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
            .put("txId", txId)
            .put("message", message)
        return jsonObject
    }
}
