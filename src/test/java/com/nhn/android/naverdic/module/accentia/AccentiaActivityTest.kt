/*
 * Opens AccentiaActivity with a page URL and calls its JavaScript bridge object directly, as the
 * page would. The test then waits for the activity to answer by evaluating a callback script in
 * the WebView. Uploads go to a local HttpServer on a free loopback port, which the app reaches
 * because the dict.server system property is set before the activity opens; tearDown clears that
 * property and stops the server. Each callback carries the content id and a result code as
 * strings: '0' in the cases that succeed and '1' when recording is refused.
 */
package com.nhn.android.naverdic.module.accentia

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.Collections

/** Accent practice: its page drives recording, playback and upload through naverDictAppAccentiaNativeApi. */
@RunWith(RobolectricTestRunner::class)
class AccentiaActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        System.clearProperty("dict.server")
        server?.stop(0)
    }

    /**
     * Checks that the URL from EXTRA_URL_KEY was loaded, then fetches the object registered under
     * naverDictAppAccentiaNativeApi. The cast fails the test if that object is not an
     * AccentiaJsBridge.
     */
    private fun open(): Pair<AccentiaActivity, AccentiaActivity.AccentiaJsBridge> {
        val intent = Intent(app, AccentiaActivity::class.java).putExtra(AccentiaActivity.EXTRA_URL_KEY, "https://dict.naver.com/accentia/#/stage/1")
        val activity = Robolectric.buildActivity(AccentiaActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<android.webkit.WebView>(com.nhn.android.naverdic.R.id.accentia_main_web_view)!!
        assertEquals("https://dict.naver.com/accentia/#/stage/1", shadowOf(webView).lastLoadedUrl)
        return activity to (shadowOf(webView).getJavascriptInterface("naverDictAppAccentiaNativeApi") as AccentiaActivity.AccentiaJsBridge)
    }

    /**
     * Waits up to 10 s for the given script to become the last one evaluated, idling the main
     * looper between sleeps so that posted work reaches the WebView. Only the latest evaluated
     * script is compared.
     */
    private fun pageHears(activity: AccentiaActivity, script: String) {
        val webView = activity.findViewById<android.webkit.WebView>(com.nhn.android.naverdic.R.id.accentia_main_web_view)!!
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(webView).lastEvaluatedJavascript != script && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(script, shadowOf(webView).lastEvaluatedJavascript)
    }

    /** Starts the upload server that the app is pointed at, with the microphone allowed; it keeps each request body. */
    private fun uploadServer(): MutableList<ByteArray> {
        val received = Collections.synchronizedList(mutableListOf<ByteArray>())
        // Port 0 picks a free port. The handler reads the whole request body before replying, and
        // every upload is answered with code 0 and the message "saved".
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/accentia/audio/upload") { ex ->
                received.add(ex.requestBody.readBytes())
                val reply = """{"code":0,"message":"saved"}""".toByteArray()
                ex.sendResponseHeaders(200, reply.size.toLong())
                ex.responseBody.use { it.write(reply) }
            }
            start()
        }
        com.naver.login.core.cookie.NidCookieManager.getInstance().init()
        // In each test that uploads, this is set before open() is called.
        System.setProperty("dict.server", "http://127.0.0.1:${server!!.address.port}")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return received
    }

    @Test
    fun thePageRecordsATakePlaysItBackAndUploadsIt() {
        val received = uploadServer()
        val (activity, bridge) = open()

        bridge.startRecord("c1", 0)
        pageHears(activity, "naverDictAppAccentiaWebApi.onRecordStarted('c1')")
        bridge.stopRecord("c1")
        pageHears(activity, "naverDictAppAccentiaWebApi.onRecordFinished('c1', '0')")

        bridge.startPlay("c1")
        pageHears(activity, "naverDictAppAccentiaWebApi.onPlayFinished('c1', '0')")

        // The score 87.5f comes back as '87.500000', with six decimals, and 90f in the Korean case
        // comes back as '90.000000'.
        bridge.upload("c1", "a1", "nuid1", "en", 87.5f, "hello", "cb")
        pageHears(activity, "naverDictAppAccentiaWebApi.onUploadFinished('c1', 'a1', '0', 'saved', '87.500000')")
        // The take went up as a WAV file with the page's content id.
        val body = String(received.single(), Charsets.ISO_8859_1)
        assertTrue(body.contains("RIFF") && body.contains("WAVE"))
        // In multipart form data, a blank line (CRLF CRLF) separates a part's headers from its
        // value, so this matches a contentId part whose value starts with c1.
        assertTrue(body.contains("name=\"contentId\"\r\n\r\nc1"))
    }

    @Test
    fun aKoreanSentenceGoesUpAsItIs() {
        val received = uploadServer()
        val (activity, bridge) = open()

        bridge.startRecord("c3", 0)
        pageHears(activity, "naverDictAppAccentiaWebApi.onRecordStarted('c3')")
        bridge.stopRecord("c3")
        pageHears(activity, "naverDictAppAccentiaWebApi.onRecordFinished('c3', '0')")
        bridge.upload("c3", "a3", "nuid1", "ko", 90f, "안녕하세요", "cb")
        pageHears(activity, "naverDictAppAccentiaWebApi.onUploadFinished('c3', 'a3', '0', 'saved', '90.000000')")
        // The body is decoded as UTF-8 here, so the Hangul text is found only if it was sent as
        // UTF-8 bytes. The closing CRLF shows that the value ends right after the sentence.
        assertTrue(String(received.single(), Charsets.UTF_8).contains("name=\"content\"\r\n\r\n안녕하세요\r\n"))
    }

    @Test
    fun withoutTheMicrophonePermissionTheTakeFails() {
        // uploadServer() is not called, so RECORD_AUDIO is never granted, and the take ends with
        // onRecordFinished and code '1'.
        val (activity, bridge) = open()
        bridge.startRecord("c2", 1)
        pageHears(activity, "naverDictAppAccentiaWebApi.onRecordFinished('c2', '1')")
    }
}
