/*
 * Builds a URL query string from a map by joining key=value pairs with "&" in the map's key
 * iteration order.
 */
package com.navercorp.nid.core.ext

import android.net.Uri
import androidx.annotation.Keep
import java.io.UnsupportedEncodingException

@Keep
fun Map<String, String>.toQuery(): String {
    val params = keys
    val query = StringBuilder()
    for (key in params) {
        val value = get(key)
        if (query.isNotEmpty()) {
            query.append("&")
        }
        // Keys are appended as they are. Only values go through Uri.encode, so {"q":"a b"} becomes
        // "q=a%20b".
        query.append("$key=")
        try {
            query.append(Uri.encode(value))
        } catch (e: UnsupportedEncodingException) {
            query.append(value)
        }
    }
    return query.toString()
}
