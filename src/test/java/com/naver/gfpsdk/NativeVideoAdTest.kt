package com.naver.gfpsdk

import ads.video.QuartileEvent
import ads.video.VideoProgressUpdate
import com.naver.ads.video.player.VideoPlayer as PlayerEngine
import com.naver.gfpsdk.internal.VideoPlayer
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
 * A native normal ad whose media is a video plays in the app's ad view. The
 * app loads it through the public loader (the resolve parses the media's VAST document), binds it
 * into its GfpNativeAdView shown in an activity, and once the media view is laid out in sight the
 * out-stream video renderer plays the media file from the stand-in there (autoplay by default): the
 * app hears the video start and the ad's VAST start tracker reaches the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NativeVideoAdTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    @Test
    fun aNativeAdWithVideoMediaPlaysInItsMediaView() {
        server.addVideoAd("dictionary_video", "Word of the day", 4, 640, 360, 800)
        server.mediaFiles["dictionary_video.mp4"] = wav(4)
        server.addNativeNormalVideoAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-video-1", "dictionary_video")
        val events = mutableListOf<QuartileEvent>()
        // A custom player setup is applied to the ExoPlayer the ad's player builds.
        var setups = 0
        PlayerEngine.customPlayerSetup = { _, _ -> setups++ }
        val (heard, loaded) = try { loadAd<NativeAd2>("dictionary_feed", { withNativeAd(listener = it) }) { ad ->
            // The app hears the player through the ad's media content.
            ad.mediaData.getVideoPlayer()!!.setCallback(object : VideoPlayer.Callback {
                override fun onCompleted() = Unit
                override fun onMuteChanged(muted: Boolean) = Unit
                override fun onPause() = Unit
                override fun onPlay() = Unit
                override fun onPlayerEvent(quartileEvent: QuartileEvent) { events += quartileEvent }
                override fun onProgressChanged(videoProgressUpdate: VideoProgressUpdate) = Unit
            })
            val activity = adActivity()
            AppNativeAdView(activity, ad).show(activity, ad)
            playUntil { server.requests.any { it.startsWith("GET /ev/vast-start?ad=dictionary_video") } }
        } } finally { PlayerEngine.customPlayerSetup = null }

        assertTrue(setups > 0)
        assertNull(heard.error)
        assertEquals(MediaType.VIDEO, loaded!!.mediaData.mediaType)
        assertTrue(events.toString(), events.containsAll(listOf(QuartileEvent.LOADED, QuartileEvent.MEDIA_LOADED, QuartileEvent.STARTED)))
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /ev/vast-start?ad=dictionary_video") })
    }

    @Test
    fun aNativeVideoAdWhoseMediaFileIsMissingFailsWithoutACrash() {
        // The stand-in has no media file for the ad: the renderer releases the player while the
        // player's error is still handed out, and the VAST error tracker is pinged.
        server.addVideoAd("dictionary_video", "Word of the day", 4, 640, 360, 800)
        server.addNativeNormalVideoAd("dictionary_feed", "NDA", "Word of the day", "A new word every morning", "dict-video-1", "dictionary_video")
        loadAd<NativeAd2>("dictionary_feed", { withNativeAd(listener = it) }) { ad ->
            val activity = adActivity()
            AppNativeAdView(activity, ad).show(activity, ad)
            playUntil { server.requests.any { it.startsWith("GET /ev/vast-error?ad=dictionary_video") } }
        }
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /ev/vast-error?ad=dictionary_video") })
    }
}
