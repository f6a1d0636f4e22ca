/*
 * Does the same step as the suspend-task variant, but the outcome is fixed when the object is
 * built. It refreshes the view and hides progress first, shows a toast on failure, and only when
 * shouldLogout is set requests a logout for loginId carrying allNidCookie.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.naver.login.core.cookie.NidCookieManager
import kotlinx.coroutines.CoroutineScope

internal class SimpleLoginLogoutTask(
    private val activity: NidSimpleLoginActivity,
    private val success: Boolean,
    private val shouldLogout: Boolean,
    private val loginId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.updateView()
        activity.hideProgress()

        if (!success) {
            NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
        }

        if (shouldLogout) {
            NaverLoginConnection.requestLogout(activity, NidCookieManager.getInstance().allNidCookie, loginId, false, true, null, null)
        }
    }
}
