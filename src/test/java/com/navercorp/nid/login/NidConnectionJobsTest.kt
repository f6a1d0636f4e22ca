/*
 * Exercises the library's network jobs directly rather than through screens. These are start-up
 * configuration with the NNB cookie, token sign-in and refusal, account logout, raw cookie
 * refresh, the one-time number and the system account store. Most tests sign an account in with
 * signInWithSavedToken, which reads the token and secret back from NidAccountManager before
 * sending them. Results are checked on NidCookieManager, NidLoginPreferenceManager and
 * NidAccountManager, and on the <code> element in the response text.
 */
package com.navercorp.nid.login

import android.os.Looper
import com.naver.login.core.NidLoginDefine
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.otn.OneTimeLoginNumberManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import device.LoginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import account.AccountTokens

@RunWith(RobolectricTestRunner::class)
class NidConnectionJobsTest {

    /**
     * A getter, so each use fetches the current Robolectric application instead of one captured
     * when the test object was built.
     */
    private val context get() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * Returns the sign-in result. Because the token and secret sent are read back from the account
     * store, a value that was saved wrongly shows up as a failed sign-in.
     */
    private fun signInWithSavedToken(id: String) = context.let { context ->
        NidAccountManager.setAccountOnManager(context, id, "token-$id", "secret-$id")
        NaverLoginConnection.requestLoginByToken(
            context, id, NidAccountManager.getToken(id), NidAccountManager.getTokenSecret(id),
            true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
    }

    /** Start of the app: the configuration the app makes sets up the library and gets the NNB cookie. */
    @Test
    fun startConfigurationSetsServiceAndFetchesNnbCookie() {
        StandIn.context()
        NLoginConfigurator.setConfiguration(context, "YOUR_LOGIN_SERVICE_NAME", "001", java.lang.Boolean.TRUE, false)
        // SVC is read right after the call, so the service name must be set synchronously.
        assertEquals("YOUR_LOGIN_SERVICE_NAME", NidLoginDefine.SVC)
        // The NNB cookie arrives later, so it is polled every 50 ms for up to 30 seconds.
        val deadline = System.currentTimeMillis() + 30000
        while (!NidCookieManager.getInstance().isExistNNBCookie() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(NidCookieManager.getInstance().isExistNNBCookie())
    }

    /** Token sign-in with the saved token signs in; a wrong token is refused and changes nothing. */
    @Test
    fun tokenSignInGivesNidCookiesAndWrongTokenIsRefused() {
        StandIn.context()
        val result = signInWithSavedToken("reader")
        assertTrue(result.isLoginSuccess())
        assertEquals("reader", result.mAccountInfo.mEffectiveId)
        assertTrue(NidCookieManager.getInstance().isExistNidCookie())
        assertEquals("reader", NidLoginPreferenceManager.lastLoginSuccessId)

        StandIn.context()
        // Only the secret differs from the writer pair used elsewhere in this file, and the check
        // after the call expects no NID cookie to remain.
        val refused = NaverLoginConnection.requestLoginByToken(
            context, "writer", "token-writer", "not-the-secret", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        assertFalse(refused.isLoginSuccess())
        assertFalse(NidCookieManager.getInstance().isExistNidCookie())
    }

    /** Logout of a saved account (LogoutAccount): the session ends and the account leaves the device. */
    @Test
    fun logoutAccountEndsSessionAndRemovesAccount() {
        StandIn.context()
        signInWithSavedToken("reader")
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // runBlocking waits for the suspending logoutAccount to return. The looper is then idled
        // so anything it posted to the main thread runs before the checks.
        kotlinx.coroutines.runBlocking { nid.login.feature.logoutAccount(activity, "reader") }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(NidAccountManager.getAccountList().contains("reader"))
        // The token sign-in test shows this preference holds the ID after signing in, so an empty
        // value means the logout cleared it.
        assertEquals("", NidLoginPreferenceManager.lastLoginSuccessId)
        // A refresh after logout must come back as Failure, showing the session ended on the
        // server side and not just locally.
        val refresh = NaverNidConnection.refreshCookie(context, null, true, "sso", null, NidLoginDefine.TIMEOUT)
        assertTrue(refresh.mContent.contains("<code>Failure</code>"))
    }

    /** Cookie refresh on a signed-in session brings a new NID_SES; without a session it fails. */
    @Test
    fun cookieRefreshRenewsSessionCookie() {
        StandIn.context()
        signInWithSavedToken("reader")
        // Snapshot taken before refreshing; the refresh must report Success and leave a different
        // cookie set.
        val before = NidCookieManager.getInstance().allNidCookie
        val data = NaverNidConnection.refreshCookie(context, null, true, "sso", null, NidLoginDefine.TIMEOUT)
        assertTrue(data.mContent.contains("<code>Success</code>"))
        assertTrue(NidCookieManager.getInstance().allNidCookie != before)

        // With every cookie removed the refresh has no session to send, and the response must
        // carry Failure.
        NidCookieManager.getInstance().removeAllCookie()
        val none = NaverNidConnection.refreshCookie(StandIn.context(), null, true, "sso", null, NidLoginDefine.TIMEOUT)
        assertTrue(none.mContent.contains("<code>Failure</code>"))
    }

    /** One-time number: a signed-in user gets an 8-digit number for their ID. */
    @Test
    fun oneTimeNumberForSignedInUser() {
        StandIn.context()
        signInWithSavedToken("reader")
        // Clears the stored one-time number first, so the result checked below comes from this
        // call.
        NidLoginPreferenceManager.removeOtn()
        val otn = OneTimeLoginNumberManager().getOneTimeLoginNumber(context, "", "reader", "")
        assertEquals(OneTimeLoginNumberManager.OtnStatus.SUCCESS, otn.status)
        // Eight characters; the one-time number screen test expects the same digits shown as two
        // groups of four.
        assertEquals(8, otn.number.length)
        assertTrue(otn.isValid)
    }

    /** System account store: a saved token is valid until the library invalidates it. */
    @Test
    fun savedAccountTokenValidUntilInvalidated() {
        StandIn.context()
        // setAccountOnManager reports whether saving worked, and the saved token starts out valid.
        assertTrue(NidAccountManager.setAccountOnManager(context, "writer", "token-writer", "secret-writer"))
        assertTrue(NidAccountManager.getAccountList().contains("writer"))
        assertTrue(AccountTokens.isTokenValid("writer"))
        NidAccountManager.invalidateToken("writer")
        assertFalse(AccountTokens.isTokenValid("writer"))
        assertFalse(NidAccountManager.isValidToken("writer"))
    }
}
