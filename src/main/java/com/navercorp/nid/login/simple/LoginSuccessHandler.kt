/*
 * Function object for a login result: true shows the activity's login view through its binding,
 * and false leaves the screen as it is.
 */
package com.navercorp.nid.login.simple

import com.nhn.android.login.data.LoginType
internal class LoginSuccessHandler(private val activity: NidSimpleIdAddActivity) : (Boolean) -> Unit {
    override operator fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            activity.binding.loginView.showLoginView()
            if (LoginType.TOKEN != activity.authViewModel.loginType) {
                activity.authViewModel.loginType
            }
        }
    }
}
