package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Carries only a LoginInfo, with no additional user info, unlike the token responses.
 */
@Keep
data class LogoutDto(
    @c_2("login_info") val loginInfo: LoginInfo
)
