package com.navercorp.nid.login

import android.content.Context
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.navercorp.nid.preference.NidLoginPreferenceManager
import nid.login.feature.LoginSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SilentSignInJobTest {

    private class Recorder : SSOLoginCallback {
        val events = mutableListOf<String>()
        var result: LoginResult? = null
        override fun onSSOLoginStarted() { events += "started" }
        override fun onSSOLoginFinished(isSuccess: Boolean, loginResult: LoginResult?) {
            events += "finished:$isSuccess"
            result = loginResult
        }
    }

    private fun start(): Recorder {
        val context = StandIn.context()
        // The preference migration that setConfiguration starts on its own thread is done first,
        // so it cannot overwrite the sign-in result.
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        // The app's start: configuration, then the background SSO login (run inline here).
        NLoginConfigurator.setConfiguration(context, "naverdicapp", "001", true, false)
        LoginSessionManager.executor = Executor { it.run() }
        return Recorder().also { NidLoginManager.nonBlockingSsoLogin(context, it) }
    }

    /** At start the saved account on the device signs in by its token without any screen. */
    @Test
    fun savedAccountSignsInSilentlyAtStart() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val recorder = start()
        assertEquals(listOf("started", "finished:true"), recorder.events)
        assertTrue(NidLoginManager.isLoggedIn())
        assertEquals("reader", NidLoginManager.getEffectiveId())
    }

    /** After an update the start copies the library's older preferences into its store. */
    @Test
    fun olderPreferencesAreCopiedAtStart() {
        val context = StandIn.context()
        NidLoginPreferenceManager.prefDataVersion = 522
        context.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE).edit()
            .putString("ACCOUNT_INFO_EFFECTIVE_ID", "reader").commit()
        start()
        assertEquals("reader", NidLoginManager.getEffectiveId())
    }

    /** A saved token the server no longer accepts leaves the user signed out. */
    @Test
    fun refusedTokenLeavesUserSignedOut() {
        NidAccountManager.setAccountOnManager(StandIn.context(), "writer", "token-writer", "wrong-secret")
        val recorder = start()
        assertEquals(listOf("started", "finished:false"), recorder.events)
        assertFalse(NidLoginManager.isLoggedIn())
        // needSSOLogin (re-armed by the refused attempt) is not checked: with DictApplication in the
        // manifest the app's own start SSO runs on the library's pool at the same time and consumes it.
    }
}
