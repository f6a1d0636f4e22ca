package com.naver.gfpsdk.internal

import android.os.Looper
import com.naver.gfpsdk.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import testhost.AdServerRule
import testhost.loadAd

/** Event pings: the mediation reports what happened to an ad through the trackers the ad call returned. */
@RunWith(RobolectricTestRunner::class)
class EventPingTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private fun awaitRequests(count: Int, pathPrefix: String): List<String> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val found = server.requests.filter { it.startsWith("GET $pathPrefix") }
            if (found.size >= count) return found
            Thread.sleep(20)
        }
        return server.requests.filter { it.startsWith("GET $pathPrefix") }
    }

    @Test
    fun anAdOfAFormatTheSdkDoesNotKnowPingsItsLoadErrorTrackers() {
        server.addAdOfUnknownFormat("dictionary_newformat", "NDA", "crid-new-1")
        // The app asks its loader for a banner of that unit.
        val (heard, loaded) = loadAd<BannerAdView>("dictionary_newformat", { withBannerAd(listener = it) })

        // The answer-wide tracker carries the error, the ad's own tracker is pinged as it is.
        val pings = awaitRequests(2, "/ev/")
        assertNull(loaded)
        assertNotNull(heard.error)
        assertEquals(2, pings.size)
        val gfpPing = pings.single { it.contains("?r=") }
        assertTrue(gfpPing, gfpPing.startsWith("GET /ev/loadErrors?r="))
        assertTrue(gfpPing, gfpPing.contains("ersc=GFP_RECEIVED_INVALID_PROPERTY"))
        val providerPing = pings.single { it.contains("crid=") }
        assertTrue(providerPing, providerPing.startsWith("GET /ev/loadErrors?crid=crid-new-1"))
        // The one-time trackers are not pinged again.
        Thread.sleep(200)
        assertEquals(server.requests.toString(), 2, server.requests.count { it.startsWith("GET /ev/") })
    }

    @Test
    fun aOneTimeTrackerIsPingedOnceAndAOneTimeProgressTrackerIsPingedToo() {
        val click = NonProgressEventTracker(server.baseUrl() + "ev/clicks?crid=crid-1", oneTime = true)
        val progress = ProgressEventTracker(server.baseUrl() + "ev/progress?crid=crid-1", oneTime = true, offset = 1_000L)
        // A link's click trackers are reported on every click; the one-time one is sent once.
        SimpleEventReporter.reportTracker(click)
        SimpleEventReporter.reportTracker(click)
        SimpleEventReporter.reportTracker(progress)

        awaitRequests(2, "/ev/")
        Thread.sleep(200)
        assertEquals(server.requests.toString(), 1, server.requests.count { it.startsWith("GET /ev/clicks?crid=crid-1") })
        assertEquals(server.requests.toString(), 1, server.requests.count { it.startsWith("GET /ev/progress?crid=crid-1") })
    }
}
