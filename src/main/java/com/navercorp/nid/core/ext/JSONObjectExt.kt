/*
 * Serializes a JSONObject to its JSON text and wraps it in an OkHttp request body whose media type
 * is JSON in UTF-8.
 */
package com.navercorp.nid.core.ext

import androidx.annotation.Keep
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@Keep
fun JSONObject.toRequestBody(): RequestBody =
    this.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
