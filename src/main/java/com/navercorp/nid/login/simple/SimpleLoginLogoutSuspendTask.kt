/*
 * Runs on a coroutine after an attempt to remove an account. It refreshes the login screen and
 * hides progress, shows a toast when the shared result flag is false, and then, only if
 * shouldLogout is set, sends a logout request for loginId with all NID cookies.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.login.api.NaverLoginConnection
import com.naver.login.core.cookie.NidCookieManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class SimpleLoginLogoutSuspendTask(
    private val activity: NidSimpleLoginActivity,
    private val successRef: Ref.BooleanRef,
    private val shouldLogout: Boolean,
    private val loginId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.updateView()
        activity.hideProgress()

        // The flag is read only at this point, so whatever the caller has written by now decides
        // whether the toast appears.
        if (!successRef.element) {
            NidAppContext.toast(R.string.nloginglobal_logout_toast_id_delete_fail)
        }

        if (shouldLogout) {
            NaverLoginConnection.requestLogout(activity, NidCookieManager.getInstance().allNidCookie, loginId, false, true, null, null)
        }
    }
}
