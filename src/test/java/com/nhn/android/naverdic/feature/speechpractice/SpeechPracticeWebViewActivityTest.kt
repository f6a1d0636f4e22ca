/*
 * Launches SpeechPracticeWebViewActivity with the page URL extra and drives it as the page script
 * would, by calling the JavascriptBridge registered on its WebView. It then checks the javascript:
 * URLs the activity loads back into the page. TestGraphApplication injects the view model and the
 * dictionary screen's component name. Audio work runs off the main thread, so the waits mix real
 * sleeps with idling the main looper.
 */
package com.nhn.android.naverdic.feature.speechpractice

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import audio.AudioRecorderHolder
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.feature.testgraph.TestGraphApplication
import com.nhn.android.naverdic.views.WaveFormView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The speech practice screen, started as launchingSpeechPracticeModule starts it, driven through its page bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestGraphApplication::class)
class SpeechPracticeWebViewActivityTest {
    private val pageUrl = "https://learn.wordbook.example/speech/practice?entry=hello"

    private fun launch(): SpeechPracticeWebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SpeechPracticeWebViewActivity::class.java)
            .putExtra("SPEECH_PRACTICE_EXTRA_URL_TAG", pageUrl)
        // setup() runs create, start and resume, so by return the WebView has loaded the URL taken
        // from the extra.
        return Robolectric.buildActivity(SpeechPracticeWebViewActivity::class.java, intent).setup().get()
    }

    /**
     * Each round advances the main looper 50 ms and sleeps 20 ms of real time, for up to 10
     * seconds, until the last loaded URL equals url. The background audio needs real time, and the
     * result handed to the page needs the looper.
     */
    private fun waitForLoad(web: WebView, url: String) {
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(web).lastLoadedUrl != url && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun pageRecordsThenPlaysBackTheVoice() {
        val activity = launch()
        val web = activity.findViewById<WebView>(R.id.speech_practice_webview)!!
        assertEquals(pageUrl, shadowOf(web).lastLoadedUrl)
        // The bridge is fetched by the name it was registered under and called directly, in place
        // of the page's script.
        val bridge = shadowOf(web).getJavascriptInterface("naverDictAppSpeechPracticeNativeApi") as SpeechPracticeWebViewActivity.JavascriptBridge

        bridge.showWaveFormLayer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<WaveFormView>(R.id.wave_form_view)!!.visibility)

        // without the microphone permission the page's record button is reset
        bridge.startRecording("#FFFFFF", "#19528E")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:speechPracticeJsApi.resetRecordingBtn();", shadowOf(web).lastLoadedUrl)

        // With RECORD_AUDIO granted, the same call records. About 300 ms of looper and real time
        // pass before stopRecording, and the page must then receive finishRecording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        bridge.startRecording("#FFFFFF", "#19528E")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Thread.sleep(300)
        bridge.stopRecording()
        waitForLoad(web, "javascript:speechPracticeJsApi.finishRecording();")

        bridge.startPlaying()
        waitForLoad(web, "javascript:speechPracticeJsApi.finishPlaying();")

        // The activity must be finishing once the main looper is idled after closeModuleWindow.
        bridge.closeModuleWindow()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheScreenWhileRecordingFreesTheMicrophoneAndTheLeftPageHearsNoMore() {
        // Permission is granted before launch, so the first startRecording records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = Intent(RuntimeEnvironment.getApplication(), SpeechPracticeWebViewActivity::class.java)
            .putExtra("SPEECH_PRACTICE_EXTRA_URL_TAG", pageUrl)
        val controller = Robolectric.buildActivity(SpeechPracticeWebViewActivity::class.java, intent).setup()
        val web = controller.get().findViewById<WebView>(R.id.speech_practice_webview)!!
        val bridge = shadowOf(web).getJavascriptInterface("naverDictAppSpeechPracticeNativeApi") as SpeechPracticeWebViewActivity.JavascriptBridge

        bridge.startRecording("#FFFFFF", "#19528E")
        shadowOf(Looper.getMainLooper()).idle()
        var end = System.currentTimeMillis() + 5_000
        // Polls the shared AudioRecorderHolder recorder, the same one TestGraphApplication hands
        // to the view model, until it holds an AudioRecord; this proves recording began.
        while (AudioRecorderHolder.recorder.audioRecord == null && System.currentTimeMillis() < end) Thread.sleep(20)
        assertNotNull(AudioRecorderHolder.recorder.audioRecord)
        Thread.sleep(200)

        // Destroying the screen mid-recording must release the AudioRecord within 5 seconds. The
        // looper is then idled so that a late callback would have reached the page, which must not
        // have been told finishRecording.
        controller.pause().stop().destroy()
        end = System.currentTimeMillis() + 5_000
        while (AudioRecorderHolder.recorder.audioRecord != null && System.currentTimeMillis() < end) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(AudioRecorderHolder.recorder.audioRecord)
        assertNotEquals("javascript:speechPracticeJsApi.finishRecording();", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aDictionaryLinkOpensTheInjectedDictionaryScreen() {
        val activity = launch()
        val web = activity.findViewById<WebView>(R.id.speech_practice_webview)!!
        // The WebViewClient claims this link, starts the injected component with the URL in
        // dic_url, and finishes this screen.
        val handled = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://dict.example/entry/hello")
        assertTrue(handled)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.nhn.android.naverdic.DicWebviewActivity", started.component!!.className)
        assertEquals("https://dict.example/entry/hello", started.getStringExtra("dic_url"))
        assertTrue(activity.isFinishing)
    }
}
