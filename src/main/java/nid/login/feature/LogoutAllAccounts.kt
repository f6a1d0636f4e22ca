/*
 * Sends one server logout with all stored NID cookies and deviceId, then removes every account
 * NidAccountManager lists.
 */
package nid.login.feature

import android.app.Activity
import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.naver.login.core.cookie.NidCookieManager
// Returns null when there is no account list to clear.
internal suspend fun logoutAllAccounts(context: Context?, deviceId: String): Unit? {
    NaverLoginConnection.requestLogout(
        context,
        NidCookieManager.getInstance().allNidCookie,
        deviceId,
        true,
        false,
        null,
        null,
    )

    // A non-null list yields Unit from forEach; each removal casts context, so it must be an
    // Activity.
    return NidAccountManager.getAccountList()?.forEach { rt ->
        NidAccountManager.removeAccount(context as Activity, rt, true)
    }
}
