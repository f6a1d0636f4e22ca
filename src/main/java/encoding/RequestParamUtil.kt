package encoding

import java.net.URLEncoder

/**
 * Encoding of the sign-in requests' OAuth parameters, written from its callers (NidHmacExt's
 * signatures, OAuthJoinRepository).
 */
object RequestParamUtil {

    /** Percent-encodes a value as OAuth 1.0 does: UTF-8, a space as %20, "*" as %2A, "~" kept. */
    fun encode(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    /** The parameter string that is signed: key=encoded value in the map's order, joined by "&" (null values left out). */
    fun buildParamString(params: Map<String, String?>): String =
        params.entries.filter { it.value != null }.joinToString("&") { "${it.key}=${encode(it.value!!)}" }
}
