/*
 * Hosts a speech practice web page and lets its script drive native audio recording and playback
 * through a JavaScript bridge, drawing a live waveform over the page. Bridge calls arrive off the
 * UI thread and are posted with runOnUiThread to on* helpers, which call private methods that set
 * flags and call the view model. The recorder and player report progress as Messages to
 * messageHandler. It feeds intensities to the WaveFormView and tells the page's
 * speechPracticeJsApi when recording or playback finishes. The playing and ignoreMessages flags
 * are shared by the bridge methods and handleMessage, and they decide which messages are acted on.
 */
package com.nhn.android.naverdic.feature.speechpractice

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.nhn.android.media.RawAudioConfig
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.baselibrary.util.CallbackHandler
import com.nhn.android.naverdic.baselibrary.util.UserAgentHolder
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import com.nhn.android.naverdic.views.WaveFormView

import audio.AudioPlayerHolder
import audio.AudioRecorderHolder

class SpeechPracticeWebViewActivity : HiltSpeechPracticeActivity() {

    /** The dictionary web screen, set by the activity's members injector. */
    lateinit var dicWebViewActivityComponentName: ComponentName

    /**
     * Recording and playback are started and stopped only through the view model; this activity
     * uses the recorder and player holders only to attach the handler and release them.
     */
    private val viewModel: SpeechPracticeViewModel by viewModels()

    private lateinit var context: Context
    private lateinit var waveFormView: WaveFormView
    private var playing = false
    private var ignoreMessages = false
    /**
     * Wave colors applied when recording starts and finishes; a bridge call that passes an empty
     * string keeps the previous value.
     */
    private var waveStartColor: String = "#FFFFFF"
    private var waveFinishColor: String = "#19528E"
    private lateinit var webView: WebView

    /**
     * Exposed to page script as naverDictAppSpeechPracticeNativeApi. JavascriptInterface methods
     * run on a WebView background thread, so each one posts its work to the UI thread before
     * touching views or state.
     */
    inner class JavascriptBridge {
        @JavascriptInterface
        fun startRecording(waveStartColor: String, waveFinishColor: String) {
            runOnUiThread { onStartRecording(this@SpeechPracticeWebViewActivity, waveStartColor, waveFinishColor) }
        }

        @JavascriptInterface
        fun pausePlaying() {
            runOnUiThread { onPausePlaying(this@SpeechPracticeWebViewActivity) }
        }

        @JavascriptInterface
        fun startPlaying() {
            runOnUiThread { onStartPlaying(this@SpeechPracticeWebViewActivity) }
        }

        @JavascriptInterface
        fun stopRecording() {
            runOnUiThread { onStopRecording(this@SpeechPracticeWebViewActivity) }
        }

        @JavascriptInterface
        fun resetWaveFormLayer() {
            runOnUiThread { onResetWaveForm(this@SpeechPracticeWebViewActivity) }
        }

        @JavascriptInterface
        fun hideWaveFormLayer() {
            runOnUiThread { onHideWaveForm(this@SpeechPracticeWebViewActivity) }
        }

        @JavascriptInterface
        fun showWaveFormLayer() {
            runOnUiThread { onShowWaveForm(this@SpeechPracticeWebViewActivity) }
        }

        @JavascriptInterface
        fun closeModuleWindow() {
            runOnUiThread { onCloseModule(this@SpeechPracticeWebViewActivity) }
        }
    }

    private fun initWebView() {
        webView = findViewById<WebView>(R.id.speech_practice_webview)!!
        WebViewHelper.applyUserAgent(webView, UserAgentHolder.getValue(), false)
        webView.webViewClient = object : WebViewClient() {
            // Every navigation is consumed here by returning true, so the WebView never loads a
            // link itself. A URL that handleCustomUrl does not take opens in the injected
            // dictionary screen, reusing an existing instance with no transition animation, and
            // this activity finishes.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!WebViewHelper.handleCustomUrl(this@SpeechPracticeWebViewActivity, url)) {
                    val intent = Intent()
                    intent.component = dicWebViewActivityComponentName
                    intent.putExtra("dic_url", url)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    finish()
                }
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Each dialog callback is handed to WebViewHelper and returns true, so the WebView
            // shows no default dialog and the helper must complete result.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                WebViewHelper.handleJsAlert(this@SpeechPracticeWebViewActivity, view, url, message, result)
                return true
            }

            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                WebViewHelper.handleJsConfirm(this@SpeechPracticeWebViewActivity, view, url, message, result)
                return true
            }

            override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
                WebViewHelper.handleJsPrompt(this@SpeechPracticeWebViewActivity, view, url, message, defaultValue, result)
                return true
            }
        }

        webView.addJavascriptInterface(JavascriptBridge(), "naverDictAppSpeechPracticeNativeApi")
        // The start URL comes only from the EXTRA_URL_KEY extra; with no extras or an empty value,
        // nothing is loaded.
        val intent = intent
        if (intent.extras != null) {
            val url = intent.extras!!.getString(EXTRA_URL_KEY)
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = applicationContext

        setContentView(R.layout.speech_practice_webview_activity)
        initWebView()

        waveFormView = findViewById<WaveFormView>(R.id.wave_form_view)!!
        // Both holders report to the same handler, so recorder and player messages arrive as one
        // stream that handleMessage sorts by what.
        AudioRecorderHolder.recorder.setHandler(messageHandler)
        AudioPlayerHolder.player.setHandler(messageHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop only stops recording and playback; the recorder and player are released when the
        // activity is destroyed.
        AudioRecorderHolder.recorder.release()
        AudioPlayerHolder.player.release()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopRecording()
        viewModel.stopPlayback()
    }

    /** 녹음 시작 */
    private fun startRecording(start_color: String, finish_color: String) {
        // Runtime permission checks exist only from Android M on; -1 is
        // PackageManager.PERMISSION_DENIED.
        val isNeedToCheckPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        if (isNeedToCheckPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == -1) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.RECORD_AUDIO),
                111)

            // Nothing is recorded while the permission is requested, so the page is told to reset
            // its record button.
            webView.loadUrl("javascript:speechPracticeJsApi.resetRecordingBtn();")
        } else {
            // Playback is stopped first so player intensity messages stop before recorder ones
            // begin to feed the same waveform.
            viewModel.stopPlayback()

            if (!TextUtils.isEmpty(start_color)) {
                waveStartColor = start_color
            }

            if (!TextUtils.isEmpty(finish_color)) {
                waveFinishColor = finish_color
            }

            // Re-enables message handling that resetWaveForm may have turned off.
            ignoreMessages = false
            viewModel.startRecording()
        }
    }

    /** 녹음 종료 */
    private fun stopRecorder() {
        viewModel.stopRecording()
    }

    /** 재생 시작 */
    private fun startPlayback() {
        // Clears the pause marker so player PLAYING and STOP messages are handled again, and lifts
        // any suppression left by resetWaveForm.
        playing = false
        ignoreMessages = false
        viewModel.startPlayback()
    }

    /** 재생 stop and reset waveForm layer*/
    private fun resetWaveForm() {
        playing = false
        // Set before stopping so stop messages that follow are dropped and the page gets no
        // finishRecording or finishPlaying call for this reset.
        ignoreMessages = true
        viewModel.stopRecording()
        viewModel.stopPlayback()
        waveFormView.reset()
    }

    /** 재생 멈춤 */
    private fun pausePlayback() {
        // Marks the pause; handleMessage then skips player intensities and holds back
        // finishPlaying until playback restarts or is reset.
        playing = true
        viewModel.pausePlayback()
    }

    /** waveform layer 숨김 */
    private fun hideWaveForm() {
        // isShown also requires ancestors to be visible and the view to be attached, so it checks
        // more than this view's own visibility.
        if (waveFormView.isShown) {
            waveFormView.visibility = View.GONE
        }
    }

    /** waveform layer 표시 */
    private fun showWaveForm() {
        if (!waveFormView.isShown) {
            waveFormView.visibility = View.VISIBLE
        }
    }

    /** 팝업 닫기 */
    private fun finishModule() {
        finish()
    }

    /**
     * Every path through handleMessage returns true.
     */
    private val messageHandler: CallbackHandler = CallbackHandler { message: Message ->
        handleMessage(message)
    }

    private fun handleMessage(message: Message): Boolean {
        // Once resetWaveForm sets this flag, every recorder and player message is dropped.
        // startRecording and startPlayback clear it.
        if (ignoreMessages) {
            return true
        }

        when (message.what) {
            // recorder: intensity
            RawAudioConfig.HANDLER_RECORD_STATUS_RECORDING -> {
                // Intensity becomes a level starting at 0: values at or below 50 map to 0 and each
                // 30 above 50 adds 1, e.g. 65 gives (65-50)/30 = 0.5 and 110 gives 2.0. No upper
                // clamp is applied.
                val intensity = (message.obj as Double).toFloat()
                val decibel = (if (intensity > 50f) intensity - 50f else 0f) / 30f
                waveFormView.addWaveLineValue(decibel)
            }

            // recorder: preparing
            RawAudioConfig.HANDLER_RECORD_STATUS_START -> {
                // The start color is applied and the waveform cleared when the recorder reports
                // START, not when the bridge call arrives.
                waveFormView.setWaveLineColor(waveStartColor)
                waveFormView.reset()
            }

            // recorder: finished
            RawAudioConfig.HANDLER_RECORD_STATUS_STOP -> {
                // Reports the finished recording to the page and recolors the drawn wave with the
                // finish color.
                webView.loadUrl("javascript:speechPracticeJsApi.finishRecording();")
                waveFormView.setWaveLineColor(waveFinishColor)
            }

            // player: intensity
            RawAudioConfig.HANDLER_PLAY_STATUS_PLAYING -> {
                // playing is true only after pausePlayback. While it is set, player intensity and
                // finish messages are skipped until startPlayback or resetWaveForm clears it.
                if (!playing) {
                    val intensity = (message.obj as Double).toFloat()
                    val decibel = (if (intensity > 50f) intensity - 50f else 0f) / 30f
                    waveFormView.addWaveLineValue(decibel)
                }
                return true
            }

            // player: preparing
            RawAudioConfig.HANDLER_PLAY_STATUS_START -> {
                // Clears the waveform so playback intensities draw on an empty view.
                waveFormView.reset()
                return true
            }

            // player: finished
            RawAudioConfig.HANDLER_PLAY_STATUS_STOP -> {
                if (!playing) {
                    webView.loadUrl("javascript:speechPracticeJsApi.finishPlaying();")
                }
                return true
            }

            else -> true
        }
        return true
    }

    /**
     * These helpers run inside the bridge's runOnUiThread blocks; the activity passed in is always
     * this instance, captured as this@SpeechPracticeWebViewActivity.
     */
    private fun onStartRecording(activity: SpeechPracticeWebViewActivity, start_color: String, finish_color: String) {
        activity.startRecording(start_color, finish_color)
    }
    private fun onPausePlaying(activity: SpeechPracticeWebViewActivity) {
        activity.pausePlayback()
    }

    private fun onStartPlaying(activity: SpeechPracticeWebViewActivity) {
        activity.startPlayback()
    }

    private fun onStopRecording(activity: SpeechPracticeWebViewActivity) {
        activity.stopRecorder()
    }

    private fun onResetWaveForm(activity: SpeechPracticeWebViewActivity) {
        activity.resetWaveForm()
    }

    private fun onHideWaveForm(activity: SpeechPracticeWebViewActivity) {
        activity.hideWaveForm()
    }

    private fun onShowWaveForm(activity: SpeechPracticeWebViewActivity) {
        activity.showWaveForm()
    }

    private fun onCloseModule(activity: SpeechPracticeWebViewActivity) {
        activity.finishModule()
    }

    companion object {
        /**
         * Callers put the page URL under this key, and initWebView reads it.
         */
        const val EXTRA_URL_KEY = "SPEECH_PRACTICE_EXTRA_URL_TAG"
    }
}
