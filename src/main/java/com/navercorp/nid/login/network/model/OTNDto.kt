package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Every field, including timestamp and expires_in, is a nullable String, not a number.
 */
@Keep
data class OTNDto(
    @c_2("number") val number: String?,
    @c_2("timestamp") val timestamp: String?,
    @c_2("expires_in") val expires_in: String?,
    @c_2("nv_normal") val nv_normal: String?,
    @c_2("stat") val stat: String?
)
