/*
 * Holds the oauth_v1_result token and secret from a token login response.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OAuth(
    @SerializedName("token") val token: String?,
    @SerializedName("token_secret") val token_secret: String?
)
