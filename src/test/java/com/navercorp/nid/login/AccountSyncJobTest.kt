/*
 * Checks that a password sign-in through the login modal is stored as a device account, and that
 * the silent SSO sign-in at the next start uses it. setUp swaps LoginSessionManager's executor for
 * one that runs each task on the calling thread, so the SSO callback has fired by the time
 * nextStart returns its flag. Removing the device accounts through AccountManager shows that the
 * silent sign-in depends on them.
 */
package com.navercorp.nid.login

import android.accounts.AccountManager
import android.app.Activity
import account.AccountConstants
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import nid.login.feature.LoginSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/** A sign-in is kept in the device's account store, from which the next start signs in. */
@RunWith(RobolectricTestRunner::class)
class AccountSyncJobTest {

    @Before
    fun setUp() {
        StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        // An executor that runs each task at once makes session work synchronous; without it,
        // nextStart could return before onSSOLoginFinished sets success.
        LoginSessionManager.executor = Executor { it.run() }
    }

    private fun signInOnTheLoginScreen(id: String, password: String) {
        LoginModalScreen.open().signIn(id, password)
    }

    /** The app's next start: configuration, then the silent sign-in from the device's accounts. */
    private fun nextStart(): Boolean {
        val context = StandIn.context()
        NLoginConfigurator.setConfiguration(context, "naverdicapp", "001", true, false)
        // success stays false unless the callback reports success before nonBlockingSsoLogin
        // returns.
        var success = false
        NidLoginManager.nonBlockingSsoLogin(context, object : SSOLoginCallback {
            override fun onSSOLoginStarted() {}
            override fun onSSOLoginFinished(isSuccess: Boolean, loginResult: LoginResult?) { success = isSuccess }
        })
        return success
    }

    private fun deviceAccounts() =
        AccountManager.get(StandIn.context()).getAccountsByType(AccountConstants.ACCOUNT_TYPE).map { it.name }

    @Test
    fun passwordSignInIsKeptOnTheDeviceAndSignsInAtNextStart() {
        signInOnTheLoginScreen("reader", "reader-pass")
        assertTrue(deviceAccounts().contains("reader"))
        assertTrue(NidAccountManager.isValidToken("reader"))
        // The stored token differs from the password, so the store does not keep the password
        // itself.
        assertNotEquals("reader-pass", NidAccountManager.getToken("reader"))

        assertTrue(nextStart())
        assertEquals("reader", NidLoginManager.getEffectiveId())
        assertTrue(NidCookieManager.getInstance().isExistNidCookie())
    }

    /** An account the user removed from the device's settings no longer signs in at start. */
    @Test
    fun accountRemovedFromTheDeviceDoesNotSignIn() {
        signInOnTheLoginScreen("reader", "reader-pass")
        val manager = AccountManager.get(StandIn.context())
        // Calling removeAccountExplicitly on every account of the type empties the device store,
        // as removing the accounts in the device settings would.
        manager.getAccountsByType(AccountConstants.ACCOUNT_TYPE).forEach { manager.removeAccountExplicitly(it) }

        assertFalse(nextStart())
        assertFalse(NidLoginManager.isLoggedIn())
    }
}
