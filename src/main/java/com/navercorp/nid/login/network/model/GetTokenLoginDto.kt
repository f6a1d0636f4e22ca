/*
 * Holds a parsed token login response whose JSON keys Gson maps by SerializedName.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only oauth and rsaKey are declared nullable.
 */
@Keep
data class GetTokenLoginDto(
    @SerializedName("login_info") val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") val additionalUserInfo: AdditionalUserInfo,
    @SerializedName("oauth_v1_result") val oauth: OAuth?,
    @SerializedName("rsakey") val rsaKey: RSAKey?
)
