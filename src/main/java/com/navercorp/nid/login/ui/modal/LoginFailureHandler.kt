/*
 * Moves focus into the login form after a failed login. With accessibility on, it focuses the ID
 * field and announces the current error message after a delay. Otherwise it focuses the ID field
 * when no ID was typed, or the password field when one was.
 */
package com.navercorp.nid.login.ui.modal

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.utils.NidSystemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoginFailureHandler(
    private val modalView: NidLoginModalView
) : (Any?) -> Unit {
    override fun invoke(params: Any?) {
        // A null params throws on this cast, and false does nothing.
        val isFailed = params as Boolean
        if (isFailed) {
            if (NidSystemInfo.isAccessibilityEnabled()) {
                modalView.binding.loginForm.requestFocusIdLayout()
                modalView.loginViewModel.errorMessage.value?.let {
                    // The announcement runs in its own main-dispatcher coroutine, so this call
                    // returns before the one-second delay ends.
                    CoroutineScope(Dispatchers.Main).launch {
                        announceAccessibility(modalView, it)
                    }
                }
            } else {
                NidLog.i(
                    "NidLoginModalView",
                    "로그인 실패 시 ID 영역으로 포커싱, ID값이 있으면 패스워드 영역으로 포커싱"
                )
                if (modalView.binding.loginForm.inputId().isBlank()) {
                    modalView.binding.loginForm.requestFocusIdLayout()
                } else {
                    modalView.binding.loginForm.requestFocusPasswordLayout()
                }
            }
        }
    }
}
