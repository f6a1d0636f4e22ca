package nid.login

/**
 * @param loginInfo 탈퇴 정보이며 실패했을 경우 null
 * @param userInfo 사용자 정보이며 실패했을 경우 null
 */
data class NidDeleteToken(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?,
)
