package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import no.c_2

/**
 * Keep stops shrinking from renaming these fields; only oauth and rsaKey may be null.
 */
@Keep
data class GetTokenLoginDto(
    @c_2("login_info") val loginInfo: LoginInfo,
    @c_2("additional_user_info") val additionalUserInfo: AdditionalUserInfo,
    @c_2("oauth_v1_result") val oauth: OAuth?,
    @c_2("rsakey") val rsaKey: RSAKey?
)
