package nid.login

/**
 * @param loginInfo 로그아웃 정보이며 실패했을 경우 null
 * @param userInfo 사용자 정보이며 실패했을 경우 null
 */
data class NidLogoutResult(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?,
)
