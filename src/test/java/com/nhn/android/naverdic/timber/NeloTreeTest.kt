package com.nhn.android.naverdic.timber

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.device.AppInfoUtils
import app.logger.AppLogger
import app.logger.SessionMode
import app.logger.TrackingConsent
import com.naver.nelo.sdk.android.buffer.NeloDataContentProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import timber.log.Timber

/**
 * App logs planted through NeloTree go through the log SDK (AppLogger, its buffer and its sender)
 * to the log collector, a loopback server here.
 */
@RunWith(RobolectricTestRunner::class)
class NeloTreeTest {
    private lateinit var server: HttpServer
    private val posted = CopyOnWriteArrayList<JSONObject>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/_store") { exchange ->
            // The sender posts a gzip-compressed JSON array of records.
            val body = GZIPInputStream(exchange.requestBody).readBytes().toString(Charsets.UTF_8)
            val records = JSONArray(body)
            for (i in 0 until records.length()) posted += records.getJSONObject(i)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        System.setProperty("nelo.server", "http://127.0.0.1:${server.address.port}")
        // The process is the app's main one, named after the package as on a device (the host
        // names no process unless told).
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        AppInfoUtils.cachedProcessName = null
        // The host has no connected network unless told so; the sender only sends with one.
        val cm = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun tearDown() {
        Timber.uprootAll()
        System.clearProperty("nelo.server")
        server.stop(0)
    }

    private fun startLogger() {
        // The process start creates the log SDK's store provider the manifest declares.
        Robolectric.setupContentProvider(NeloDataContentProvider::class.java, "com.nhn.android.naverdic.NeloDataContentProvider")
        // NeloTree builds the logger with the token of the app's native library, whose host
        // stand-in gives none (the SDK then refuses to build); the logger is built here the same
        // way with a test token first (without the ANR watchdog thread, which would outlive the
        // test), and NeloTree's own build then finds it built.
        AppLogger.Builder("https://logs.example/_store", "test-token", "3.1.7")
            .setSessionMode(SessionMode.SEND_WITH_SAVE).setAnrDetection(false).build()
        Timber.plant(NeloTree())
    }

    private fun waitForFlushes(seconds: Int, until: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!until() && System.currentTimeMillis() < deadline) {
            // The sender flushes on a timer (5 s); the host's clock moves only when told.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
        }
    }

    @Test
    fun withoutTrackingConsentNothingIsKeptOrSent() {
        startLogger()
        AppLogger.setTrackingConsent(TrackingConsent.NOT_GRANTED)
        try {
            Timber.w("not for the collector")
            waitForFlushes(8)
        } finally {
            AppLogger.setTrackingConsent(TrackingConsent.GRANTED)
        }
        waitForFlushes(8)
        assertTrue(posted.none { it.optString("body").startsWith("not for the collector") })
    }

    @Test
    fun errorLogIsSentWithItsLevelAndTheException() {
        startLogger()
        Timber.e(IllegalStateException("boom"), "page failed")

        waitForFlushes(30) { posted.any { it.optString("body").startsWith("page failed") } }
        val line = posted.first { it.optString("body").startsWith("page failed") }
        assertEquals("ERROR", line.getString("logLevel"))
        assertTrue(line.getString("Exception").contains("boom"))
        assertEquals("3.1.7", line.getString("projectVersion"))
    }
}
