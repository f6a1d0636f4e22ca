/*
 * Holds one login_info object read from JSON. issue_datetype, code and timestamp are required,
 * while the text, title, view and redirect fields are optional. It turns the object into an
 * NidLoginInfo for the rest of the login code.
 */
package com.navercorp.nid.login.data.remote.dto

import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.utils.NidTimestamp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import nid.login.NidLoginInfo

@JsonClass(generateAdapter = true)
internal data class LoginInfo(
    @Json(name = "issue_datetype") val issueDateType: String,
    @Json(name = "code") val code: String,
    @Json(name = "text") val text: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "inapp_view") val inAppView: String?,
    @Json(name = "redirect_url") val redirectUrl: String?,
    @Json(name = "timestamp") val timestamp: Long,
) {
    /**
     * Each call stamps deviceTimestamp fresh from NidTimestamp, while the server timestamp is only
     * turned to text, so 42 becomes "42".
     */
    fun toModel() = NidLoginInfo(
        issueDateType = issueDateType,
        code = LoginResultType.fromString(code),
        text = text,
        title = title,
        inAppView = inAppView,
        redirectUrl = redirectUrl,
        serverTimestamp = timestamp.toString(),
        deviceTimestamp = NidTimestamp.string(),
    )
}
