/*
 * Requests logout from the server with every stored NID cookie and deviceId, then removes the
 * deviceId entry from NidAccountManager.
 */
package nid.login.feature

import android.app.Activity
import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.naver.login.core.cookie.NidCookieManager
internal suspend fun logoutAccount(context: Context?, deviceId: String) {
    NaverLoginConnection.requestLogout(
        context,
        NidCookieManager.getInstance().allNidCookie,
        deviceId,
        true,
        false,
        null,
        null,
    )

    // Context must be a non-null Activity here, or the cast throws.
    NidAccountManager.removeAccount(context as Activity, deviceId,true)
}
