/*
 * Holds the token and token secret parsed from a login response, and maps them unchanged (possibly
 * null) to NidOAuth credentials.
 */
package com.navercorp.nid.login.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nid.login.NidOAuth

@JsonClass(generateAdapter = true)
data class OAuth(
    @param:Json(name = "token") val token: String?,
    @param:Json(name = "token_secret") val tokenSecret: String?,
) {
    fun toCredentials() = NidOAuth(
        token = token,
        tokenSecret = tokenSecret
    )
}
