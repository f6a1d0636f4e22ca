/*
 * Holds the web endpoint's envelope: status fields plus a result carrying
 * AuthenticationRequestJsonResponse.Options. Every property is nullable, so absent keys decode to
 * null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationRequestJsonFromWebResponse(
    @Json(name = "result")
    val result: AuthenticationRequestJsonResponse.Options?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "success")
    val success: Boolean?,
    @Json(name = "resultCode")
    val resultCode: Int?,
    @Json(name = "resultMsg")
    val resultMsg: String?,
) {
    /**
     * The output labels resultMsg as resultMessage, so log text does not match the JSON key.
     */
    override fun toString(): String {
        return "AuthenticationRequestJsonFromWebResponse(" +
                "result=$result, " +
                "status=$status, " +
                "success=$success, " +
                "resultCode=$resultCode, " +
                "resultMessage=$resultMsg" +
                ")"
    }
}
