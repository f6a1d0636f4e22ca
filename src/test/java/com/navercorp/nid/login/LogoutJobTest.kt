/*
 * Signs "reader" in by token, then waits until LoginManager.loggedInFlow turns true. It runs
 * LoginManager.logout from an activity and waits for the flow to turn false. It then checks that
 * every layer agrees: the flow, NidLoginManager, the NID cookie, the last-tried login type reset
 * to NONE, and a GET /nidlogin.logout request on the server. ExpiringCookieShadow is installed so
 * that already-expired cookies set during logout really delete the session cookies.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.os.Looper
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.nhn.android.login.data.LoginType
import com.nhn.android.naverdic.core.common.login.LoginManager
import device.LoginEntryPoint
import nid.login.feature.LoginSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

/** Logout as the app's menu runs it, LoginManager.logout → nonBlockingLogout with its callback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ExpiringCookieShadow::class])
class LogoutJobTest {

    /**
     * Idles the main looper and sleeps 20 ms per round until the condition holds or 30 seconds
     * pass. It returns silently on timeout, so the assertions after each wait are what fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun logoutEndsTheSessionAndTheAppSeesItSignedOut() {
        // Drops any cookie store left by an earlier test in this process before signing in.
        ExpiringCookieShadow.reset()
        val context = StandIn.context()
        NidLoginPreferenceManager.checkNeedMigration(null)
        // Makes LoginSessionManager run each task synchronously on the calling thread, so the
        // waits only have main-looper posts to cover.
        LoginSessionManager.executor = Executor { it.run() }
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        // The token sign-in goes straight to the library, so LoginManager is asked to sync before
        // its flow is awaited.
        LoginManager.syncLoginStatus()
        waitFor { LoginManager.loggedInFlow.value }
        assertTrue(LoginManager.loggedInFlow.value)

        val menu = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginManager.logout(menu, true)
        waitFor { !LoginManager.loggedInFlow.value }

        assertFalse(LoginManager.loggedInFlow.value)
        assertFalse(NidLoginManager.isLoggedIn())
        assertFalse(NidCookieManager.getInstance().isExistNidCookie())
        assertEquals(LoginType.NONE, NidLoginPreferenceManager.lastTryLoginType)
        assertTrue(StandIn.server.requests.any { it.startsWith("GET /nidlogin.logout") })
    }
}
