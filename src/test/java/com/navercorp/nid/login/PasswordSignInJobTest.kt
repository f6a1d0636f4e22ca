package com.navercorp.nid.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.naver.login.core.NidLoginDefine
import com.navercorp.nid.login.normal.NidLoginActivity
import nid.login.feature.LoginSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PasswordSignInJobTest {

    @Before
    fun setUp() {
        StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        LoginSessionManager.executor = Executor { it.run() }
    }

    /** The screen the app opens with startLoginActivityForResult(act, 999), as the app starts it. */
    private fun openLoginScreen(): NidLoginActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NidLoginManager.startLoginActivityForResult(caller, 999)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(999, started.requestCode)
        return Robolectric.buildActivity(NidLoginActivity::class.java, started.intent).setup().get()
    }

    private fun NidLoginActivity.signIn(id: String, password: String) {
        findViewById<EditText>(R.id.nid_login_id)!!.setText(id)
        findViewById<EditText>(R.id.nid_login_password)!!.setText(password)
        findViewById<View>(R.id.nid_login_button)!!.performClick()
    }

    private val NidLoginActivity.error get() = findViewById<TextView>(R.id.nid_login_error)!!.text.toString()

    @Test
    fun rightPasswordSignsInAndReturnsTheId() {
        val screen = openLoginScreen()
        screen.signIn("reader", "reader-pass")
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(result.getBooleanExtra("isLoginSuccess", false))
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("reader", NidLoginManager.getEffectiveId())
    }

    /**
     * The password goes encrypted under the server's RSA key: on a device without it, the built-in
     * key is refused, the server's key from the answer is stored and the sign-in is sent again
     * under it; the next sign-in uses the stored key at once.
     */
    @Test
    fun passwordIsSentUnderTheServersRsaKey() {
        rsa.RsaKeyManager(StandIn.context()).deleteRsaKey()
        val logins = { StandIn.server.requests.count { it == "GET /naver.oauth req_ac_xauth" } }
        val before = logins()
        openLoginScreen().signIn("reader", "reader-pass")
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals(2, logins() - before)
        assertEquals(StandIn.server.keyName, rsa.RsaKeyManager(StandIn.context()).rsaKey.keyName)

        openLoginScreen().signIn("reader", "reader-pass")
        assertEquals(3, logins() - before)
    }

    /** Without simple login the screen signs in as NORMAL: ID and password go to nidlogin.login, no token is asked. */
    @Test
    fun withoutSimpleLoginTheIdAndPasswordGoToNidloginLogin() {
        NidLoginDefine.CAN_USE_SIMPLELOGIN = false
        try {
            openLoginScreen().signIn("reader", "reader-pass")
            assertTrue(NidLoginManager.isLoggedIn())
            assertEquals("GET /nidlogin.login ", StandIn.server.requests.last { "login" in it || "oauth" in it })
        } finally {
            NidLoginDefine.CAN_USE_SIMPLELOGIN = true
        }
    }

    @Test
    fun wrongPasswordStaysWithTheServersError() {
        val screen = openLoginScreen()
        screen.signIn("reader", "not-it")
        assertFalse(screen.isFinishing)
        assertEquals("The ID or password you entered is incorrect.", screen.error)
        assertFalse(NidLoginManager.isLoggedIn())
    }

    @Test
    fun emptyFieldsAreRefusedWithTheLibrarysMessages() {
        val screen = openLoginScreen()
        screen.signIn("", "x")
        assertEquals("Please enter your username.", screen.error)
        screen.signIn("reader", "")
        assertEquals("Please enter your password.", screen.error)
        assertFalse(NidLoginManager.isLoggedIn())
    }
}
