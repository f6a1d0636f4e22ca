/*
 * Groups the nullable pieces of one login result.
 */
package nid.login

data class NidLoginResult(
    val loginInfo: NidLoginInfo?,
    val userInfo: NidUserInfo?,
    val oauth: NidOAuth?,
    val rsaKey: NidRsaKey?,
) {
    /**
     * oauth and rsaKey don't affect this check.
     */
    val isIncomplete: Boolean get() = loginInfo == null || userInfo == null
}
