/*
 * Calls PasskeyJs's register and request entry points directly on a bare Activity, as the sign-in
 * page's JS bridge would, with "reader" signed in and a device credential provider added in setUp.
 * Registration answers through a callback that receives javascript: URLs that call the page's
 * callbackFunc with a resultCode. Sign-in gets no such callback, so the tests watch
 * StandIn.server.passkeySignIns and NidLoginPreferenceManager.isPasskeySucceed instead. Each
 * token_help is a session freshly opened with openPasskeySession, except the "expired" value in
 * one test. Results arrive later, so every call is followed by waitFor.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.os.Looper
import android.view.View
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.NidSdk
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.preference.NidLoginPreferenceManager
import device.LoginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import passkey.js.PasskeyJs
import standin.DeviceCredentialProvider
import java.util.concurrent.CopyOnWriteArrayList

/** Passkey registration and sign-in, driven as the sign-in page's JS bridge calls them. */
@RunWith(RobolectricTestRunner::class)
class PasskeyJobTest {

    /**
     * A plain Activity that each PasskeyJs call receives as its host.
     */
    private lateinit var page: Activity

    /**
     * Saves and signs in "reader", adds the credential provider, then builds the host activity.
     */
    @Before
    fun setUp() {
        val context = StandIn.context()
        NidLoginPreferenceManager.checkNeedMigration(null)
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        StandIn.addDeviceCredentialProvider(context)
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Polls done while running the main looper, for at most 10 000 ms. On timeout it returns
     * without failing, so the assertions that follow report the timeout. The final idle runs
     * main-thread work posted just before done turned true.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page registers a passkey (its callback hears resultCode 0), then signs in with it. */
    @Test
    fun registeredPasskeySignsIn() {
        // The callback's scripts are collected here; CopyOnWriteArrayList lets another thread add
        // to it while the test reads it.
        val scripts = CopyOnWriteArrayList<String>()
        val session = StandIn.server.openPasskeySession("reader")
        PasskeyJs.registerPasskeyCredential(page, """{"callbackFunc":"onPasskey","token_help":"$session"}""") { scripts += it }
        waitFor { scripts.isNotEmpty() }

        // Success gives exactly one callback, naming onPasskey with resultCode 0.
        assertEquals(listOf("javascript:onPasskey({\"resultCode\":0});"), scripts)
        assertTrue(StandIn.server.passkeysOf("reader").isNotEmpty())
        assertTrue(NidLoginPreferenceManager.isPasskeySucceed)

        // Cleared so that the wait below ends only when the sign-in sets the flag again, not on
        // the value the registration left.
        NidLoginPreferenceManager.isPasskeySucceed = false
        // Baseline count; the wait below ends once the server records one more passkey sign-in.
        val signIns = StandIn.server.passkeySignIns.size
        PasskeyJs.requestPasskeyCredential(page, """{"token_help":"${StandIn.server.openPasskeySession("reader")}"}""")
        waitFor { StandIn.server.passkeySignIns.size > signIns }

        assertEquals("reader", StandIn.server.passkeySignIns.last())
        waitFor { NidLoginPreferenceManager.isPasskeySucceed }
        assertTrue(NidLoginPreferenceManager.isPasskeySucceed)
    }

    /**
     * With passkeys on, the signed-out sign-in screen's passkey button signs in with the passkey
     * registered at the service: the screen closes with the signed-in result.
     */
    @Test
    fun theSignInScreensPasskeyButtonSignsIn() {
        val scripts = CopyOnWriteArrayList<String>()
        // Registers a passkey for "reader" first, so the sign-in screen has one at the service to
        // sign in with.
        PasskeyJs.registerPasskeyCredential(page, """{"callbackFunc":"onPasskey","token_help":"${StandIn.server.openPasskeySession("reader")}"}""") { scripts += it }
        waitFor { scripts.isNotEmpty() }
        // Removing all cookies before the screen is built makes it open signed out.
        NidCookieManager.getInstance().removeAllCookie()
        // passkeyEnabled is global; the finally block turns it off again so it does not carry over
        // to other tests.
        NidSdk.passkeyEnabled = true
        try {
            val screen = Robolectric.buildActivity(NidLoginActivity::class.java).setup().get()
            screen.findViewById<View>(R.id.nid_login_passkey)!!.performClick()
            waitFor { screen.isFinishing }

            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertEquals("reader", StandIn.server.passkeySignIns.last())
            assertEquals("reader", NidLoginManager.getEffectiveId())
        } finally {
            NidSdk.passkeyEnabled = false
        }
    }

    /** A session key the server no longer knows ends the registration with the error result. */
    @Test
    fun expiredSessionAnswersTheErrorResult() {
        val scripts = CopyOnWriteArrayList<String>()
        val before = StandIn.server.passkeysOf("reader").size
        // "expired" is not a session the server opened, so registration must answer resultCode -2
        // and add no passkey.
        PasskeyJs.registerPasskeyCredential(page, """{"callbackFunc":"onPasskey","token_help":"expired"}""") { scripts += it }
        waitFor { scripts.isNotEmpty() }

        assertEquals(listOf("javascript:onPasskey({\"resultCode\":-2});"), scripts)
        assertEquals(before, StandIn.server.passkeysOf("reader").size)
    }

    /** A sign-in whose passkey is not on this device fails at the credential manager: nothing reaches the server. */
    @Test
    fun passkeyMissingOnTheDeviceSignsNobodyIn() {
        val scripts = CopyOnWriteArrayList<String>()
        PasskeyJs.registerPasskeyCredential(page, """{"callbackFunc":"onPasskey","token_help":"${StandIn.server.openPasskeySession("reader")}"}""") { scripts += it }
        waitFor { scripts.isNotEmpty() }
        // After registration, the server keeps the passkey but the device provider's credentials
        // are cleared, so the device no longer holds it.
        DeviceCredentialProvider.clear()
        // Set true first so that the wait below can end when the failed sign-in clears the flag.
        NidLoginPreferenceManager.isPasskeySucceed = true
        val signIns = StandIn.server.passkeySignIns.size

        PasskeyJs.requestPasskeyCredential(page, """{"token_help":"${StandIn.server.openPasskeySession("reader")}"}""")
        waitFor { !NidLoginPreferenceManager.isPasskeySucceed }

        assertEquals(false, NidLoginPreferenceManager.isPasskeySucceed)
        // The server's sign-in count is unchanged: the failure came before any request reached it.
        assertEquals(signIns, StandIn.server.passkeySignIns.size)
    }
}

