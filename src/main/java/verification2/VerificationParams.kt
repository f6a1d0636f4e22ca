/*
 * Verification parameters whose toString yields JSON instead of data-class text.
 */
package verification2

import org.json.JSONObject

internal data class VerificationParams(
    val phoneNumber: String,
    val deviceId: String,
    val restoreViaBST: Boolean,
) {
    override fun toString(): String {
        // Builds a fresh JSON object on every call.
        return JSONObject()
            .put("deviceId", deviceId)
            .put("phoneNumber", phoneNumber)
            .put("restoreViaBST", restoreViaBST)
            .toString()
    }
}
