/*
 * Handles the result of a token request. Progress is hidden first in every case, and a failure
 * stops there. On success with login type GET_TOKEN_NOCOOKIE, it shows a token-added toast and
 * finishes the activity. For any other type, it hands the activity to the LoginSessionManager
 * session checker when one is set and enabled, and otherwise finishes the activity.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NidResources
import com.nhn.android.login.data.LoginType
import nid.login.feature.LoginSessionManager

internal class LoginTokenResultHandler(private val activity: NidSimpleIdAddActivity) : (Boolean) -> Unit {
    override operator fun invoke(isSuccess: Boolean) {
        activity.hideProgress()
        if (isSuccess) {
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.authViewModel.getLoginType()) {
                NidAppContext.toast(NidResources.StringRes.nloginglobal_token_added)
            }
            if (LoginType.GET_TOKEN_NOCOOKIE == activity.authViewModel.getLoginType()) {
                activity.finish()
            } else {
                val checker = LoginSessionManager.sessionChecker
                if (checker != null && checker.isEnabled()) {
                    LoginSessionManager.sessionChecker.handle(activity)
                } else {
                    activity.finish()
                }
            }
        }
    }
}
