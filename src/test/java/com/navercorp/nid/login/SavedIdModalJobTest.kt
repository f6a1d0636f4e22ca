/*
 * Exercises the saved-ID modal that startLoginActivityForResult opens. openHost checks that the
 * call starts NidModalViewActivity and builds the host from that intent. modal finds a dialog
 * fragment by tag, and rows lays out the first RecyclerView in the "LoginModalFragment" dialog to
 * get its rows. Each test saves its IDs through NidAccountManager before opening the host, clicks
 * a row or its buttonLayout, then polls with waitFor until the host finishes or the
 * "NidLoginModalView" form appears. Outcomes are read from NidLoginManager, NidAccountManager and
 * the host's result.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import android.app.AlertDialog
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import device.LoginEntryPoint
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import com.navercorp.nid.preference.NidLoginPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Saved-ID sign-in through the saved-ID modal: the app's login call (startLoginActivityForResult(act, 999)) on
 * a device with a saved ID, and no device sign-in app for the full-screen list, opens the modal host,
 * which shows the saved IDs.
 */
@RunWith(RobolectricTestRunner::class)
class SavedIdModalJobTest {

    /**
     * No ID is saved here; each test saves its own before openHost, so the list shows only those.
     */
    @Before
    fun setUp() {
        StandIn.context()
        NidLoginPreferenceManager.checkNeedMigration(null)
    }

    /**
     * Fails at once if the login call starts anything but the modal host. The trailing idle runs
     * main-thread work posted during setup, so a dialog the host shows is attached before a test
     * looks for it.
     */
    private fun openHost(): NidModalViewActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NidLoginManager.startLoginActivityForResult(caller, 999)
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(NidModalViewActivity::class.java.name, started.intent.component!!.className)
        val host = Robolectric.buildActivity(NidModalViewActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * Gives null unless the fragment under that tag is a DialogFragment that is currently added. A
     * dismissed list therefore reads as null, which the expired-token test checks.
     */
    private fun NidModalViewActivity.modal(tag: String): View? =
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.takeIf { it.isAdded }?.view

    /**
     * Depth-first search in child order for the first RecyclerView; null when the tree has none.
     */
    private fun firstList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstList(view.getChildAt(it)) }
        else -> null
    }

    /** The saved-ID rows of the modal, laid out. */
    private fun NidModalViewActivity.rows(): List<View> {
        // The list may not have been laid out yet, and a RecyclerView creates its child rows only
        // in layout. Forcing measure and layout at 1000×2000 makes childCount reflect the bound
        // rows instead of 0.
        val list = firstList(modal("LoginModalFragment")!!)!!
        list.measure(1000, 2000)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Polls condition while running the main looper, for at most 10 000 ms, then idles once more;
     * it returns without failing on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tappingTheSavedIdSignsItIn() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val host = openHost()
        // single() also checks that exactly one saved ID is listed.
        val row = host.rows().single()
        assertEquals("reader", row.findViewById<TextView>(R.id.idText)!!.text.toString())

        row.performClick()
        // Sign-in by the saved token finishes the host; the checks below run only after that.
        waitFor { host.isFinishing }

        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("reader", NidLoginManager.getEffectiveId())
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        assertTrue(shadowOf(host).resultIntent.getBooleanExtra("isLoginSuccess", false))
    }

    /** A token the service no longer accepts closes the list and opens the ID/password form with that ID. */
    @Test
    fun expiredTokenOpensThePasswordFormWithTheId() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "writer", "old-token", "secret-writer")
        val host = openHost()
        host.rows().single().performClick()
        // On this path the host stays open, so the wait is for the password form to appear rather
        // than for the host to finish.
        waitFor { host.modal("NidLoginModalView") != null }

        assertFalse(NidLoginManager.isLoggedIn())
        assertFalse(host.isFinishing)
        // The list dialog is gone: modal returns null for its tag.
        assertEquals(null, host.modal("LoginModalFragment"))
        val form = host.modal("NidLoginModalView")!!
        assertEquals("writer", form.findViewById<EditText>(R.id.idText)!!.text.toString())
    }

    /** Deleting the only saved ID takes it off the device, and the modal turns to the ID/password form. */
    @Test
    fun deletingTheLastSavedIdTurnsToThePasswordForm() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val host = openHost()
        // With "reader" saved but not signed in, clicking the row's buttonLayout deletes the ID
        // directly. In the log-out test, where "reader" is signed in, the same view opens a popup
        // menu instead.
        host.rows().single().findViewById<View>(R.id.buttonLayout)!!.performClick()
        waitFor { host.modal("NidLoginModalView") != null }

        // orEmpty makes a null account list count as empty.
        assertTrue(NidAccountManager.getAccountList().orEmpty().isEmpty())
        assertNotNull(host.modal("NidLoginModalView"))
        assertFalse(host.isFinishing)
        // The service dropped the token: it signs in no more (the stand-in's account is set back).
        val oldToken = NaverLoginConnection.requestTokenLogin("reader", "token-reader", "secret-reader", LoginEntryPoint(NidLoginReferrer.SSO), null)
        StandIn.server.addAccount(standin.NidLoginServer.Account("reader", "reader-pass", "token-reader", "secret-reader"))
        assertFalse(oldToken.isLoginSuccess)
    }

    /** Log out from the signed-in ID's menu: the session ends, the ID stays saved, the screen closes. */
    @Test
    @Config(shadows = [ExpiringCookieShadow::class])
    fun loggingOutFromTheRowMenuKeepsTheSavedId() {
        // Resets the shadow named in @Config before the sign-in and log-out run through it.
        ExpiringCookieShadow.reset()
        StandIn.context()
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        // "reader" is signed in before the host opens, so the row menu has a session to end.
        NaverLoginConnection.requestLoginByToken(
            StandIn.context(), "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        // Confirms the session exists before the log-out, so the later isLoggedIn false comes from
        // the log-out.
        assertTrue(NidLoginManager.isLoggedIn())
        val host = openHost()
        host.rows().single().findViewById<View>(R.id.buttonLayout)!!.performClick()
        // The row's menu is the application's latest popup window; its logout item is clicked.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.logout)!!.performClick()
        // The idle lets the confirmation dialog be shown before ShadowAlertDialog reads it; its
        // positive button confirms the log-out.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { host.isFinishing }

        assertFalse(NidLoginManager.isLoggedIn())
        // Log-out ends the session, yet "reader" is still the one saved ID.
        assertEquals(listOf("reader"), NidAccountManager.getAccountList())
        // The host closes with RESULT_CANCELED rather than RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).resultCode)
    }
}
