/*
 * On a true failure flag, focuses the id field when it is blank and the password field otherwise,
 * then logs the login type and passed id. For token or SNS logins it also refills the id field
 * with a non-empty passed id and focuses the password. False is ignored.
 */
package com.navercorp.nid.login.normal

import com.navercorp.nid.log.NidLog
import com.nhn.android.login.data.LoginType
/**
 * 로그인 실패 결과를 처리한다
 */
internal class LoginFailedObserver(
    private val activity: NidLoginActivity,
) : (Boolean) -> Unit {
    override fun invoke(isLoginFailed: Boolean) {
        if (isLoginFailed) {
            NidLog.i(
                TAG,
                "로그인 실패 시 ID 영역으로 포커싱, ID값이 있으면 패스워드 영역으로 포커싱",
            )

            if (activity.binding.idPwLoginView.inputId.isBlank()) {
                activity.binding.idPwLoginView.focusToId()
            } else {
                activity.binding.idPwLoginView.focusToPassword()
            }

            // Read only for the debug log below; the check further down queries the view model
            // again.
            val loginType: LoginType? = activity.viewModel.getLoginType()
            val loginFullId: String? = activity.viewModel.getPassedId()
            NidLog.d(
                TAG,
                """
                    isLoginFailed.observe()
                    loginType: $loginType
                    passedId: $loginFullId
                """.trimIndent(),
            )
            // Runs after the earlier focus choice, so for these two types a non-empty passed id
            // replaces whatever id was typed.
            if (
                LoginType.TOKEN == activity.viewModel.getLoginType() ||
                LoginType.SNS_LOGIN == activity.viewModel.getLoginType()
            ) {
                activity.viewModel.getPassedId()?.let { passedId ->
                    if (passedId.isNotEmpty()) {
                        activity.binding.idPwLoginView.setId(passedId)
                        activity.binding.idPwLoginView.focusToPassword()
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "NidLoginActivity"
    }
}
