/*
 * Decoded reply with one nullable flag, isPasskeyNudgeTarget, which is null when the key is
 * absent.
 */
package com.navercorp.nid.login.passkey.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasskeyEligibilityResponse(
    @Json(name = "isPasskeyNudgeTarget") val isPasskeyNudgeTarget: Boolean?,
)
