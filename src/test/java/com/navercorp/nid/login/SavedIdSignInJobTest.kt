/*
 * Tests the full-screen saved-ID list, NidSimpleLoginActivity. startLoginActivityForResult opens
 * it when an ID is saved and the account authenticator added in setUp is present; with no ID
 * saved, the same call opens NidModalViewActivity. Robolectric records started activities without
 * running them, so each next screen is built by hand from the intent the previous one started, and
 * answers are fed back with receiveResult. settle and the deadline loops run the main looper while
 * background sign-in work completes. The tests also cover adding an ID, both from the list and
 * from the signed-in info screen's NidSimpleIdAddActivity.
 */
package com.navercorp.nid.login

import android.accounts.AccountManager
import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import account.AccountConstants
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.browser.BrowserExtraKeys
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.simple.NidSimpleIdAddActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import device.LoginEntryPoint
import org.robolectric.shadows.ShadowToast
import com.navercorp.nid.preference.NidLoginPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The saved-ID quick sign-in screen, opened the way the app opens its login screen. */
@RunWith(RobolectricTestRunner::class)
class SavedIdSignInJobTest {

    @Before
    fun setUp() {
        // checkNeedMigration runs before the authenticator is added and before any test saves an
        // ID.
        val context = StandIn.context()
        NidLoginPreferenceManager.checkNeedMigration(null)
        // The device has the account authenticator the saved IDs live under (an installed app).
        shadowOf(AccountManager.get(context)).addAuthenticator(
            android.accounts.AuthenticatorDescription(AccountConstants.ACCOUNT_TYPE, context.packageName, 0, 0, 0, 0)
        )
    }

    /**
     * Returns the caller with the intent it started for result. The screen is not built here, so
     * the test can first check which screen the intent names.
     */
    private fun openLoginScreen(): Pair<Activity, android.content.Intent> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NidLoginManager.startLoginActivityForResult(caller, 999)
        return caller to shadowOf(caller).nextStartedActivityForResult.intent
    }

    /**
     * Runs 200 rounds. A round sleeps 20 ms only while NaverLoginConnection.isBusy() is true,
     * because return@repeat skips to the next round rather than leaving repeat. That gives at most
     * 200 × 20 = 4000 ms of sleep, and once the connection is idle the remaining rounds only idle
     * the looper.
     */
    private fun settle() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!NaverLoginConnection.isBusy()) return@repeat
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Lays the list out at 1000×2000 so its rows exist as children before a test reads getChildAt.
     */
    private fun NidSimpleLoginActivity.rows(): RecyclerView =
        findViewById<RecyclerView>(R.id.recycler_view)!!.also { it.measure(1000, 2000); it.layout(0, 0, 1000, 2000) }

    /** A saved ID is listed; tapping it signs in by its token and the screen returns RESULT_OK. */
    @Test
    fun tappingSavedIdSignsInByToken() {
        // One saved ID before the login call makes the call open the list instead of the modal.
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val (_, intent) = openLoginScreen()
        assertEquals(NidSimpleLoginActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, intent).setup().get()
        val row = screen.rows().getChildAt(0)
        // The first row shows the only saved ID.
        assertEquals("reader", row.findViewById<TextView>(R.id.idText)!!.text.toString())

        row.performClick()
        // The token sign-in runs in the background; settle waits for it before the session and
        // result are checked.
        settle()

        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("reader", NidLoginManager.getEffectiveId())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    /** A saved token the server refuses sends the user on to the ID/password screen with that ID. */
    @Test
    fun refusedTokenHandsOverToPasswordScreenWithTheId() {
        // "wrong-secret" is a secret the server refuses, so the token sign-in fails.
        NidAccountManager.setAccountOnManager(StandIn.context(), "writer", "token-writer", "wrong-secret")
        val (_, intent) = openLoginScreen()
        val screen = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, intent).setup().get()
        screen.rows().getChildAt(0).performClick()
        settle()

        assertFalse(NidLoginManager.isLoggedIn())
        // The refused ID is handed to NidLoginActivity under the "id" extra, and the list stays
        // open so its result can come back to it.
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(NidLoginActivity::class.java.name, next.intent.component!!.className)
        assertEquals("writer", next.intent.getStringExtra("id"))
        assertFalse(screen.isFinishing)
    }

    /** Opening the list applies the server's ID status: an ID whose token is no longer accepted is marked invalid. */
    @Test
    fun openingTheListAppliesTheServersIdStatus() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        // Two IDs are saved; per the test's comment, "writer"'s "old-token" is a token no longer
        // accepted.
        NidAccountManager.setAccountOnManager(StandIn.context(), "writer", "old-token", "secret-writer")
        val (_, intent) = openLoginScreen()
        // Only setup is run, with no click: opening the list is what starts the status check.
        Robolectric.buildActivity(NidSimpleLoginActivity::class.java, intent).setup()

        val deadline = System.currentTimeMillis() + 10_000
        // Polls until "writer" is marked invalid or 10 000 ms pass; the assertion below reports a
        // timeout.
        while (NidAccountManager.isValidToken("writer") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(NidAccountManager.isValidToken("writer"))
        assertTrue(NidAccountManager.isValidToken("reader"))
        // hasConfidentId is true for the refused ID and false for the accepted one, the opposite
        // of isValidToken for each.
        assertTrue(NidAccountManager.hasConfidentId("writer"))
        assertFalse(NidAccountManager.hasConfidentId("reader"))
    }

    /** Without saved IDs the app's login call opens the ID/password screen, not the list. */
    @Test
    fun noSavedIdOpensPasswordScreen() {
        // No ID is saved in this test, so the call opens the modal host instead of the list.
        val (_, intent) = openLoginScreen()
        assertEquals(com.navercorp.nid.login.ui.activity.NidModalViewActivity::class.java.name, intent.component!!.className)
    }

    /** A page opened from the list's footer ends in an authentication failure: its message is shown. */
    @Test
    fun webAuthFailureFromTheListShowsItsMessage() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val (_, intent) = openLoginScreen()
        val screen = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, intent).setup().get()
        // The footer link starts a web page for result; the test answers for that page with
        // NID_WEB_VIEW_AUTH_FAIL and title and text extras.
        screen.findViewById<android.view.View>(R.id.footer_help)!!.performClick()
        val web = shadowOf(screen).nextStartedActivityForResult
        val failure = android.content.Intent().putExtra(BrowserExtraKeys.RESULT_TITLE, "Sign-in blocked")
            .putExtra(BrowserExtraKeys.RESULT_TEXT, "Too many attempts.")
        shadowOf(screen).receiveResult(web.intent, NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL, failure)
        // The idle lets the list handle the result and post its toast, which carries the
        // RESULT_TEXT value.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Too many attempts.", ShadowToast.getTextOfLatestToast())
    }

    /** "Add ID" on the saved-ID screen opens the ID/password screen; the new ID joins the saved ones. */
    @Test
    fun addingAnotherIdSavesItBesideTheFirst() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val (_, intent) = openLoginScreen()
        val list = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, intent).setup().get()
        // "Add ID" must start NidLoginActivity for result; that form is then built from the
        // started intent.
        list.findViewById<android.view.View>(R.id.view_add)!!.performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(NidLoginActivity::class.java.name, started.intent.component!!.className)

        // An executor that runs work inline makes the form's sign-in complete within performClick,
        // so the checks below need no wait.
        nid.login.feature.LoginSessionManager.executor = java.util.concurrent.Executor { it.run() }
        val form = Robolectric.buildActivity(NidLoginActivity::class.java, started.intent).setup().get()
        form.findViewById<android.widget.EditText>(R.id.nid_login_id)!!.setText("writer")
        form.findViewById<android.widget.EditText>(R.id.nid_login_password)!!.setText("writer-pass")
        form.findViewById<android.view.View>(R.id.nid_login_button)!!.performClick()

        // The form itself returns RESULT_OK; the list's own result is not checked here.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        assertEquals("writer", NidLoginManager.getEffectiveId())
        // containsAll checks that both IDs are saved, in any order and alongside any others.
        assertTrue(NidAccountManager.getAccountList().containsAll(listOf("reader", "writer")))
    }

    /** The add-ID screen as the app reaches it: the signed-in info screen (startLoginInfoActivityForResult) and its "Add an ID". */
    private fun openAddIdScreen(): NidSimpleIdAddActivity {
        // Opens the signed-in info screen with request code 888 and follows its "Add an ID" to the
        // add screen, failing if another screen is started.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NidLoginManager.startLoginInfoActivityForResult(caller, 888)
        val info = Robolectric.buildActivity(NidLoginInfoActivity::class.java, shadowOf(caller).nextStartedActivityForResult.intent)
            .setup().get()
        info.findViewById<android.view.View>(R.id.nid_login_info_add_id)!!.performClick()
        val started = shadowOf(info).nextStartedActivityForResult
        assertEquals(NidSimpleIdAddActivity::class.java.name, started.intent.component!!.className)
        return Robolectric.buildActivity(NidSimpleIdAddActivity::class.java, started.intent).setup().get()
    }

    /**
     * Fills both fields and clicks sign-in, then polls for at most 10 000 ms until the screen
     * finishes (success) or the error message is shown (failure). It asserts nothing; callers
     * check the outcome.
     */
    private fun NidSimpleIdAddActivity.addId(id: String, password: String) {
        findViewById<android.widget.EditText>(R.id.idText)!!.setText(id)
        findViewById<android.widget.EditText>(R.id.passwordText)!!.setText(password)
        findViewById<android.view.View>(R.id.loginButton)!!.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!isFinishing && !findViewById<TextView>(R.id.text_error_message)!!.isShown &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Saves "reader" and signs it in by token, so the info screen has a signed-in ID and the
     * session's owner can be checked afterwards.
     */
    private fun signInReader() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            StandIn.context(), "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
    }

    /**
     * An ID added on the add-ID screen is saved without taking over the session, and the quick
     * sign-in with it then signs in as that ID.
     */
    @Test
    fun idAddedOnTheAddScreenSignsInQuickly() {
        signInReader()
        val add = openAddIdScreen()
        add.addId("writer", "writer-pass")

        // Adding finishes the screen with a toast while the session stays with "reader".
        assertTrue(add.isFinishing)
        assertEquals("The ID has been added.", ShadowToast.getTextOfLatestToast())
        assertTrue(NidAccountManager.getAccountList().containsAll(listOf("reader", "writer")))
        assertEquals("reader", NidLoginManager.getEffectiveId())

        // The login call now lists both IDs; the "writer" row is found by its text rather than by
        // its position.
        val (_, intent) = openLoginScreen()
        val screen = Robolectric.buildActivity(NidSimpleLoginActivity::class.java, intent).setup().get()
        val rows = screen.rows()
        val writer = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.idText)!!.text.toString() == "writer" }
        writer.performClick()
        // Quick sign-in as "writer" runs in the background; settle waits for it, then the session
        // must have moved to "writer".
        settle()

        assertEquals("writer", NidLoginManager.getEffectiveId())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A wrong password on the add-ID screen stays there with the server's error; nothing is saved. */
    @Test
    fun wrongPasswordOnTheAddScreenShowsTheError() {
        signInReader()
        val add = openAddIdScreen()
        add.addId("writer", "not-it")

        // A refused password keeps the add screen open with the server's message, and "writer" is
        // not saved.
        assertFalse(add.isFinishing)
        assertEquals("The ID or password you entered is incorrect.",
            add.findViewById<TextView>(R.id.text_error_message)!!.text.toString())
        assertFalse(NidAccountManager.getAccountList().orEmpty().contains("writer"))
    }
}
