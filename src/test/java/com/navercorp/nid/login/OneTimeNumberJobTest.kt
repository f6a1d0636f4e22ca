/*
 * Opens NidOneTimeNumberActivity the way NLoginGlobalUIManager.startOtnViewActivity starts it,
 * then checks what the screen shows. With "reader" signed in, the number field must settle into
 * two groups of four digits and the description must name the ID. With no session and no stored
 * number, an AlertDialog with the failure message appears and the field keeps its "---- ----"
 * placeholder.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity
import device.LoginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The one-time number screen as the simple-login menu opens it (NLoginGlobalUIManager.startOtnViewActivity). */
@RunWith(RobolectricTestRunner::class)
class OneTimeNumberJobTest {

    /**
     * Returns on timeout without failing; the assertion after each wait reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Robolectric only records the intent startOtnViewActivity starts, so the screen is built from
     * that recorded intent to get the extras the app would pass.
     */
    private fun open(): ActivityController<NidOneTimeNumberActivity> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NLoginGlobalUIManager.startOtnViewActivity(caller)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(NidOneTimeNumberActivity::class.java, intent).setup()
    }

    @Test
    fun signedInUserSeesTheNumberForTheirId() {
        val context = StandIn.context()
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        val controller = open()
        val screen = controller.get()
        val otn = screen.findViewById<TextView>(R.id.nid_activity_one_time_number_otn)!!
        // The text must match e.g. "1234 5678": eight digits split by one space.
        waitFor { otn.text.matches(Regex("\\d{4} \\d{4}")) }
        assertTrue(otn.text.toString(), otn.text.matches(Regex("\\d{4} \\d{4}")))
        assertTrue(screen.findViewById<TextView>(R.id.nid_activity_one_time_number_description)!!.text.contains("reader"))
        controller.pause().stop().destroy()
    }

    /** When the server gives no number (the session is gone) the screen offers to try again. */
    @Test
    fun noNumberOffersRetry() {
        val context = StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.removeOtn()
        // Built from a bare intent with no sign-in, so the screen has no session to fetch a number
        // with.
        val controller = Robolectric.buildActivity(NidOneTimeNumberActivity::class.java,
            android.content.Intent(context, NidOneTimeNumberActivity::class.java)).setup()
        // Takes the last AlertDialog still showing, skipping any that were already dismissed.
        val popup = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        waitFor { popup() != null }
        val message = popup()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(context.getString(R.string.nloginglobal_otn_fail_dialog_msg), message)
        assertEquals("---- ----", controller.get().findViewById<TextView>(R.id.nid_activity_one_time_number_otn)!!.text.toString())
        controller.pause().stop().destroy()
    }
}
