/*
 * On an expired-token signal, dismisses the modal and passes the view model's id, message and
 * auth-only flag to the listener. A false value does nothing.
 */
package com.navercorp.nid.login.ui.modal

internal class ExpiredTokenHandler(private val fragment: LoginModalFragment) : (Boolean) -> Unit {
    override fun invoke(isExpired: Boolean) {
        if (isExpired) {
            fragment.dismissAllowingStateLoss()
            fragment.loginListener.onExpiredToken(
                fragment.loginViewModel.id,
                fragment.loginViewModel.message,
                fragment.loginViewModel.isAuthOnly
            )
        }
    }
}
