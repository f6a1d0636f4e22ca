/*
 * Runs the start-of-login side effects for one id. It sends a start broadcast when the login type
 * saves results, and it stores the email RID when the login is a simple login. The two checks are
 * independent, so a login type may trigger both, one or neither.
 */
package login4

import com.nhn.android.login.data.NaverAccount
import com.nhn.android.login.data.LoginType
import login.broadcast.LoginBroadcaster
import repository.LoginRepository

/**
 * 로그인 브로드캐스트 및 RID 저장
 */
internal class LoginBroadcastProcessor(
    private val repository: LoginRepository
) {
    fun process(
        id: String,
        loginType: LoginType,
        loginBroadcastProcess: LoginBroadcaster
    ) {
        if (loginType.isSaveResult()) {
            loginBroadcastProcess.sendLoginStartBroadcast(id)
        }

        // 간편로그인인 경우 네이버 메일의 RID를 추출하여 저장해 둔다.
        if (loginType.isSimpleLogin()) {
            val rid = NaverAccount.getRidOfNaverEmail(id)
            repository.saveRidOfNaverEmail(rid!!)
        }
    }
}
