package nid.login

import com.navercorp.nid.login.api.model.LoginResult
/**
 * @param issueDateType 발급일시 종류
 * @param code 로그인 결과 타입
 * @param text 로그인 결과
 * @param title 로그인실패 제목
 * @param inAppView 실패시 웹뷰로 열 페이지
 * @param redirectUrl 실패시 리다이렉트 할 url
 * @param serverTimestamp 인증서버 타임스탬프
 * @param deviceTimestamp 기기 타임스탬프
 */
data class NidLoginInfo(
    val issueDateType: String,
    val code: LoginResult.LoginResultType = LoginResult.LoginResultType.UNKNOWN_FAIL,
    val text: String?,
    val title: String?,
    val inAppView: String?,
    val redirectUrl: String?,
    val serverTimestamp: String,
    val deviceTimestamp: String,
) {
    /**
     * When code is omitted it defaults to UNKNOWN_FAIL, not success.
     */
    val isLoginSuccess: Boolean get() = code.isLoginSuccess
    val isInternalError: Boolean get() = code.isInternalErrorOccured
    /**
     * True only when both success and internal-error flags are false on code.
     */
    val isGeneralFailure: Boolean get() = !code.isLoginSuccess && !code.isInternalErrorOccured
}
