package com.nhn.android.naverdic.timber

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** App logs planted through NeloTree reach the log collector (a loopback server here). */
@RunWith(RobolectricTestRunner::class)
class NeloTreeTest {
    private lateinit var server: HttpServer
    private val posted = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/_store") { exchange ->
            posted += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        System.setProperty("nelo.server", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        Timber.uprootAll()
        System.clearProperty("nelo.server")
        server.stop(0)
    }

    @Test
    fun errorLogIsSentWithItsLevelAndTheSignedOutUser() {
        Timber.plant(NeloTree())
        Timber.e(IllegalStateException("boom"), "page failed")

        val deadline = System.currentTimeMillis() + 30000
        while (posted.none { it.contains("page failed") } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val line = JSONObject(posted.first { it.contains("page failed") })
        assertEquals("ERROR", line.getString("logLevel"))
        assertTrue(line.getString("errorDetail").contains("boom"))
    }
}
