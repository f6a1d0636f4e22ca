/*
 * Checks NidLoginManager.refreshCookie both ways. After a token sign-in as "reader" it must return
 * true and change the NID cookie string the app sends. With no sign-in it must return false, and
 * the server must log no new request.
 */
package com.navercorp.nid.login

import com.naver.login.core.NidLoginDefine
import com.naver.login.core.cookie.NidCookieManager
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import device.LoginEntryPoint
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CookieRefreshJobTest {

    /** A signed-in session is refreshed through NidLoginManager; the cookie the app sends changes with it. */
    @Test
    fun refreshCookieRenewsTheCookieTheAppSends() {
        val context = StandIn.context()
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        // Both NID_AUT and NID_SES must be present before refreshing; otherwise the inequality
        // check below would prove nothing about renewal.
        val before = NidCookieManager.getInstance().getNidCookie(true)
        assertTrue(before.contains("NID_AUT=") && before.contains("NID_SES="))

        assertTrue(NidLoginManager.refreshCookie(context, NidLoginDefine.TIMEOUT))
        assertNotEquals(before, NidCookieManager.getInstance().getNidCookie(true))
    }

    /** Without a session nothing is requested and the answer is false. */
    @Test
    fun noSessionNoRefresh() {
        val context = StandIn.context()
        // The request count is taken before the call. An equal count afterwards shows that
        // refreshCookie answered false without reaching the server.
        val asked = StandIn.server.requests.size
        assertFalse(NidLoginManager.refreshCookie(context, NidLoginDefine.TIMEOUT))
        assertTrue(StandIn.server.requests.size == asked)
    }
}
