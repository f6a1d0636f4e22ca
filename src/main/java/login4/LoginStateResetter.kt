/*
 * Resets the stored login to a signed-out baseline. It clears the error to NONE, updates the state
 * from the given objects, empties the saved login id and removes the in-app NID cookie.
 */
package login4

import com.navercorp.nid.login.api.model.LoginErrorType
import com.naver.login.core.cookie.NidCookieManager
import nid.login.NidLoginInfo
import nid.login.NidUserInfo
import repository.LoginRepository

/**
 * 로그인 상태를 초기화하는 클래스
 */
internal class LoginStateResetter(private val repository: LoginRepository) {

    fun reset(
        nidUserInfo: NidUserInfo,
        loginInfo: NidLoginInfo
    ) {
        repository.setLoginError(LoginErrorType.NONE)
        repository.updateLoginState(nidUserInfo, loginInfo)
        repository.saveLoginId("")
        // InApp Cookie 를 삭제
        NidCookieManager.getInstance().removeNidCookie()
    }
}
