/*
 * Logs out locally by removing the NID cookie first and then saving an empty login id with
 * LoginType.NONE.
 */
package login4

import com.nhn.android.login.data.LoginType
import com.naver.login.core.cookie.NidCookieManager
import repository.LoginRepository

/**
 * 로그아웃 프로세스를 관리하는 클래스
 */
internal class LogoutProcessor(private val repository: LoginRepository) {

    fun logout() {
        NidCookieManager.getInstance().removeNidCookie()
        repository.saveLoginInfo("", LoginType.NONE)
    }
}
