package com.navercorp.nid.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import device.LoginEntryPoint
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
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ExpiringCookieShadow::class])
class SignedInInfoJobTest {

    @Before
    fun setUp() {
        ExpiringCookieShadow.reset()
        StandIn.context()
        // Runs the preference migration up front, before any test code signs in or out and writes
        // preferences.
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        // With an inline executor, the session work started by requestLoginByToken and
        // nonBlockingLogout completes before those calls return. The assertions that follow them
        // depend on this, for example heard already holding both entries.
        LoginSessionManager.executor = Executor { it.run() }
    }

    private fun signInReader() {
        val context = StandIn.context()
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
    }

    /** The info screen as the app opens it with startLoginInfoActivityForResult(act, 888). */
    private fun openInfoScreen(): Pair<Activity, NidLoginInfoActivity> {
        // A real started caller is needed so that its shadow can capture the intent passed to
        // startActivityForResult; Robolectric does not launch that activity itself.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NidLoginManager.startLoginInfoActivityForResult(caller, 888)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(888, started.requestCode)
        // The info screen is built from the captured intent, so it sees exactly the extras the app
        // would send.
        return caller to Robolectric.buildActivity(NidLoginInfoActivity::class.java, started.intent).setup().get()
    }

    /**
     * Throws if the layout lacks the id view, instead of comparing against null text.
     */
    private val NidLoginInfoActivity.idText get() = findViewById<TextView>(R.id.nid_login_info_id)!!.text.toString()

    @Test
    fun showsTheSignedInIdAndSignsOut() {
        signInReader()
        val (_, info) = openInfoScreen()
        assertEquals("Signed in as reader", info.idText)

        info.findViewById<View>(R.id.nid_login_info_logout)!!.performClick()
        // The logout click posts work to the main looper; idling it runs that work before the
        // state and text are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(NidLoginManager.isLoggedIn())
        assertEquals("Not signed in", info.idText)
        assertEquals(Activity.RESULT_OK, shadowOf(info).resultCode)
    }

    @Test
    fun signedOutOpensTheLoginScreen() {
        // Without signInReader, the screen shows the signed-out text and starts the login modal on
        // its own.
        val (_, info) = openInfoScreen()
        assertEquals("Not signed in", info.idText)
        val next = shadowOf(info).nextStartedActivityForResult
        assertEquals(NidModalViewActivity::class.java.name, next.intent.component!!.className)
    }

    /** Logout as the app's LoginManager runs it: the callback hears start and success, the session ends. */
    @Test
    fun nonBlockingLogoutEndsTheSession() {
        signInReader()
        assertTrue(NidLoginManager.isLoggedIn())
        val heard = mutableListOf<String>()
        // Both callback methods append to heard, so the final list shows their order and the
        // success flag.
        NidLoginManager.nonBlockingLogout(org.robolectric.RuntimeEnvironment.getApplication(), true, object : LogoutEventCallback {
            override fun onLogoutStart() { heard += "start" }
            override fun onLogoutResult(isSuccess: Boolean) { heard += "result:$isSuccess" }
        })
        assertEquals(listOf("start", "result:true"), heard)
        assertFalse(NidLoginManager.isLoggedIn())
        // Logout also clears the stored last successful login id.
        assertEquals("", com.navercorp.nid.preference.NidLoginPreferenceManager.lastLoginSuccessId)
    }
}
