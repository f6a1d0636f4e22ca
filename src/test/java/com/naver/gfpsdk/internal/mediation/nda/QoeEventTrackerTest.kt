package com.naver.gfpsdk.internal.mediation.nda

import ads.video.VideoProgressUpdate
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.AdServerRule

/**
 * Job 11: the QoE reports of an out-stream video ad. The tracker the out-stream renderer makes for
 * an ad with QoE tracking info sends its reports, on the time table's schedule and when the ad
 * completes, to the QoE collector the info names (here the ad server stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class QoeEventTrackerTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private fun qoeReports(count: Int): List<JSONObject> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && server.requests.count { it.startsWith("POST /qoe/v1") } < count) {
            Thread.sleep(20)
        }
        return server.requests.filter { it.startsWith("POST /qoe/v1") }
            .map { JSONObject(it.substringAfter(' ').substringAfter(' ')) }
    }

    @Test
    fun theVideoAdsQoeReportsReachTheCollectorOnScheduleAndAtCompletion() {
        val info = QoeTrackingInfo(
            host = server.baseUrl(),
            path = "qoe/v1",
            timeTable = listOf(1),
            serviceId = "dictionary",
            ownerServiceId = "dictionary-owner",
            appId = "com.nhn.android.naverdic",
            viewerInfo = "viewer",
            clientId = "client",
        ).apply { creativeId = "creative-1" }
        val tracker = QoeEventTracker(info, 4_000L)

        tracker.startTracking()
        val scheduled = qoeReports(1).first()
        tracker.updateCurrentAdPosition(VideoProgressUpdate(1_500L, 2_000L, 4_000L))
        tracker.trackingCompleteEvent()
        val reports = qoeReports(2)
        tracker.destroy()

        val completed = reports.last().getJSONArray("ld").getJSONObject(0)
        assertEquals("dictionary", completed.getJSONObject("ti").getString("sid"))
        assertEquals("creative-1", completed.getJSONObject("mi").getString("mid"))
        assertEquals(4_000L, completed.getJSONObject("mi").getLong("ml"))
        assertEquals(1_500L, completed.getJSONObject("li").getLong("met"))
        // Reports of one playback share the transaction id and count up.
        val first = scheduled.getJSONArray("ld").getJSONObject(0)
        assertEquals(first.getJSONObject("ti").getString("tid"), completed.getJSONObject("ti").getString("tid"))
        assertTrue(completed.getJSONObject("li").getInt("lo") > first.getJSONObject("li").getInt("lo"))
    }
}
