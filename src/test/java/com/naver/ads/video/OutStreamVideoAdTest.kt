/*
 * Plays an out-stream video ad end to end. VAST is parsed from the test server's URL, a muted,
 * non-in-stream request is built, and a VideoAdPlayer is attached to an OutStreamVideoAdPlayback
 * that starts playing once LOADED arrives. Listeners collect quartile events and any ad error into
 * a Played holder. The tests poll that holder with playUntil and compare it with the requests the
 * server recorded. The three cases cover a full play with its trackers, unmuting through the mute
 * button, and an ad whose media file is absent.
 */
package com.naver.ads.video

import ads.vast.model.VastParser
import ads.vast.model.VastParserListener
import ads.vast.model.VastRequestOptions
import ads.video.AdErrorType
import ads.video.LoadException
import ads.video.QuartileEvent
import ads.video.R
import ads.video.VideoAdException
import ads.video.VideoAdPlayer
import ads.video.VideoAdsRenderingOptions
import android.net.Uri
import android.view.View
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testhost.AdServerRule
import testhost.playUntil
import testhost.wav

/**
 * An out-stream video ad plays through the SDK's video ad player (VideoAdPlayer over the
 * out-stream playback view): the parsed VAST ad is loaded, its media file prepared and played by
 * the media3 player, and the ad's VAST trackers reach the ad server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OutStreamVideoAdTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    /**
     * Both parser callbacks only store their argument. playUntil keeps running until one of them
     * has fired, and any parse failure stops the test at the assertion before the parsed ad is
     * returned.
     */
    private fun parse(source: VastRequestSource): ResolvedVast {
        var vast: ResolvedVast? = null
        var parseError: LoadException? = null
        VastParser.create().parse(source, VastRequestOptions.Builder().build(), object : VastParserListener {
            override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                vast = resolvedVast
            }

            override fun onFailedToParse(error: LoadException, extensions: List<Extension>) {
                parseError = error
            }
        })
        playUntil { vast != null || parseError != null }
        assertNull(parseError)
        return vast!!
    }

    /**
     * Holds the player and its playback view together with the state the listeners write: every
     * event type in arrival order and the last ad error.
     */
    private class Played(val player: VideoAdPlayer, val playback: OutStreamVideoAdPlayback) {
        val events = mutableListOf<QuartileEvent>()
        var adError: VideoAdException? = null
    }

    /** Loads the stand-in's video ad into an out-stream playback and starts it once LOADED is told. */
    private fun play(): Played {
        val source = VastRequestSource.UriSource(Uri.parse(server.baseUrl() + "vast/v1?ad=dictionary_video"))
        val vast = parse(source)
        val context = RuntimeEnvironment.getApplication()
        val request = VideoAdsRequest.VideoAdsRequestBuilder(source)
            .setInStreamAd(false)
            .setAdWillPlayMuted(true)
            .build()
        val playback = OutStreamVideoAdPlayback(context)
        playback.initialize(request)
        val played = Played(VideoAdPlayer.create(context, request, vast, playback.createAdDisplayContainer()), playback)
        // The listeners are registered before initialize, so the events and errors the player
        // raises from then on are all recorded.
        played.player.addAdErrorListener { played.adError = it }
        played.player.addAdEventListener { event ->
            played.events += event.type
            // Starting from inside the listener ties playback to the LOADED event rather than to
            // when initialize returns.
            if (event.type == QuartileEvent.LOADED) played.player.start()
        }
        played.player.initialize(VideoAdsRenderingOptions())
        return played
    }

    @Test
    fun anOutStreamVideoAdLoadsPlaysItsMediaAndPingsItsTrackers() {
        server.addVideoAd("dictionary_video", "Word of the day", 4, 640, 360, 800)
        server.mediaFiles["dictionary_video.mp4"] = wav(4)

        val played = play()
        val events = played.events
        playUntil { QuartileEvent.COMPLETED in events || played.adError != null }

        assertNull(played.adError)
        // The ad is started (its media buffering) as soon as it is fetched, before LOADED is told.
        // MEDIA_LOADED (the player's ready callback) and STARTED (the first progress past 0) come
        // from the player's thread and the progress timer, in either order.
        val expected = listOf(QuartileEvent.LOADED, QuartileEvent.MEDIA_LOADED, QuartileEvent.STARTED, QuartileEvent.COMPLETED)
        // Repeated and unrelated events are dropped. For example, an arrival order of LOADED,
        // STARTED, MEDIA_LOADED, COMPLETED still yields the expected set, because the set
        // comparison ignores the order of the middle two. The first/last check then requires
        // LOADED first and COMPLETED last.
        val seen = events.filter { it in expected }.distinct()
        assertEquals(events.toString(), expected.toSet(), seen.toSet())
        assertEquals(events.toString(), listOf(QuartileEvent.LOADED, QuartileEvent.COMPLETED), listOf(seen.first(), seen.last()))
        assertTrue(server.requests.any { it.startsWith("GET /media/dictionary_video.mp4") })
        // Tracker pings may be sent after COMPLETED is told, so the test waits for the complete
        // ping before checking all three trackers.
        playUntil { server.requests.any { it.startsWith("GET /ev/vast-complete") } }
        for (tracker in listOf("vast-impression", "vast-start", "vast-complete")) {
            assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /ev/$tracker?ad=dictionary_video") })
        }
        played.player.destroy()
    }

    @Test
    fun aTapOnTheMutedAdsMuteButtonTurnsItsSoundOn() {
        server.addVideoAd("dictionary_video", "Word of the day", 4, 640, 360, 800)
        server.mediaFiles["dictionary_video.mp4"] = wav(4)

        val played = play()
        playUntil { QuartileEvent.STARTED in played.events || played.adError != null }
        val mute = played.playback.findViewById<View>(R.id.mute_control_button)!!
        // The request asked for muted play, so the mute button starts selected. After the click it
        // must be deselected.
        assertTrue(mute.isSelected)
        mute.performClick()
        // The test waits for either mute event, so a wrong MUTE_CLICKED fails the assertion below
        // instead of timing out here.
        playUntil { QuartileEvent.UNMUTE_CLICKED in played.events || QuartileEvent.MUTE_CLICKED in played.events }
        assertEquals(listOf(QuartileEvent.UNMUTE_CLICKED), played.events.filter { it == QuartileEvent.UNMUTE_CLICKED || it == QuartileEvent.MUTE_CLICKED })
        assertFalse(mute.isSelected)
        played.player.destroy()
    }

    @Test
    fun anAdWhoseMediaFileCannotBeLoadedFailsWithAPlayErrorAndPingsItsErrorUrl() {
        // No media file is registered for this ad, so fetching its media fails and playback never
        // reaches STARTED.
        server.addVideoAd("dictionary_video", "Word of the day", 4, 640, 360, 800)

        val played = play()
        playUntil { played.adError != null }

        assertEquals(AdErrorType.VIDEO_PLAY_ERROR, played.adError?.errorCode)
        assertTrue(QuartileEvent.STARTED !in played.events)
        playUntil { server.requests.any { it.startsWith("GET /ev/vast-error") } }
        // The error ping must name the ad and carry the exact query the server expects, including
        // its code.
        assertTrue(server.requests.toString(), server.requests.any { it.startsWith("GET /ev/vast-error?ad=dictionary_video&w=0&code=405") })
        played.player.destroy()
    }
}
