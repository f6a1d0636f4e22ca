/*
 * Holds the rsakey block of a token login response, with three nullable string fields.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RSAKey(
    @SerializedName("nvalue") val nvalue: String?,
    @SerializedName("evalue") val evalue: String?,
    @SerializedName("keyname") val keyname: String?
)
