/*
 * Moshi data model for a verification request response: a required success flag and an optional
 * txId.
 */
package com.navercorp.nid.login.ure.data.remote.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class VerificationRequestResult(
    @Json(name = "success")
    val success: Boolean,

    @Json(name = "txId")
    val txId: String?,
)
