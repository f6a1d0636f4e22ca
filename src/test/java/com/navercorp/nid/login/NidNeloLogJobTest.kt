package com.navercorp.nid.login

import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.nelo.NidNelo
import device.LoginEntryPoint
import java.lang.reflect.Modifier
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NidNeloLogJobTest {

    /**
     * Sign-in error logs reach the log collector with the signed-in user's ID (the app's
     * configuration gives the library's log repository who is signed in) and without the user's
     * session cookie.
     */
    @Test
    fun errorLogReachesCollectorWithUser() {
        val server = StandIn.server
        val context = StandIn.context()
        com.navercorp.nid.preference.NidLoginPreferenceManager.checkNeedMigration(null)
        NLoginConfigurator.setConfiguration(context, "naverdicapp", "001", true, false)
        // The log client is made at the library's first log in the process, in whichever test logs
        // first: made again here, as a process that starts with this configuration makes it.
        val fresh = NidCoreFeatureModule.provideNeloRepository()
        for (field in fresh.javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }) {
            field.isAccessible = true
            field.set(NidNelo.repository, field.get(fresh))
        }
        NidAccountManager.setAccountOnManager(context, "reader", "token-reader", "secret-reader")
        NaverLoginConnection.requestLoginByToken(
            context, "reader", "token-reader", "secret-reader", true, LoginEntryPoint(NidLoginReferrer.SSO), null
        )
        NidNelo.error("NidLoginManager", "token sign-in failed", IllegalStateException("boom"))
        val deadline = System.currentTimeMillis() + 30000
        while (server.logs.none { it.contains("token sign-in failed") } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val index = server.logs.indexOfFirst { it.contains("token sign-in failed") }
        val line = server.logs[index]
        assertTrue(line.contains("\"uid\":\"reader\""))
        assertTrue(line.contains("boom"))
        // The log client leaves the library's cookie handling out: the user's session cookie is
        // not sent with the log.
        assertFalse(server.logCookies[index].contains("NID_AUT"))
    }
}
