package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * nvalue, evalue and keyname are all nullable, so check each before use.
 */
@Keep
data class RSAKey(
    @c_2("nvalue") val nvalue: String?,
    @c_2("evalue") val evalue: String?,
    @c_2("keyname") val keyname: String?
)
