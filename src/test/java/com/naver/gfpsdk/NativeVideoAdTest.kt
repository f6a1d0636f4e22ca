package com.naver.gfpsdk

import ads.video.QuartileEvent
import ads.video.VideoProgressUpdate
import android.app.Activity
import com.naver.gfpsdk.internal.VideoPlayer
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.AdServerRule
import testhost.idleUntil
import testhost.playUntil
import testhost.wav

/**
 * Issue 7, jobs 5 and 8: a native normal ad whose media is a video. The app loads it through the
 * public loader, the resolve parses the media's VAST document (NativeAdResolver over the resource
 * loader), and bound into the app's GfpNativeAdView the out-stream video renderer loads it in the
 * ad's media view: the media file is fetched from the stand-in and the app, through the ad's video
 * player, hears the ad and its media loaded.
 */
@RunWith(RobolectricTestRunner::class)
class NativeVideoAdTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    @Test
    fun aNativeAdWithVideoMediaLoadsItsVideoInItsMediaView() {
        server.addVideoAd("dictionary_video", "Word of the day", 4, 640, 360, 800)
        server.mediaFiles["dictionary_video.mp4"] = wav(4)
        server.addNativeNormalVideoAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-video-1", "dictionary_video")
        var failed: GfpError? = null
        var loaded: NativeAd2? = null
        val loader = UnifiedAdLoader.Builder(
            RuntimeEnvironment.getApplication(),
            AdParam.Builder().setAdUnitId("dictionary_feed").build(),
        )
            .withAdListener(object : AdEventListener() {
                override fun onAdError(ad: AdInstance?, error: GfpError, responseInfo: GfpResponseInfo?) {
                    failed = error
                }
            })
            .withNativeAd { loaded = it }
            .build()
        try {
            loader.loadAd()
            idleUntil { failed != null || loaded != null }
            assertNull(failed)
            val ad = loaded!!
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val mediaView = GfpMediaView(activity)
            val assets = LinearLayout(activity).apply { addView(mediaView) }
            val adView = GfpNativeAdView(activity).also {
                it.addView(assets)
                it.assetsContainer = assets
                it.adChoicesView = GfpAdChoicesView(activity)
                it.mediaView = mediaView
            }
            activity.setContentView(adView)
            // The app hears the player through the ad's media content.
            val events = mutableListOf<QuartileEvent>()
            ad.mediaData.getVideoPlayer()!!.setCallback(object : VideoPlayer.Callback {
                override fun onCompleted() = Unit
                override fun onMuteChanged(muted: Boolean) = Unit
                override fun onPause() = Unit
                override fun onPlay() = Unit
                override fun onPlayerEvent(quartileEvent: QuartileEvent) { events += quartileEvent }
                override fun onProgressChanged(videoProgressUpdate: VideoProgressUpdate) = Unit
            })
            adView.setNativeAd(ad)
            playUntil { QuartileEvent.MEDIA_LOADED in events || failed != null }

            assertNull(failed)
            assertEquals(MediaType.VIDEO, ad.mediaData.mediaType)
            assertTrue(events.toString(), events.containsAll(listOf(QuartileEvent.LOADED, QuartileEvent.MEDIA_LOADED)))
            assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /media/dictionary_video.mp4") })
        } finally {
            loader.destroy()
        }
    }
}
