package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Only timestamp is a Long; text, title, inappView and redirectUrl may be null.
 */
@Keep
data class LoginInfo(
    @c_2("issue_datetype") val issueDatetype: String,
    @c_2("code") val code: String,
    @c_2("text") val text: String?,
    @c_2("title") val title: String?,
    @c_2("inapp_view") val inappView: String?,
    @c_2("redirect_url") val redirectUrl: String?,
    @c_2("timestamp") val timestamp: Long
)
