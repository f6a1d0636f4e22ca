/*
 * Drives the passkey registration screen under Robolectric, with "reader" saved and signed in by
 * token before each test. It checks three outcomes: a registration that adds one passkey for
 * "reader" at StandIn.server and finishes the screen; a disabled "credential" service, which
 * leaves the screen open with its error until "Try again" succeeds after a provider is added; and
 * the header's close button. Passkey counts are compared with a count taken just before the screen
 * opens, so passkeys already on the server do not affect the checks.
 */
package com.navercorp.nid.login

import android.content.Context
import android.view.View
import android.widget.TextView
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity
import com.navercorp.nid.preference.NidLoginPreferenceManager
import device.LoginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowServiceManager
import testhost.idleUntil

/** The passkey registration screen that a sign-in opens, on the signed-in "reader". */
@RunWith(RobolectricTestRunner::class)
class PasskeyBridgeScreenTest {

    /**
     * Set in signIn before each test; open() needs it to build the register intent.
     */
    private lateinit var context: Context

    /**
     * Saves "reader" on the device and signs it in by its token before each test, so the screen
     * has a signed-in ID to register a passkey for.
     */
    @Before
    fun signIn() {
        context = StandIn.context()
        NidLoginPreferenceManager.checkNeedMigration(null)
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
    }

    /**
     * Builds the screen from the register intent and runs it through setup, so its views exist
     * when the test reads them.
     */
    private fun open() = Robolectric.buildActivity(PasskeyBridgeActivity::class.java,
        PasskeyBridgeActivity.newRegisterIntent(context, false)).setup().get()

    /** The screen enrolls a passkey made on the device for the signed-in ID, then closes. */
    @Test
    fun theScreenEnrollsAPasskeyAndCloses() {
        // The provider is added before the screen opens, so the first attempt can succeed without
        // a retry.
        StandIn.addDeviceCredentialProvider(context)
        val before = StandIn.server.passkeysOf("reader").size
        val screen = open()
        assertEquals("Sign in with a passkey next time", screen.findViewById<TextView>(R.id.title)!!.text.toString())

        // Registration ends off the test's path; the test waits until the screen finishes before
        // counting passkeys.
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(before + 1, StandIn.server.passkeysOf("reader").size)
    }

    /** With no passkey provider on the device the screen says so and stays; "Try again" then enrolls one. */
    @Test
    fun aDeviceWithoutAProviderShowsTheErrorAndTryAgainEnrolls() {
        // With the "credential" system service unavailable, the first registration attempt fails
        // and the screen shows its "Try again" button.
        ShadowServiceManager.setServiceAvailability("credential", false)
        val before = StandIn.server.passkeysOf("reader").size
        val screen = open()
        val button = screen.findViewById<View>(R.id.button)!!
        // The button turns visible only after the failed attempt is handled, so the error text is
        // read after this wait.
        idleUntil { button.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Creating the passkey failed.", screen.findViewById<TextView>(R.id.description)!!.text.toString())
        assertFalse(screen.isFinishing)
        // The failed attempt leaves the server's passkey count where it was.
        assertEquals(before, StandIn.server.passkeysOf("reader").size)

        // The provider is added only now, so the passkey counted below (before + 1) can only come
        // from the retry the button starts.
        StandIn.addDeviceCredentialProvider(context)
        button.performClick()
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(before + 1, StandIn.server.passkeysOf("reader").size)
    }

    /** The header's close button leaves the screen without a passkey. */
    @Test
    fun theHeadersCloseButtonLeaves() {
        // The service is off, so no registration can finish the screen by itself; finishing below
        // can only come from the close button.
        ShadowServiceManager.setServiceAvailability("credential", false)
        val screen = open()
        screen.findViewById<View>(R.id.exit)!!.performClick()
        // The close click finishes the screen at once; no wait is needed.
        assertTrue(screen.isFinishing)
    }
}
