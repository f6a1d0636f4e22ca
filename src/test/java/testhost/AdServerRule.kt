package testhost

import org.junit.rules.ExternalResource
import standin.AdServer

/** The ad server stand-in on a free loopback port for one test, with the ad SDK pointed at it (gfp.server). */
class AdServerRule : ExternalResource() {

    lateinit var server: AdServer
        private set

    override fun before() {
        server = AdServer(0)
        System.setProperty("gfp.server", server.baseUrl())
    }

    override fun after() {
        server.close()
        System.clearProperty("gfp.server")
    }
}
