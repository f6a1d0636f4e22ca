/*
 * Holds the verification-result response, whose three fields are all nullable so that any of them
 * may be absent.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCredentialResultResponse(
    @Json(name = "result") val result: String?,
    @Json(name = "status") val status: Int?,
    @Json(name = "success") val success: Boolean?,
)
