/*
 * Gson model pairing login info with additional user info, read from the login_info and
 * additional_user_info keys.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeleteTokenDto(
	// 로그인 정보
	@SerializedName("login_info") val loginInfo: LoginInfo,
	// 사용자 추가 정보
	@SerializedName("additional_user_info") val additionalUserInfo: AdditionalUserInfo
)
