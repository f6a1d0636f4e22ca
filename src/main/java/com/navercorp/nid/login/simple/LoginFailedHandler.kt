package com.navercorp.nid.login.simple

/**
 * A failed sign-in on the add-ID screen ends its progress; the error itself arrives through the
 * view model's error message.
 */
internal class LoginFailedHandler(private val activity: NidSimpleIdAddActivity) : (Boolean) -> Unit {
    override operator fun invoke(isFailed: Boolean) {
        if (isFailed) {
            activity.hideProgress()
        }
    }
}
