package com.naver.ads.internal

import android.os.Looper
import android.webkit.WebView
import com.naver.gfpsdk.GfpSdk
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
}
