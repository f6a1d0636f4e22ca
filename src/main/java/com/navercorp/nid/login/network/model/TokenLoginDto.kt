package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Kept from code shrinking so its fields survive; rsaKey may be null.
 */
@Keep
internal data class TokenLoginDto(
    @c_2("login_info")
    val loginInfo: LoginInfo,
    @c_2("additional_user_info") val additionalUserInfo: AdditionalUserInfo,
    @c_2("rsakey") val rsaKey: RSAKey?,
)
