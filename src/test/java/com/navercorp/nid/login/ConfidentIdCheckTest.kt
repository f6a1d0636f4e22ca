package com.navercorp.nid.login

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.model.LoginResult
import com.nhn.android.login.data.LoginType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfidentIdCheckTest {

    /** An SNS sign-in whose answer carries no confident ID asks the server which saved IDs have one. */
    @Test
    fun snsSignInWithoutConfidentIdAsksTheServer() {
        val context = StandIn.context()
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NidAccountManager.setAccountOnManager(context, "writer", "token-writer", "secret-writer")

        NidLoginProcess.checkConfidentId(context, LoginType.SNS_LOGIN, LoginResult())

        val deadline = System.currentTimeMillis() + 5000
        while (!NidAccountManager.hasConfidentId("writer") && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(NidAccountManager.hasConfidentId("writer"))
        assertFalse(NidAccountManager.hasConfidentId("reader"))
    }
}
