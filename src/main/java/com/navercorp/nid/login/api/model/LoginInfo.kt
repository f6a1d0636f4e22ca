/*
 * Gson fills this object from the "loginInfo" key of a login response; @Keep stops shrinking from
 * breaking that reflective mapping.
 */
package com.navercorp.nid.login.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * timestamp is the only numeric field and is read as a Long; the rest are strings.
 */
@Keep
internal data class LoginInfo(
    @SerializedName("issueDatetype")
    val issueDatetype: String,

    @SerializedName("code")
    val code: String,

    @SerializedName("text")
    val text: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("timestamp")
    val timestamp: Long,

    )
