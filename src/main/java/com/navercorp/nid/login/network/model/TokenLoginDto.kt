/*
 * Gson-mapped token login response, its JSON keys set by SerializedName; rsaKey is the only field
 * declared nullable.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class TokenLoginDto(
    @SerializedName("login_info")
    val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") val additionalUserInfo: AdditionalUserInfo,
    @SerializedName("rsakey") val rsaKey: RSAKey?,
)
