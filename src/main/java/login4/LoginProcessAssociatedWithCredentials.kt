/*
 * Applies a login result to the stored login state. It updates that state, records a
 * LoginErrorType and saves the login info, then on success saves the login id and refreshes the
 * session. The state block is skipped only when the result is a general failure and an NID cookie
 * already exists. finishLoginProcess runs last on every path except when isUpdateLoginInfo is
 * false.
 */
package login4

import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginErrorType
import com.navercorp.nid.login.api.model.LoginResult
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.nelo.NidNelo
import nid.login.NidLoginInfo
import nid.login.NidUserInfo
import repository.LoginRepository

/**
 * 로그인 결과에 따른 사용자 상태 업데이트 및 데이터 저장
 */
internal class LoginProcessAssociatedWithCredentials(
    private val repository: LoginRepository
) {
    companion object {
        private const val LOG_TAG = "LoginProcessAssociatedWithCredentials"
    }

    operator fun invoke(
        isUpdateLoginInfo: Boolean = true,
        loginType: LoginType,
        userInfo: NidUserInfo,
        loginInfo: NidLoginInfo
    ) {

        NidLog.d(LOG_TAG, "invoke()")

        // When isUpdateLoginInfo is false the call does nothing, not even finishLoginProcess.
        if (!isUpdateLoginInfo) {
            return
        }

        // 인증 실패이면서 NID 쿠키가 있는 경우에는 로그인 상태를 갱신하지 않는다.
        if (!loginInfo.isGeneralFailure || !NidCookieManager.getInstance().isExistNidCookie()) {
            repository.updateLoginState(userInfo, loginInfo)

            // This is only a diagnostic log and the flow carries on, so a success with an empty
            // effectiveId still reaches saveLoginId below with that empty value.
            if (loginInfo.isLoginSuccess && userInfo.effectiveId.isEmpty()) {
                NidNelo.log(
                    "$LOG_TAG::invoke() | effectiveId is empty when login success | loginType : ${loginType.name}, resultCode : ${loginInfo.code.name}"
                )
            }

            when {
                // Branch order matters: a general failure maps to AUTHFAIL before the other flags
                // are checked. A result that matches no branch makes no setLoginError call at all.
                loginInfo.isGeneralFailure -> {
                    repository.setLoginError(LoginErrorType.AUTHFAIL)
                }
                loginInfo.isLoginSuccess -> {
                    repository.setLoginError(LoginErrorType.NONE)
                }
                loginInfo.isInternalError -> {
                    if (LoginResult.LoginResultType.CANCEL == loginInfo.code) {
                        repository.setLoginError(LoginErrorType.CANCEL)
                    } else {
                        repository.setLoginError(LoginErrorType.INTERNAL)
                    }
                }
            }

            repository.saveLoginInfo(userInfo.naverFullId, loginType)
        }

        // This does not depend on the cookie check above, so it still runs on success even when
        // the state block was skipped.
        if (loginInfo.isLoginSuccess) {
            repository.saveLoginId(userInfo.effectiveId)
            repository.refreshSession()
        }

        repository.finishLoginProcess()
    }
}
