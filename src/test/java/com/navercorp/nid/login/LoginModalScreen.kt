package com.navercorp.nid.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.navercorp.nid.login.ui.activity.NidModalViewActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The login screen as the app opens it (startLoginActivityForResult(act, 999)): the modal host and
 * the login modal it shows.
 */
class LoginModalScreen private constructor(val host: NidModalViewActivity) {

    val sheet: View
        get() = (host.supportFragmentManager.findFragmentByTag("NidLoginModalView") as DialogFragment).requireView()

    val loginButton: View get() = sheet.findViewById<View>(R.id.loginButton)!!.findViewById(R.id.button)!!

    /** The modal's own toast, where it shows the library's and the server's errors. */
    val error: String
        get() = sheet.findViewById<View>(R.id.toastContainer)!!.findViewById<TextView>(R.id.message)
            ?.takeIf { it.isShown }?.text?.toString() ?: ""

    fun enter(id: String, password: String) {
        sheet.findViewById<EditText>(R.id.idText)!!.setText(id)
        sheet.findViewById<EditText>(R.id.passwordText)!!.setText(password)
    }

    /** Fills the form, taps the sign-in button and waits until the screen ends or shows an error. */
    fun signIn(id: String, password: String) {
        enter(id, password)
        loginButton.performClick()
        await()
    }

    /** Waits until the screen ends or shows an error. */
    fun await() {
        val deadline = System.currentTimeMillis() + 10_000
        while (!host.isFinishing && error.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        fun open(): LoginModalScreen {
            val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
            NidLoginManager.startLoginActivityForResult(caller, 999)
            val started = shadowOf(caller).nextStartedActivityForResult
            assertEquals(999, started.requestCode)
            assertEquals(NidModalViewActivity::class.java.name, started.intent.component!!.className)
            val host = Robolectric.buildActivity(NidModalViewActivity::class.java, started.intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // With a saved ID the host shows the saved-ID list first; its "Add an ID" opens the form.
            (host.supportFragmentManager.findFragmentByTag("LoginModalFragment") as? DialogFragment)?.let {
                it.requireView().findViewById<View>(R.id.addOtherId)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            return LoginModalScreen(host)
        }
    }
}
