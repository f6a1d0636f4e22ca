/*
 * Runs the post-login steps chosen by login type and result. On success for a simple login it
 * stores the confidentialId mapping, refreshes the status of each account for SNS logins and saves
 * the user id for the token types. On failure it may mark the local token invalid. Afterwards it
 * sends the finish broadcast for types that save results and starts a backup on any success except
 * BS_TOKEN_LOGIN.
 */
package login4

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.login.data.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import login.broadcast.LoginBroadcaster
import nid.login.NidLoginInfo
import nid.login.NidUserInfo
import repository.LoginRepository

/**
 * 로그인 타입에 따른 로그인 후 처리
 */
internal class ProcessAfterLoginByLoginType(
    private val repository: LoginRepository
) {
    suspend operator fun invoke(
        id: String,
        loginType: LoginType,
        loginInfo: NidLoginInfo,
        nidUserInfo: NidUserInfo,
        loginBroadcastProcess: LoginBroadcaster
    ) {
        // Falls back to the caller's id when the user info has no effective id.
        val effectiveId = if (nidUserInfo.effectiveId.isNotEmpty()) {
            nidUserInfo.effectiveId
        } else {
            id
        }

        if (loginInfo.isLoginSuccess) {
            if (loginType.isSimpleLogin()) {
                // confidentialId가 있는 경우, effectiveId와의 매핑을 저장해 둔다.
                nidUserInfo.confidentialId?.let {
                    repository.saveIdMapping(effectiveId, it)
                }

                // The account list is fetched for every simple login type, but only the SNS branch
                // below uses it.
                val idList = NidAccountManager.getAccountList()

                when {
                    // SnsLogin의 경우 로컬 id 목록의 id별 상태를 조회해서 저장한다.
                    loginType == LoginType.SNS_LOGIN -> {
                        if (idList!!.isNotEmpty()) {
                            val idListsStr = idList.joinToString(",")
                            val response = repository.requestConfidentIds(idListsStr)
                            // Every local account starts as "n", and ids in the response become
                            // "y" only if they are already keys, so server ids unknown locally add
                            // no entries. For example, local [a, b] with response [b, c] gives
                            // {a=n, b=y}.
                            val accountTABStatusMap = mutableMapOf<String?, String?>().apply {
                                for (account in idList) {
                                    this[account] = "n"
                                }
                            }

                            response.idList.forEach { confident ->
                                accountTABStatusMap[confident]?.let {
                                    accountTABStatusMap[confident] = "y"
                                }
                            }

                            repository.updateIdStatusMap(accountTABStatusMap)
                        }
                    }
                }

                // GetToken, TokenLogin 인 경우, 사용자 ID를 저장한다.
                when (loginType) {
                    LoginType.GET_TOKEN, LoginType.TOKEN ->
                        repository.saveUserId(effectiveId)
                    else -> {}
                }
            }
        } else {
            // 인증 실패(OAUTH_FAULT)인 경우, 로컬 토큰을 만료 처리한다.
            if (loginInfo.isGeneralFailure &&
                loginType.isMakeTokenInvalidWhenAuthFail() &&
                LoginResult.LoginResultType.OAUTH_FAULT == loginInfo.code) {
                // This is reached only for a general failure, on a type that allows invalidation,
                // with the OAUTH_FAULT code. The id used may be the caller's id through the
                // fallback above.
                repository.markTokenInvalid(effectiveId)
            }
        }

        // This runs for both success and failure, after all the repository writes above.
        if (loginType.isSaveResult()) {
            loginBroadcastProcess.sendLoginFinishBroadcast()
        }

        // 로그인 성공 시(BS_TOKEN_LOGIN 제외) 백업을 진행한다.
        if (loginInfo.isLoginSuccess &&
            loginType != LoginType.BS_TOKEN_LOGIN) {
            NidLoginManager.backup()
        }
    }
}
