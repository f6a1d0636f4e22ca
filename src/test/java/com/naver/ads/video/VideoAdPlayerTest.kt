package com.naver.ads.video

import ads.render.PlaybackState
import ads.vast.model.VastParser
import ads.vast.model.VastParserListener
import ads.vast.model.VastRequestOptions
import ads.video.LoadException
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.naver.ads.video.player.VideoPlayer
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testhost.AdServerRule
import testhost.playUntil
import testhost.wav
import video.provider.VideoPlayerProvider

/**
 * Job 8: the video ad's player. The SDK makes its players through VideoPlayerProvider, which finds
 * the ExoPlayer provider (media3) as a service; the player prepares the media file of the ad the
 * VAST parser resolved, as served by the ad server stand-in. The host has no video encoder, so the
 * media file generated here is a short PCM WAV clip (a real media file ExoPlayer reads by its content).
 */
@RunWith(RobolectricTestRunner::class)
class VideoAdPlayerTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    @Test
    fun thePlayerOfTheResolvedVideoAdPreparesItsMediaFile() {
        server.addVideoAd("dictionary_video", "Word of the day", 2, 640, 360, 800)
        server.mediaFiles["dictionary_video.mp4"] = wav(2)

        var vast: ResolvedVast? = null
        var parseError: LoadException? = null
        VastParser.create().parse(
            VastRequestSource.UriSource(Uri.parse(server.baseUrl() + "vast/v1?ad=dictionary_video")),
            VastRequestOptions.Builder().build(),
            object : VastParserListener {
                override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                    vast = resolvedVast
                }

                override fun onFailedToParse(error: LoadException, extensions: List<Extension>) {
                    parseError = error
                }
            },
        )
        playUntil(10_000) { vast != null || parseError != null }
        assertNull(parseError)
        val media = (vast!!.resolvedAds.single().creatives.single() as ResolvedLinear).mediaFiles.single()

        // Both providers are registered services; the MediaPlayer one (highest priority value) sorts last.
        assertEquals(listOf("ExoPlayer", "DefaultPlayer"), VideoPlayerProvider.getProviders().map { it.name })
        val player = VideoPlayer.create(RuntimeEnvironment.getApplication())
        val states = mutableListOf<PlaybackState>()
        var playerError: Throwable? = null
        player.addPlayerListener(object : VideoPlayer.PlayerListener {
            override fun onPlaybackStateChanged(playbackState: PlaybackState) {
                states += playbackState
            }

            override fun onLoadingChanged(isLoading: Boolean) = Unit

            override fun onPlayerError(error: Throwable) {
                playerError = error
            }

            override fun onRenderedFirstFrame() = Unit
        })
        player.setVideoPath(media.uri)
        playUntil(10_000) { PlaybackState.PREPARED in states || playerError != null }

        assertNull(playerError)
        assertEquals(listOf(PlaybackState.PREPARING, PlaybackState.PREPARED, PlaybackState.PAUSED), states.take(3))
        assertEquals(2_000L, player.duration)
        assertTrue(server.requests.any { it.startsWith("GET /media/dictionary_video.mp4") })
        player.release()
    }
}
