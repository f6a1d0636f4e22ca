package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.NativeAd2
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.internal.GfpNativeVideoOptions
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.AdServerRule
import testhost.AppNativeAdView
import testhost.adActivity
import testhost.loadAd
import testhost.playUntil
import testhost.wav

/**
 * The QoE reports of a native video ad. An app that passes QoE tracking info in its native
 * ad's video options and plays the ad's video gets its QoE reports sent, on the time table's
 * schedule and when the video completes, to the collector the info names (the ad server stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class QoeEventTrackerTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private fun qoeReports() = server.requests.filter { it.startsWith("POST /qoe/v1") }
        .map { JSONObject(it.substringAfter(' ').substringAfter(' ')).getJSONArray("ld").getJSONObject(0) }

    @Test
    fun theVideoAdsQoeReportsReachTheCollectorOnScheduleAndAtCompletion() {
        server.addVideoAd("dictionary_video", "Word of the day", 2, 640, 360, 800)
        server.mediaFiles["dictionary_video.mp4"] = wav(2)
        server.addNativeNormalVideoAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-video-1", "dictionary_video")
        val info = QoeTrackingInfo(
            host = server.baseUrl(),
            path = "qoe/v1",
            timeTable = listOf(1),
            serviceId = "dictionary",
            ownerServiceId = "dictionary-owner",
            appId = "com.nhn.android.naverdic",
            viewerInfo = "viewer",
            clientId = "client",
        )
        // The app plays the video itself (no autoplay) through the ad's media content.
        val videoOptions = GfpNativeVideoOptions.Builder()
            .setAutoPlayBehaviorProvider(GfpNativeVideoOptions.ResolvedAutoPlayBehavior.Default)
            .setQoeTrackingInfo(info)
            .build()
        val options = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val (heard, _) = loadAd<NativeAd2>("dictionary_feed", { withNativeAd(options, listener = it) }) { ad ->
            val activity = adActivity()
            AppNativeAdView(activity, ad).show(activity, ad)
            ad.mediaData.getVideoPlayer()!!.play()
            playUntil { qoeReports().size >= 2 && server.requests.any { it.startsWith("GET /ev/vast-complete") } }
        }

        assertNull(heard.error)
        // Numbered when taken; the scheduled and the completion report are taken on different threads, so they may arrive out of order.
        val reports = qoeReports().sortedBy { it.getJSONObject("li").getInt("lo") }
        assertTrue(server.requests.toString(), reports.size >= 2)
        val (first, completed) = reports.first() to reports.last()
        assertEquals("dictionary", completed.getJSONObject("ti").getString("sid"))
        // The ad's creative id and its video's duration.
        assertEquals("dict-video-1", completed.getJSONObject("mi").getString("mid"))
        assertEquals(2_000L, completed.getJSONObject("mi").getLong("ml"))
        // Reports of one playback share the transaction id and count up.
        assertEquals(first.getJSONObject("ti").getString("tid"), completed.getJSONObject("ti").getString("tid"))
        assertTrue(completed.getJSONObject("li").getInt("lo") > first.getJSONObject("li").getInt("lo"))
    }

    @Test
    fun aSeekBackToTheStartRefillsTheTimeTableInsteadOfAppendingIt() {
        val info = QoeTrackingInfo(
            host = server.baseUrl(),
            path = "qoe/v1",
            timeTable = listOf(1, 2, 5),
            serviceId = "dictionary",
            ownerServiceId = "dictionary-owner",
            appId = "com.nhn.android.naverdic",
            viewerInfo = "viewer",
            clientId = "client",
        )
        val tracker = QoeEventTracker(info, 10_000L)
        // One interval is used, then the video is sought back to its start.
        tracker.trackingPolicy!!.poll()
        tracker.handleSeekTo(0)

        assertEquals(listOf(1, 2, 5), tracker.trackingPolicy!!.toList())
    }
}
