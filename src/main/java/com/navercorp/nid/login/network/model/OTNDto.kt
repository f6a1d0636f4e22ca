/*
 * Holds a Gson-parsed response whose fields all arrive as nullable strings, including timestamp
 * and expires_in.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Property names keep the JSON snake_case spelling.
 */
@Keep
data class OTNDto(
    @SerializedName("number") val number: String?,
    @SerializedName("timestamp") val timestamp: String?,
    @SerializedName("expires_in") val expires_in: String?,
    @SerializedName("nv_normal") val nv_normal: String?,
    @SerializedName("stat") val stat: String?
)
