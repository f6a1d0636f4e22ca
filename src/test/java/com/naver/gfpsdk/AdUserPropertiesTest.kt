package com.naver.gfpsdk

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.StandIn
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.nhn.android.naverdic.core.common.login.LoginManager
import nid.login.feature.LoginSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class AdUserPropertiesTest {

    @Test
    fun signInHandsTheIdAndSessionCookiesToTheAdSdk() {
        InternalGfpSdk.resetUserProperties()
        // A saved account on the device; at start it signs in silently, as the app's SSO login does.
        NidAccountManager.setAccountOnManager(StandIn.context(), "reader", "token-reader", "secret-reader")
        val context = StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        NLoginConfigurator.setConfiguration(context, "naverdicapp", "001", true, false)
        LoginSessionManager.executor = Executor { it.run() }
        // The app's state before the sign-in is what LoginManager starts from.
        assertFalse(LoginManager.loggedInFlow.value)
        NidLoginManager.nonBlockingSsoLogin(context, object : SSOLoginCallback {
            override fun onSSOLoginStarted() {}
            override fun onSSOLoginFinished(isSuccess: Boolean, loginResult: LoginResult?) {}
        })
        assertTrue(NidLoginManager.isLoggedIn())

        // The app then syncs its login state, which hands id and cookies to the ad SDK.
        LoginManager.syncLoginStatus()
        val deadline = System.currentTimeMillis() + 5_000
        // The main thread runs meanwhile, as on a device: a screen still collecting login events takes
        // the sync's event there, and only then does the sync hand the id on.
        while (GfpSdk.getUserProperties().id == null && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val userProperties = GfpSdk.getUserProperties()
        assertEquals(NidLoginManager.getIdNo(), userProperties.id)
        val cookieHeader = userProperties.getCookieHeader()!!
        assertTrue(cookieHeader, cookieHeader.contains("NID_SES="))
        assertTrue(cookieHeader, cookieHeader.contains("NID_AUT="))
    }
}
