/*
 * Moshi models for a login response, where generated adapters map the snake_case JSON keys to
 * properties of nested login, user, OAuth token and RSA key types.
 */
package com.navercorp.nid.browser.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Login and user info are non-null, so JSON lacking either fails to parse, while oauth and rsaKey
 * may be absent.
 */
@JsonClass(generateAdapter = true)
public data class NidWebBrowserOAuthResponse(
    @Json(name = "login_info") val loginInfo: LoginInfo,
    @Json(name = "additional_user_info") val userInfo: UserInfo,
    @Json(name = "oauth_v1_result") val oauth: OAuth?,
    @Json(name = "rsakey") val rsaKey: RSAKey?,
) {

    /**
     * Every field is required except inappView and redirectUrl, and timestamp is read as a Long.
     */
    @JsonClass(generateAdapter = true)
    public data class LoginInfo(
        @Json(name = "issue_datetype") val issueDateType: String,
        @Json(name = "code") val code: String,
        @Json(name = "text") val text: String,
        @Json(name = "title") val title: String,
        @Json(name = "inapp_view") val inappView: String?,
        @Json(name = "redirect_url") val redirectUrl: String?,
        @Json(name = "timestamp") val timestamp: Long,
    )

    /**
     * All fields are nullable Strings, so any missing key parses as null.
     */
    @JsonClass(generateAdapter = true)
    public data class UserInfo(
        @Json(name = "id") val id: String?,
        @Json(name = "id_no") val idNo: String?,
        @Json(name = "id_type") val idType: String?,
        @Json(name = "junior") val junior: String?,
        @Json(name = "nbpterms") val nbpterms: String?,
        @Json(name = "private_sign") val privateSign: String?,
        @Json(name = "birthday") val birthday: String?,
        @Json(name = "adult") val adult: String?,
        @Json(name = "confidential_id") val confidentialId: String?,
        @Json(name = "realname") val realName: String?,
        @Json(name = "isgroup") val isGroup: String?
    )

    /**
     * Both token parts are nullable, so an empty object still parses.
     */
    @JsonClass(generateAdapter = true)
    public data class OAuth(
        @Json(name = "token") val token: String?,
        @Json(name = "token_secret") val tokenSecret: String?
    )

    /**
     * The key parts stay raw strings, and nothing here builds a key from them.
     */
    @JsonClass(generateAdapter = true)
    public data class RSAKey(
        @Json(name = "nvalue") val nvalue: String?,
        @Json(name = "evalue") val evalue: String?,
        @Json(name = "keyname") val keyName: String?
    )
}
