package com.navercorp.nid.login

import android.app.Activity
import android.app.KeyguardManager
import android.view.View
import android.widget.EditText
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.NidSdk
import com.navercorp.nid.browser.NidWebBrowserActivity
import com.navercorp.nid.browser.webkit.js.OnNidApiJSListener
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.passkey.ui.activity.PasskeyBridgeActivity
import com.navercorp.nid.webkit.NidWebView
import nid.login.feature.LoginSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.idleUntil
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PasswordSignInJobTest {

    @Before
    fun setUp() {
        StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        LoginSessionManager.executor = Executor { it.run() }
    }

    @Test
    fun rightPasswordSignsInThroughTheLoginModalAndReturnsTheId() {
        val screen = LoginModalScreen.open()
        screen.signIn("reader", "reader-pass")
        assertTrue(screen.host.isFinishing)
        val result = shadowOf(screen.host).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen.host).resultCode)
        assertTrue(result.getBooleanExtra("isLoginSuccess", false))
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("reader", NidLoginManager.getEffectiveId())
        // The signed-in ID the app reads (LoginManager.naverFullIdFlow) stays after the sign-in.
        assertEquals("reader", NidLoginManager.getNaverFullId())
    }

    /**
     * The password goes encrypted under the server's RSA key: on a device without it, the built-in
     * key is refused, the server's key from the answer is stored and the sign-in is sent again
     * under it; the next sign-in uses the stored key at once.
     */
    @Test
    fun passwordIsSentUnderTheServersRsaKey() {
        rsa.RsaKeyManager(StandIn.context()).deleteRsaKey()
        val logins = { StandIn.server.requests.count { it == "POST /naver.oauth req_ac_xauth" } }
        val before = logins()
        LoginModalScreen.open().signIn("reader", "reader-pass")
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals(2, logins() - before)
        assertEquals(StandIn.server.keyName, rsa.RsaKeyManager(StandIn.context()).rsaKey.keyName)

        LoginModalScreen.open().signIn("reader", "reader-pass")
        assertEquals(3, logins() - before)
    }

    /**
     * Without simple login the ID and password screen (the saved-ID list's way to another ID) signs in
     * as NORMAL: ID and password go to nidlogin.login, no token is asked.
     */
    @Test
    fun withoutSimpleLoginTheIdAndPasswordGoToNidloginLogin() {
        NidLoginDefine.CAN_USE_SIMPLELOGIN = false
        try {
            val screen = Robolectric.buildActivity(NidLoginActivity::class.java).setup().get()
            screen.findViewById<EditText>(R.id.nid_login_id)!!.setText("reader")
            screen.findViewById<EditText>(R.id.nid_login_password)!!.setText("reader-pass")
            screen.findViewById<View>(R.id.nid_login_button)!!.performClick()
            assertTrue(NidLoginManager.isLoggedIn())
            assertEquals("GET /nidlogin.login ", StandIn.server.requests.last { "login" in it || "oauth" in it })
        } finally {
            NidLoginDefine.CAN_USE_SIMPLELOGIN = true
        }
    }

    /**
     * On a secured device with the passkey bridge allowed, the ID/password screen's sign-in of an ID
     * that has no passkey yet goes on to the passkey registration instead of closing.
     */
    @Test
    fun signInOfAnIdWithoutAPasskeyOpensThePasskeyRegistration() {
        withPasskeyBridgeOnASecuredDevice {
            val screen = Robolectric.buildActivity(NidLoginActivity::class.java).setup().get()
            screen.findViewById<EditText>(R.id.nid_login_id)!!.setText("writer")
            screen.findViewById<EditText>(R.id.nid_login_password)!!.setText("writer-pass")
            screen.findViewById<View>(R.id.nid_login_button)!!.performClick()
            idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
            val started = shadowOf(screen).peekNextStartedActivityForResult()?.intent
                ?: throw AssertionError("no bridge; screen says: " + screen.findViewById<android.widget.TextView>(R.id.nid_login_error)!!.text + ", finishing " + screen.isFinishing)
            assertEquals(PasskeyBridgeActivity::class.java.name, started.component!!.className)
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        }
    }

    /**
     * From the login modal's sign-up link, a join finished on the join page signs the new ID in; the
     * modal then opens the passkey registration for it and ends as a success after it.
     */
    @Test
    fun aJoinFromTheLoginModalOpensThePasskeyRegistration() {
        withPasskeyBridgeOnASecuredDevice {
            val screen = LoginModalScreen.open()
            screen.sheet.findViewById<View>(R.id.findAndSignUp)!!.performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                .findViewById<View>(R.id.signUp)!!.performClick()
            val page = shadowOf(screen.host).nextStartedActivityForResult
            val browser = Robolectric.buildActivity(NidWebBrowserActivity::class.java, page.intent).setup().get()
            val nidapi = shadowOf(browser.findViewById<NidWebView>(R.id.webView)!!).getJavascriptInterface("nidapi") as OnNidApiJSListener
            nidapi.joinCompleted("""{"loginToken":"${StandIn.server.join("newcomer")}","url":"https://nid.naver.com","status":"login"}""")
            idleUntil { browser.isFinishing }
            shadowOf(screen.host).receiveResult(page.intent, shadowOf(browser).resultCode, shadowOf(browser).resultIntent)
            idleUntil { shadowOf(screen.host).peekNextStartedActivityForResult() != null }
            val bridge = shadowOf(screen.host).nextStartedActivityForResult
                ?: throw AssertionError("no bridge; finishing " + screen.host.isFinishing)
            assertEquals(PasskeyBridgeActivity::class.java.name, bridge.intent.component!!.className)
            shadowOf(screen.host).receiveResult(bridge.intent, Activity.RESULT_CANCELED, null)
            assertTrue(screen.host.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(screen.host).resultCode)
        }
    }

    private fun withPasskeyBridgeOnASecuredDevice(run: () -> Unit) {
        NidSdk.passkeyBridgeAllowed = true
        com.navercorp.nid.preference.NidLoginPreferenceManager.isSameLoginEnv = true
        shadowOf(StandIn.context().getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        try {
            run()
        } finally {
            NidSdk.passkeyBridgeAllowed = false
            com.navercorp.nid.preference.NidLoginPreferenceManager.isSameLoginEnv = false
        }
    }

    @Test
    fun wrongPasswordKeepsTheModalWithTheServersError() {
        val screen = LoginModalScreen.open()
        screen.signIn("reader", "not-it")
        assertFalse(screen.host.isFinishing)
        assertEquals("The ID or password you entered is incorrect.", screen.error)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    /** The modal takes no sign-in while a field is empty: its button stays off until both are filled. */
    @Test
    fun anEmptyFieldKeepsTheSignInButtonOff() {
        val screen = LoginModalScreen.open()
        screen.enter("reader", "")
        assertFalse(screen.loginButton.isEnabled)
        screen.enter("reader", "reader-pass")
        assertTrue(screen.loginButton.isEnabled)
        screen.enter("", "reader-pass")
        assertFalse(screen.loginButton.isEnabled)
    }
}
