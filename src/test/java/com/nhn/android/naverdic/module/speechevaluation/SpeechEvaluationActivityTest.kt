/*
 * Robolectric tests start SpeechEvaluationActivity with a page URL and drive its record/play
 * button and JavaScript bridge as the page would. They check the scripts it evaluates back into
 * its WebView and the upload it makes. A local HTTP server on a free port, named through a system
 * property, captures the uploaded take and its query and answers with a score. ShadowAudioRecord
 * sources feed either a loud sine or silence. tearDown stops the server and clears the audio
 * source and the property, so later tests see neither. waitUntil advances the main looper's clock
 * while recording and upload run on other threads.
 */
package com.nhn.android.naverdic.module.speechevaluation

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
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
import org.robolectric.shadows.ShadowAudioRecord
import java.net.InetSocketAddress
import java.time.Duration
import kotlin.math.sin

/** Speech evaluation, started as the dictionary screen starts it and driven as its page drives it. */
@RunWith(RobolectricTestRunner::class)
class SpeechEvaluationActivityTest {
    /**
     * JUnit builds a new instance per test, so each test has its own server; only the scoring test
     * starts it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Both fields are written on the server's handler thread and read after waitUntil has seen the
     * score reach the page.
     */
    private var received = ByteArray(0)
    private var query = ""

    @After
    fun tearDown() {
        server.stop(0)
        ShadowAudioRecord.clearSource()
        System.clearProperty("speech.eval.server")
    }

    /**
     * Opens the sentence page URL and takes the activity through setup to resumed.
     */
    private fun launch(): SpeechEvaluationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SpeechEvaluationActivity::class.java)
            .putExtra(SpeechEvaluationActivity.EXTRA_URL_KEY, "https://learn.wordbook.example/pronunciation/sentence/example/english?service=endic&example=hello")
        return Robolectric.buildActivity(SpeechEvaluationActivity::class.java, intent).setup().get()
    }

    /**
     * The WebView is the container's first child.
     */
    private fun webView(activity: SpeechEvaluationActivity) = activity.binding.webViewContainer.getChildAt(0) as WebView

    /**
     * Each round advances the looper clock by 50 ms so that delayed tasks fire, then sleeps 20 ms,
     * for up to 10 seconds. The assert message names the condition that timed out.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    private fun click(activity: SpeechEvaluationActivity) {
        // past the button's 500 ms double-tap guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Calls the click handler directly, passing the button as the clicked view.
        activity.onRecordPlayBtnClick(activity.binding.recordPlayButton)
    }

    @Test
    fun recordsASentenceAndHandsTheServiceScoreToThePage() {
        // Records the raw query and body, then answers with a score of 87.
        server.createContext("/eval") { exchange ->
            query = exchange.requestURI.rawQuery
            received = exchange.requestBody.readBytes()
            val body = "{\"score\":87}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("speech.eval.server", "http://127.0.0.1:${server.address.port}/eval")
        // the microphone hears a loud tone
        var phase = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                // 10 ms per read paces the recording thread.
                Thread.sleep(10)
                // The amplitude is 12000 of the 32767 maximum, and a step of 0.2 radians per
                // sample gives a period of about 31 samples.
                for (i in 0 until size) data[offset + i] = (12000 * sin(phase++ * 0.2)).toInt().toShort()
                return size
            }
        })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        val activity = launch()
        val web = webView(activity)
        // The page named in the launch extra is the one loaded.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("example=hello"))
        // The test calls the page's interface object itself, as the page's script would.
        val bridge = shadowOf(web).getJavascriptInterface("naverDictAppSpeechEvaluationNativeApi") as SpeechEvaluationActivity.JsBridge
        // idle then runs any UI work the call posted before visibility is checked.
        bridge.showEvaluationArea()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.evaluationArea.visibility)

        // record: the page is asked for its current sentence and answers it
        click(activity)
        // The first click's last script is a click-log call. The sentence then comes in through
        // onEvaluatingInfoReceived, the way the page answers.
        assertEquals("naverDictAppSpeechEvaluationWebApi.nClick('tsp2.record')", shadowOf(web).lastEvaluatedJavascript)
        // The id comes back in later callbacks, such as onRecordStarted('s1').
        activity.onEvaluatingInfoReceived("{\"id\":\"s1\",\"content\":\"Hello there\"}")
        // The button's tag holds its RecordState.
        assertEquals(SpeechEvaluationActivity.RecordState.RECORDING, activity.binding.recordPlayButton.tag)
        waitUntil("recording started") { shadowOf(web).lastEvaluatedJavascript == "naverDictAppSpeechEvaluationWebApi.onRecordStarted('s1')" }
        // Lets about 30 reads of tone, at 10 ms each, reach the take before stopping.
        Thread.sleep(300)

        // stop: the take is evaluated and the score goes to the page
        click(activity)
        waitUntil("score handed to the page") {
            shadowOf(web).lastEvaluatedJavascript == "naverDictAppSpeechEvaluationWebApi.onSpeechEvaluationFinished('{\"score\":87}')"
        }
        // The upload starts with RIFF, the WAV container header.
        assertEquals("RIFF", String(received, 0, 4))
        // The query carries id and text, with the space encoded as %20.
        assertEquals("id=s1&text=Hello%20there", query)
        // After scoring, the button switches to PLAY and re-record becomes visible.
        assertEquals(SpeechEvaluationActivity.RecordState.PLAY, activity.binding.recordPlayButton.tag)
        assertEquals(View.VISIBLE, activity.binding.reRecordButton.visibility)
    }

    @Test
    fun aSilentTakeIsNotSentAndMustBeRecordedAgain() {
        // Every sample is zero.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(10)
                data.fill(0, offset, offset + size)
                return size
            }
        })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = launch()
        val web = webView(activity)

        click(activity)
        activity.onEvaluatingInfoReceived("{\"id\":\"w1\",\"content\":\"apple\"}")
        waitUntil("recording started") { shadowOf(web).lastEvaluatedJavascript == "naverDictAppSpeechEvaluationWebApi.onRecordStarted('w1')" }
        click(activity)
        waitUntil("recording finished") { shadowOf(web).lastEvaluatedJavascript == "naverDictAppSpeechEvaluationWebApi.onRecordFinished('w1')" }
        // No server is started and no property is set here. The button returns to RECORD and the
        // volume alert is shown instead.
        assertEquals(SpeechEvaluationActivity.RecordState.RECORD, activity.binding.recordPlayButton.tag)
        assertTrue(activity.volumeAlertDialog.isShowing)
    }

    @Test
    fun aWordSentToTheOpenScreenLoadsTheWordPage() {
        val app = RuntimeEnvironment.getApplication()
        // Starts on the sentence page, then delivers a second intent carrying a word to the
        // running activity.
        val controller = Robolectric.buildActivity(SpeechEvaluationActivity::class.java, Intent(app, SpeechEvaluationActivity::class.java)
            .putExtra(SpeechEvaluationActivity.EXTRA_URL_KEY, "https://learn.wordbook.example/pronunciation/sentence/example/english?service=endic&example=hello")).setup()
        controller.newIntent(Intent(app, SpeechEvaluationActivity::class.java)
            .putExtra(SpeechEvaluationActivity.EXTRA_SERVICE_NAME_KEY, "endic")
            .putExtra(SpeechEvaluationActivity.EXTRA_CONTENT_KEY, "ice cream")
            .putExtra(SpeechEvaluationActivity.EXTRA_CONTENT_TYPE_KEY, SpeechEvaluationActivity.CONTENT_TYPE_WORD))
        val activity = controller.get()
        // The word URL is built from the service name and the content, with the space
        // percent-encoded.
        assertEquals("https://learn.wordbook.example/pronunciation/evaluation/word?service=endic&entryName=ice%20cream", shadowOf(webView(activity)).lastLoadedUrl)
        // The sentence-only controls are hidden for a word.
        assertEquals(View.GONE, activity.binding.sentenceOnlyLayout.visibility)
    }

    @Test
    fun closingWithAResultUrlReturnsItToTheDictionary() {
        val activity = launch()
        val bridge = shadowOf(webView(activity)).getJavascriptInterface("naverDictAppSpeechEvaluationNativeApi") as SpeechEvaluationActivity.JsBridge
        // Closing with a URL finishes the activity with RESULT_CODE and puts the URL in the result
        // intent.
        bridge.close("https://learn.wordbook.example/result/1")
        assertTrue(activity.isFinishing)
        assertEquals(SpeechEvaluationActivity.RESULT_CODE, shadowOf(activity).resultCode)
        assertEquals("https://learn.wordbook.example/result/1", shadowOf(activity).resultIntent.getStringExtra(SpeechEvaluationActivity.RESULT_URL_KEY))
    }
}
