/*
 * Mirrors the NID login SDK's login state into observable flows and keeps the GfpSdk user
 * properties in step with it. Activities start the login or login-info screens, and logout or any
 * caller then runs syncLoginStatus. That method compares the cached flow values with the SDK on an
 * IO coroutine, publishes any change, emits an event and pushes the account id and session cookies
 * to GfpSdk. When nothing changed, it runs the caller's callback on the main thread instead.
 */
package com.nhn.android.naverdic.core.common.login

import android.app.Activity
import android.content.Context

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.naver.login.core.cookie.NidCookieManager
import com.naver.gfpsdk.GfpSdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object LoginManager {

    const val LOGIN_REQUEST_CODE = 999
    const val LOGIN_INFO_REQUEST_CODE = 888
    /**
     * SupervisorJob keeps one failed sync from cancelling the scope for later launches.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Seeded once when the object initialises, so they stay stale until syncLoginStatus runs.
     */
    private val loggedInState = MutableStateFlow(NidLoginManager.isLoggedIn())
    private val naverFullIdState = MutableStateFlow(NidLoginManager.getNaverFullId())

    val loggedInFlow: StateFlow<Boolean> = loggedInState.asStateFlow()
    val naverFullIdFlow: StateFlow<String?> = naverFullIdState.asStateFlow()

    /**
     * Has no replay or buffer, so an event emitted while nothing collects is lost.
     */
    private val loginStatusEvents = MutableSharedFlow<LoginStatus>()
    val loginStatusEventsFlow: SharedFlow<LoginStatus> = loginStatusEvents.asSharedFlow()

    fun startLogin(activity: Activity) {
        NidLoginManager.startLoginActivityForResult(activity, LOGIN_REQUEST_CODE)
    }

    fun startLoginInfo(activity: Activity) {
        NidLoginManager.startLoginInfoActivityForResult(activity, LOGIN_INFO_REQUEST_CODE)
    }

    /**
     * Both branches ignore the logout result and re-read the state from the SDK.
     */
    fun logout(context: Context, retry: Boolean) {
        if (retry) {
            NidLoginManager.nonBlockingLogout(context, false, object : LogoutEventCallback {
                override fun onLogoutStart() {}

                override fun onLogoutResult(success: Boolean) {
                    syncLoginStatus()
                }
            })
        } else {
            NidLoginManager.logout(context, object : LogoutEventCallback {
                override fun onLogoutStart() {}

                override fun onLogoutResult(state: Boolean) {
                    syncLoginStatus()
                }
            })
        }
    }

    // Splits a "key=value; key=value" cookie string; entries without a key are skipped.
    private fun parseCookies(cookieHeader: String): Map<String, String> {
        return cookieHeader
            .split(';')
            .mapNotNull { pair ->
                val separatorIndex = pair.indexOf('=')
                // An index of -1 (no '=') or 0 (empty key) drops the entry. Only the first '='
                // splits, so "NID_SES=a=b" gives value "a=b". A later duplicate key overwrites an
                // earlier one in toMap.
                if (separatorIndex <= 0) return@mapNotNull null
                val key = pair.substring(0, separatorIndex).trim()
                val value = pair.substring(separatorIndex + 1).trim()
                key to value
            }
            .toMap()
    }

    fun syncLoginStatus(onStatusNotChange: () -> Unit = {}) {
        scope.launch {
            val currentLoggedIn = loggedInState.value
            val currentNaverFullId = naverFullIdState.value

            val lastLoggedIn = NidLoginManager.isLoggedIn()
            val lastNaverFullId = NidLoginManager.getNaverFullId()

            val shouldUpdate = currentLoggedIn != lastLoggedIn
            // An id change counts only when both ids are non-blank, so a move from null to an id
            // is picked up only through a logged-in change.
            val shouldUpdateNaverFullId = !currentNaverFullId.isNullOrBlank() &&
                    !lastNaverFullId.isNullOrBlank() &&
                    // 네이버 아이디 바뀐 경우
                    currentNaverFullId != lastNaverFullId

            if (shouldUpdate) {
                // The id is written before the logged-in flag, so collectors reacting to the flag
                // already see the new id.
                naverFullIdState.value = lastNaverFullId
                loggedInState.value = lastLoggedIn
                loginStatusEvents.emit(LoginStatus.LoginStatusChange(currentLoggedIn, lastLoggedIn))

                setCookies()
            } else {
                if (shouldUpdateNaverFullId) {
                    naverFullIdState.value = lastNaverFullId
                    // An account switch with no login change emits LoginStatusNone, not
                    // LoginStatusChange.
                    loginStatusEvents.emit(LoginStatus.LoginStatusNone.INSTANCE)

                    setCookies()
                } else {
                    // Callers get this callback on the main thread, not on the IO thread.
                    withContext(Dispatchers.Main) { onStatusNotChange() }
                }
            }
        }
    }

    private fun setCookies() {
        val cookies = NidCookieManager.getInstance().getNidCookie(true)
        // A null cookie string gives an empty map, so all three cookies are sent as empty strings.
        val map = parseCookies(cookies ?: "")
        GfpSdk.setUserProperties(
            GfpSdk.getUserProperties().newBuilder()
                .id(NidLoginManager.getIdNo() ?: "")
                .addCookie("NNB", map["NNB"] ?: "")
                .addCookie("NID_SES", map["NID_SES"] ?: "")
                .addCookie("NID_AUT", map["NID_AUT"] ?: "")
                .build()
        )
    }
}
