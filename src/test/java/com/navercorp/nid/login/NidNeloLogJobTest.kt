package com.navercorp.nid.login

import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.nelo.base.LoginInfoService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NidNeloLogJobTest {

    /** Sign-in error logs reach the log collector with the signed-in user's ID. */
    @Test
    fun errorLogReachesCollectorWithUser() {
        val server = StandIn.server
        StandIn.context()
        NidCoreFeatureModule.init(object : LoginInfoService {
            override fun id() = "reader"
            override fun idNo() = "42"
        })
        NidNelo.error("NidLoginManager", "token sign-in failed", IllegalStateException("boom"))
        val deadline = System.currentTimeMillis() + 30000
        while (server.logs.none { it.contains("token sign-in failed") } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val line = server.logs.first { it.contains("token sign-in failed") }
        assertTrue(line.contains("\"uid\":\"reader\""))
        assertTrue(line.contains("boom"))
    }
}
