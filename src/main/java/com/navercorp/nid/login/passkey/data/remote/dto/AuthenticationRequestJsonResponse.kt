/*
 * Declares the JSON shape of an authentication request. It is an envelope with status and success,
 * whose result holds a username, a requestId and the public-key request options. Those options
 * carry the challenge, timeout, rpId, allowed credentials, user-verification setting and
 * extensions. @JsonClass(generateAdapter = true) has Moshi's code generation produce an adapter
 * for each class, like the adapters beside it. Every property is nullable, so missing keys yield
 * null rather than a decode error.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationRequestJsonResponse(
    @Json(name = "result")
    val result: Options?,
    @Json(name = "status")
    val status: Int?,
    @Json(name = "success")
    val success: Boolean?,
) {
    @JsonClass(generateAdapter = true)
    data class Options(
        @Json(name = "username")
        val username: String?,
        @Json(name = "requestId")
        val requestId: String?,
        @Json(name = "publicKeyCredentialRequestOptions")
        val publicKeyCredentialRequestOptions: PublicKeyCredentialRequestOptionsResponse?,
    ) {
        override fun toString(): String {
            return "Options(" +
                    "username=$username, " +
                    "requestId=$requestId, " +
                    "publicKeyCredentialRequestOptions=$publicKeyCredentialRequestOptions" +
                    ")"
        }
    }

    @JsonClass(generateAdapter = true)
    data class PublicKeyCredentialRequestOptionsResponse(
        @Json(name = "challenge")
        val challenge: String?,
        @Json(name = "timeout")
        val timeout: Long?,
        @Json(name = "rpId")
        val rpId: String?,
        @Json(name = "allowCredentials")
        val allowCredentials: List<PublicKeyCredentialDescriptorResponse>?,
        @Json(name = "userVerification")
        val userVerification: String?,
        @Json(name = "extensions")
        val extensions: AuthenticationExtensionsClientInputsResponse?,
    ) {
        override fun toString(): String {
            return "PublicKeyCredentialRequestOptionsResponse(" +
                    "challenge=$challenge, " +
                    "timeout=$timeout, " +
                    "rpId=$rpId, " +
                    "allowCredentials=$allowCredentials, " +
                    "userVerification=$userVerification, " +
                    "extensions=$extensions" +
                    ")"
        }
    }

    override fun toString(): String {
        return "AuthenticationRequestJsonResponse(" +
                "result=$result, " +
                "status=$status, " +
                "success=$success" +
                ")"
    }
}
