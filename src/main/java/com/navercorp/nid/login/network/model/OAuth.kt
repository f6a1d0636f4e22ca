package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Both token and token_secret are nullable, so check each before use.
 */
@Keep
data class OAuth(
    @c_2("token") val token: String?,
    @c_2("token_secret") val token_secret: String?
)
