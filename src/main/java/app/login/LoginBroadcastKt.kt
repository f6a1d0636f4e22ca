/*
 * Extension functions that announce the start and finish of login and logout as local broadcasts
 * inside the app. Each one builds an Intent with a fixed action, pins it to the app's own package
 * and sends it through LocalBroadcastManager inside runCatching. The exception is fetched and
 * discarded, so a failure never reaches the caller. The start events carry id and cookie extras;
 * the finish events carry none.
 */
package app.login

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nhn.android.login.data.NaverAccount
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.login.NidLoginManager
import com.naver.login.core.cookie.NidCookieManager
internal fun Context.sendLoginStarted(fullId: String?) {
    runCatching {
        Intent("com.nhn.android.nid.login.started")
            .apply {
                // Extras are added only when a session exists; otherwise the intent goes out bare
                // and the fullId argument is ignored. "id" and "fid" describe the current account,
                // and "try_id" describes the account passed in.
                if (NidLoginManager.isLoggedIn()) {
                    putExtra("id", NidLoginManager.getEffectiveId())
                    putExtra(
                        "fid",
                        NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId())
                    )
                    putExtra(
                        "try_id",
                        NaverAccount.getEffectiveIdFromFullId(
                            NaverAccount.getRidOfNaverEmail(fullId)
                        )
                    )
                    // Reads the cookie selected by NidLoginDefine.MANAGING_NNB, which initialize()
                    // in LoginSdkKt sets from its setNNBCookie argument.
                    putExtra(
                        "cookie",
                        NidCookieManager.getInstance()
                            .getNidCookie(NidLoginDefine.MANAGING_NNB)
                    )
                }
                // Intent has no packageName property, so this resolves to the receiving Context's
                // package name.
                setPackage(packageName)
            }
            .also { intent ->
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
    }.exceptionOrNull()
}

internal fun Context.sendLoginFinished() {
    runCatching {
        Intent("com.nhn.android.nid.login.finished")
            .apply { setPackage(packageName) }
            .also { intent ->
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
    }.exceptionOrNull()
}

internal fun Context.sendLogoutStarted(fullId: String?) {
    runCatching {
        Intent("com.nhn.android.nid.logout.started")
            .apply {
                // Unlike in sendLoginStarted, these extras come from the passed fullId whatever
                // the current login state.
                putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
                putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
                putExtra(
                    "cookie",
                    NidCookieManager.getInstance().getNidCookie(NidLoginDefine.MANAGING_NNB)
                )
                setPackage(packageName)
            }
            .also { intent ->
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
    }.exceptionOrNull()
}

internal fun Context.sendLogoutFinished() {
    runCatching {
        Intent("com.nhn.android.nid.logout.finished")
            .apply { setPackage(packageName) }
            .also { intent ->
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
    }.exceptionOrNull()
}
