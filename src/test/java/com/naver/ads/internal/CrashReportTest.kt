package com.naver.ads.internal

import android.os.Looper
import android.webkit.WebView
import com.naver.gfpsdk.GfpSdk
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule

/**
 * The ads runtime starts with the process (its provider) and installs its crash handler; a crash
 * in the ad SDK (here the app registers a web view off the UI thread) is reported to the log collector
 * before the thread dies.
 */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {

    @get:Rule
    val adServer = AdServerRule()

    @After
    fun tearDown() {
        System.clearProperty("nelo.server")
    }

    @Test
    fun aCrashInTheAdSdkReachesTheLogCollector() {
        System.setProperty("nelo.server", adServer.server.baseUrl())
        val webView = WebView(RuntimeEnvironment.getApplication())

        val crashing = Thread { GfpSdk.registerWebView(webView) }
        crashing.start()
        crashing.join()
        val deadline = System.currentTimeMillis() + 10_000
        while (adServer.server.requests.none { it.startsWith("POST /_store") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val request = adServer.server.requests.first { it.startsWith("POST /_store") }
        val report = JSONObject(request.substringAfter("POST /_store "))
        assertEquals("FATAL", report.getString("logLevel"))
        assertEquals("CrashDump", report.getString("logSource"))
        assertEquals("WebView must be registered on UI Thread.", report.getString("body"))
        assertTrue(report.getString("DmpData"), report.getString("DmpData").contains("at com.naver.gfpsdk.GfpSdk.registerWebView"))
    }

    @Test
    fun theReportIsReadAsTheEncodingItsHeadersDeclare() {
        // A collector that reads the body as its Content-Encoding header says, as a web server does.
        val reports = CopyOnWriteArrayList<JSONObject>()
        val collector = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        collector.createContext("/_store") { exchange ->
            val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
            val body = runCatching {
                (if (gzip) GZIPInputStream(exchange.requestBody) else exchange.requestBody).readBytes().toString(Charsets.UTF_8)
            }.getOrNull()
            body?.let { if (it.trim().startsWith("[")) JSONArray(it).getJSONObject(0) else JSONObject(it) }?.let { reports += it }
            exchange.sendResponseHeaders(if (body == null) 400 else 200, -1)
            exchange.close()
        }
        collector.start()
        try {
            System.setProperty("nelo.server", "http://127.0.0.1:${collector.address.port}")
            val webView = WebView(RuntimeEnvironment.getApplication())

            val crashing = Thread { GfpSdk.registerWebView(webView) }
            crashing.start()
            crashing.join()
            val deadline = System.currentTimeMillis() + 10_000
            while (reports.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals("CrashDump", reports.firstOrNull()?.optString("logSource"))
        } finally {
            collector.stop(0)
        }
    }
}
