package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Same as GetTokenLoginDto without oauth or rsaKey; both fields are non-null.
 */
@Keep
data class RefreshCookieDto(
    @c_2("login_info") val loginInfo: LoginInfo,
    @c_2("additional_user_info") val additionalUserInfo: AdditionalUserInfo
)
