/*
 * Holds the login result block nested in token login, logout and cookie refresh responses.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * timestamp parses as a JSON number; display and redirect fields may be null.
 */
@Keep
data class LoginInfo(
    @SerializedName("issue_datetype") val issueDatetype: String,
    @SerializedName("code") val code: String,
    @SerializedName("text") val text: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("inapp_view") val inappView: String?,
    @SerializedName("redirect_url") val redirectUrl: String?,
    @SerializedName("timestamp") val timestamp: Long
)
