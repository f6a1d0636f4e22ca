package com.naver.ads.video

import ads.vast.model.VastParser
import ads.vast.model.VastParserListener
import ads.video.AdErrorType
import ads.video.LoadException
import android.net.Uri
import android.os.Looper
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testhost.AdServerRule

/**
 * A video ad's VAST through the SDK's parser (VastParser.create with a VideoAdsRequest, as the
 * SDK's video loaders call it): fetched from the ad server stand-in through a wrapper, parsed and resolved into one ad
 * whose linear creative carries the media file and the merged trackers; and the error paths a real
 * fault takes (wrapper chain too deep, no fill, unreachable server, broken or incomplete XML), each
 * reported with its VAST error code, and pinged to the document's error URL where it has one.
 */
@RunWith(RobolectricTestRunner::class)
class VideoAdVastTest {

    @get:Rule
    val adServer = AdServerRule()
    private val server get() = adServer.server

    private class Result : VastParserListener {
        var vast: ResolvedVast? = null
        val errors = mutableListOf<LoadException>()
        override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
            vast = resolvedVast
        }

        override fun onFailedToParse(error: LoadException, extensions: List<Extension>) {
            errors += error
        }
    }

    @Before
    fun setUp() {
        server.addVideoAd("dictionary_video", "Word of the day", 15, 640, 360, 800)
    }

    private fun parse(source: VastRequestSource, maxWrapperDepth: Int = 5, until: (Result) -> Boolean): Result {
        val result = Result()
        // The options are the video ad request, as the SDK's video loaders pass it.
        val request = VideoAdsRequest.VideoAdsRequestBuilder(source)
            .setMaxRedirects(maxWrapperDepth)
            .setVastLoadTimeout(3_000)
            .build()
        VastParser.create().parse(request.source as VastRequestSource, request, result)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !until(result)) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result
    }

    private fun vastUrl(query: String) = VastRequestSource.UriSource(Uri.parse(server.baseUrl() + "vast/v1?" + query))

    private fun waitForRequest(prefix: String): String? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            server.requests.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aVideoAdLoadsThroughItsWrapperAndResolvesToItsLinearCreative() {
        val result = parse(vastUrl("ad=dictionary_video&wrap=1")) { it.vast != null || it.errors.isNotEmpty() }

        assertEquals(emptyList<LoadException>(), result.errors)
        val ad = result.vast!!.resolvedAds.single()
        assertEquals("Word of the day", ad.adTitle)
        assertEquals(1, ad.adPodInfo.adPosition)
        val linear = ad.creatives.single() as ResolvedLinear
        assertEquals(15_000L, linear.duration)
        val media = linear.mediaFiles.single()
        assertEquals(server.baseUrl() + "media/dictionary_video.mp4", media.uri)
        assertEquals(640 to 360, media.width to media.height)
        assertEquals(server.baseUrl() + "click?ad=dictionary_video", linear.clickThroughUrlTemplate)
        // The wrapper's impression and error URLs are merged into the resolved ad.
        assertEquals(listOf("w=0", "w=1"), ad.impressionUrlTemplates.map { it.substringAfterLast('&') })
        assertEquals(2, ad.errorUrlTemplates.size)
        assertEquals(5, linear.trackingEvents.size)
        assertEquals(2, server.requests.count { it.startsWith("GET /vast/v1") })
    }

    @Test
    fun aWrapperChainDeeperThanAllowedIsRejectedAndItsErrorUrlsArePinged() {
        val result = parse(vastUrl("ad=dictionary_video&wrap=3"), maxWrapperDepth = 2) { it.vast != null }

        assertEquals(listOf(AdErrorType.VAST_TOO_MANY_REDIRECTS), result.errors.map { it.errorCode })
        assertTrue(result.vast!!.resolvedAds.isEmpty())
        // Only the wrappers allowed were fetched: the root and two more.
        assertEquals(3, server.requests.count { it.startsWith("GET /vast/v1") })
        val ping = waitForRequest("GET /ev/vast-error")
        assertNotNull(ping)
        assertTrue(ping!!, ping.contains("code=302"))
    }

    @Test
    fun noFillAnUnreachableServerAndBrokenXmlFailWithTheirErrorCodes() {
        val noFill = parse(vastUrl("ad=unknown")) { it.vast != null }
        assertEquals(listOf(AdErrorType.VAST_EMPTY_RESPONSE), noFill.errors.map { it.errorCode })
        assertTrue(waitForRequest("GET /ev/vast-error?ad=unknown")!!.contains("code=303"))

        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        val unreachable = parse(VastRequestSource.UriSource(Uri.parse("http://127.0.0.1:$closedPort/vast/v1?ad=x"))) { it.errors.isNotEmpty() }
        assertEquals(listOf(AdErrorType.VAST_LOAD_TIMEOUT), unreachable.errors.map { it.errorCode })

        val truncated = parse(VastRequestSource.XmlSource("<VAST version=\"4.0\"><Ad id=\"1\"><InLine>")) { it.errors.isNotEmpty() }
        assertEquals(listOf(AdErrorType.VAST_PARSING_ERROR), truncated.errors.map { it.errorCode })

        // A media file without its URI breaks the document's required content.
        val noMediaUri = parse(
            VastRequestSource.XmlSource(
                "<VAST version=\"4.0\"><Ad id=\"1\"><InLine><AdTitle>t</AdTitle><Creatives><Creative><Linear>" +
                    "<Duration>00:00:05</Duration><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" " +
                    "width=\"1\" height=\"1\"></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>",
            ),
        ) { it.errors.isNotEmpty() }
        assertEquals(listOf(AdErrorType.VAST_PARSING_ERROR), noMediaUri.errors.map { it.errorCode })
        assertTrue(noFill.vast!!.resolvedAds.isEmpty())
    }
}
