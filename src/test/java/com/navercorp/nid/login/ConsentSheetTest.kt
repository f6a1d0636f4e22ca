/*
 * Drives the privacy-consent bottom sheet that NidLoginManager.isTrustedEnvironment shows inside a
 * FragmentActivity. Each test first signs "reader" in by token and grants READ_PHONE_NUMBERS. It
 * then calls isTrustedEnvironment and idles the main looper so the sheet is committed and can be
 * found by PrivacyConsentBottomSheet.TAG. From there each test either taps a button in the sheet,
 * recreates the activity or clicks the notice link. It then checks the callback's txId and the
 * stored consent, the restored fragment, or the started privacy page.
 */
package com.navercorp.nid.login

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.ure.domain.vo.NidTrustedEnvironmentResponse
import com.navercorp.nid.login.ure.ui.interfaces.TrustedEnvironmentCallback
import device.LoginEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.navercorp.nid.login.ure.ui.activity.NidUrePrivacyPolicyActivity
import ure.privacyconsent.PrivacyConsentBottomSheet

@RunWith(RobolectricTestRunner::class)
class ConsentSheetTest {

    /**
     * Depth-first search that returns the first AppCompatButton in child order, counting the view
     * itself, or null when the tree holds none. The agree test clicks whatever this finds first
     * inside buttonContainer.
     */
    private fun buttonIn(view: View): AppCompatButton? {
        if (view is AppCompatButton) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) buttonIn(view.getChildAt(i))?.let { return it }
        return null
    }

    /** A signed-in reader (the stand-in server's account) who granted the phone-number permission. */
    private fun signInWithPhoneNumberPermission() {
        val context = StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        // The permission is granted on the application's shadow, so any later permission check in
        // the test sees it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
    }

    /** The first trusted-device check asks for consent; agreeing stores it and the check answers the page with the server's txId. */
    @Test
    fun agreeingInTheSheetStoresConsentAndRunsTheCheck() {
        signInWithPhoneNumberPermission()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A thread-safe list, because the callback may be called from another thread while the
        // wait loop below reads the list.
        val answers = java.util.concurrent.CopyOnWriteArrayList<String>()
        val callback = object : TrustedEnvironmentCallback {
            override fun call(callbackFunc: String, response: NidTrustedEnvironmentResponse) {
                answers += "$callbackFunc txId=${response.txId}"
            }
        }

        NidLoginManager.isTrustedEnvironment(activity, "onTrusted", "session-1", "dict", "high", callback)
        // Idling runs the pending fragment transaction. Without it, findFragmentByTag would not
        // yet see the sheet.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(PrivacyConsentBottomSheet.TAG)
        assertNotNull(sheet)
        buttonIn(sheet!!.requireView().findViewById<View>(R.id.buttonContainer)!!)!!.performClick()

        // Each round idles the main looper and sleeps 20 ms, so work posted back to the main
        // thread can run. The loop stops when an answer arrives or after 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The whole list is the failure message, so a miss shows what the callback did answer.
        // single() also fails on zero answers or on more than one.
        assertTrue(answers.toString(), answers.single().startsWith("onTrusted txId=tx"))
        // Reads the consent back through a freshly created verification repository, keyed by the
        // signed-in effective ID and ID number. This shows that agreeing persisted the consent,
        // not just that it answered the callback.
        val stored = app.consent.GetUreConsentStatus(nid.login.feature.NidLoginFeatureModule.createVerificationRepository())
        assertTrue(stored(NidLoginManager.getEffectiveId()!!, NidLoginManager.getIdNo()!!))
    }

    /** A shown sheet comes back when the screen turns, as the fragment manager recreates it. */
    @Test
    fun theSheetIsShownAgainWhenTheScreenTurns() {
        signInWithPhoneNumberPermission()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val callback = object : TrustedEnvironmentCallback {
            override fun call(callbackFunc: String, response: NidTrustedEnvironmentResponse) = Unit
        }
        NidLoginManager.isTrustedEnvironment(controller.get(), "onTrusted", "session-3", "dict", "high", callback)
        shadowOf(Looper.getMainLooper()).idle()

        // recreate() destroys and rebuilds the activity, and no second isTrustedEnvironment call
        // is made. A sheet found afterwards must therefore have been restored by the fragment
        // manager.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag(PrivacyConsentBottomSheet.TAG))
    }

    /** The sheet's privacy-notice link opens the privacy page; its exit button closes it. */
    @Test
    fun privacyLinkInTheSheetOpensThePrivacyPage() {
        signInWithPhoneNumberPermission()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val callback = object : TrustedEnvironmentCallback {
            override fun call(callbackFunc: String, response: NidTrustedEnvironmentResponse) = Unit
        }
        NidLoginManager.isTrustedEnvironment(activity, "onTrusted", "session-2", "dict", "high", callback)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(PrivacyConsentBottomSheet.TAG)!!
        val link = sheet.requireView().findViewById<android.widget.TextView>(R.id.openTerm)!!
        val text = link.text as android.text.Spanned
        // single() makes the test fail if the notice text carries no clickable link or more than
        // one.
        text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).single().onClick(link)
        shadowOf(Looper.getMainLooper()).idle()

        // Robolectric records the started intent instead of launching it, so the page is built
        // from that same intent and gets the same extras.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NidUrePrivacyPolicyActivity::class.java.name, started.component!!.className)
        val page = Robolectric.buildActivity(NidUrePrivacyPolicyActivity::class.java, started).setup().get()
        // The title is compared with the English text, so this holds under the default test
        // locale.
        assertEquals("Privacy notice", page.findViewById<android.widget.TextView>(R.id.title)!!.text.toString())
        page.findViewById<View>(R.id.exit)!!.performClick()
        assertTrue(page.isFinishing)
    }
}
