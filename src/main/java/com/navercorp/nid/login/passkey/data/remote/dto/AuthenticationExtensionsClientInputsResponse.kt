/*
 * Holds the WebAuthn client extension inputs from a passkey server response; every field is
 * nullable, so a missing key becomes null.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationExtensionsClientInputsResponse(
    @Json(name = "credProps")
    val credProps: Boolean?,
    @Json(name = "appid")
    val appId: AppIdResponse?,
    @Json(name = "largeBlob")
    val largeBlob: AuthenticationExtensionsLargeBlobInputsResponse?,
    @Json(name = "uvm")
    val uvm: Boolean?
) {
    @JsonClass(generateAdapter = true)
    data class AppIdResponse(
        @Json(name = "id")
        val id: String?
    )

    /**
     * Here support and write are kept as strings and read as a boolean, each exactly as received.
     */
    @JsonClass(generateAdapter = true)
    data class AuthenticationExtensionsLargeBlobInputsResponse(
        @Json(name = "support")
        val support: String?,
        @Json(name = "read")
        val read: Boolean?,
        @Json(name = "write")
        val write: String?
    )
}
