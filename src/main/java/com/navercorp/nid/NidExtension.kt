/*
 * Strips whitespace from strings and wraps a JSONObject's text as a UTF-8 JSON OkHttp request
 * body.
 */
package com.navercorp.nid

import androidx.annotation.Keep
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@Keep
fun String.refine(): String {
    // \s matches any whitespace character, so "a b\tc" becomes "abc".
    return this.replace(Regex("\\s"), "")
}

//for okhttp3 request body
@Keep
fun JSONObject.toRequestBody(): RequestBody {
    val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
    return this.toString().toRequestBody(MEDIA_TYPE_JSON)
}
