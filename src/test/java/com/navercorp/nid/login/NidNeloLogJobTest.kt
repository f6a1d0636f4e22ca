package com.navercorp.nid.login

import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.nelo.NidNelo
import device.DeviceInfoProvider
import java.lang.reflect.Modifier
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NidNeloLogJobTest {

    /**
     * Sign-in error logs reach the log collector with the signed-in user's ID: the app's
     * configuration gives the library's log repository who is signed in.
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
            context, "reader", "token-reader", "secret-reader", true, DeviceInfoProvider(NidLoginReferrer.SSO), null
        )
        NidNelo.error("NidLoginManager", "token sign-in failed", IllegalStateException("boom"))
        val deadline = System.currentTimeMillis() + 30000
        while (server.logs.none { it.contains("token sign-in failed") } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val line = server.logs.first { it.contains("token sign-in failed") }
        assertTrue(line.contains("\"uid\":\"reader\""))
        assertTrue(line.contains("boom"))
    }
}
