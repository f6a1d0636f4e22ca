/*
 * Hosts a web page in a WebView and connects it to native recording, playback, upload, login and
 * navigation to the dictionary page. Page scripts call into AccentiaJsBridge, which forwards to
 * AccentiaViewModel or opens the dictionary page. Results go back to the page through
 * evaluateJavascript calls on its global naverDictAppAccentiaWebApi object, fed by the recorder
 * and player handlers and by EventBus events. Login and logout links are intercepted, and their
 * target URL is kept in pendingUrl. reloadOnLoginChange then reloads the page only when the login
 * state differs from the wasLoggedIn snapshot.
 */
package com.nhn.android.naverdic.module.accentia

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.analytics.FirebaseAnalytics
import com.navercorp.nid.login.NidLoginManager
import com.nhn.android.naverdic.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.WebViewHelper
import com.nhn.android.naverdic.baselibrary.util.AudioEventListener
import com.nhn.android.naverdic.module.accentia.model.AccentiaViewModel

import databinding.AccentiaLayoutBinding
import event.AccentiaJsExecutorEvent
import event.AccentiaUploadEvent
import audio.MediaController
import audio.SessionManager
import event.AppBackgroundEvent

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccentiaActivity : AppCompatActivity() {

    /**
     * Created lazily on first use, after the activity is attached; ViewModelProvider returns the
     * same instance across configuration changes.
     */
    private val viewModel: AccentiaViewModel by lazy { ViewModelProvider(this).get(AccentiaViewModel::class.java) }

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later view
     * access goes through this same instance.
     */
    private val binding by lazy { AccentiaLayoutBinding.inflate(layoutInflater) }

    /**
     * Coroutine for the delayed slide-and-shrink of the restore layer; cancelling it during its
     * 2-second delay keeps the animators from ever starting.
     */
    private var restoreLayerJob : Job? = null

    /**
     * Text width captured just before the shrink animation, so layoutRestoreButton can put it
     * back; it stays 0 until the first animation runs.
     */
    private var width = 0
    private var defaultWidth = 0

    //---------------------------------------
    //# 사전 결과 페이지 관련 변수 (START)
    //---------------------------------------
    private var dictPageUrlEncoded: String? = null
    //---------------------------------------
    //# 사전 결과 페이지 관련 변수 (END)
    //---------------------------------------



    private var chromeClient: WebChromeClient?=null
    /**
     * The same listener instance must be passed to requestAudioFocus in onStart and
     * abandonAudioFocus in onStop, because abandoning matches on the listener.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        onAudioFocusChange(it)
    }
    /**
     * Holds the "url" query parameter of the last intercepted login or logout link; it is reset to
     * null at the start of every shouldOverrideUrlLoading call.
     */
    private var pendingUrl: String? = null;
    /**
     * Set by AppBackgroundEvent and consumed by onStart, so the foreground event is sent to the
     * page once per background trip.
     */
    private var wentToBackground = false;
    /**
     * Snapshot of the login state taken before login or logout starts; reloadOnLoginChange
     * compares it with the current state afterwards.
     */
    private var wasLoggedIn = false;

    /**
     * EXTRA_URL_KEY is read by setupWebView and loadUrlFromIntent, REQUEST_CODE_LOGIN is matched
     * in onActivityResult and KEY_RESTORE_STATE is read in onNewIntent; openDictPage puts the last
     * two keys on its intent.
     */
    companion object{
        const val EXTRA_URL_KEY = "EXTRA_URL_TAG"
        const val REQUEST_CODE_LOGIN = 10011
        const val KEY_RESTORE_STATE = "ACCENTIA_INTENT_TAG_RESTORE_STATE_TAG"
        const val KEY_IS_FROM_ACCENTIA = "DICT_PAGE_INTENT_TAG_IS_FROM_ACCENTIA"
        const val KEY_SHOW_RESTORE_BTN = "DICT_PAGE_INTENT_TAG_SHOW_ACCENTIA_RESTORE_BTN"
    }

    /**
     * Called once from onCreate. It installs the clients and the bridge before loading the page,
     * and finishes the activity when the intent carries no usable URL (null or blank).
     */
    fun setupWebView(){
        val ua = binding.mainWebView.settings.userAgentString
        // The module tag is appended to the existing user agent rather than replacing it.
        val newUa = "$ua AccentiaModule/1.1.7";

        WebViewHelper.applyUserAgent(binding.mainWebView, newUa, false)

        binding.mainWebView.webViewClient = object: WebViewClient(){

            // onPageFinished and both error callbacks hide the overlay, so it is dismissed whether
            // the load succeeds or fails.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoadingView()
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                hideLoadingView()
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // The default WebViewClient handling cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error)
                hideLoadingView()
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                pendingUrl = null;
                if (BaseUtil.isLoginUrl(url)) {
                    try {
                        // Html.fromHtml unescapes entities such as &amp; before parsing, so the
                        // query parameter is read correctly; if parsing throws, pendingUrl stays
                        // null and reloadOnLoginChange falls back to a plain reload.
                        pendingUrl = Uri.parse(Html.fromHtml(url).toString()).getQueryParameter("url");
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                    // The result comes back through onActivityResult with REQUEST_CODE_LOGIN,
                    // which calls reloadOnLoginChange.
                    wasLoggedIn = NidLoginManager.isLoggedIn();
                    NidLoginManager.startLoginActivityForResult(this@AccentiaActivity, REQUEST_CODE_LOGIN, null, null);
                    return true;
                }
                if (BaseUtil.isLogoutUrl(url)) {
                    try {
                        pendingUrl = Uri.parse(Html.fromHtml(url).toString()).getQueryParameter("url");
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                    wasLoggedIn = NidLoginManager.isLoggedIn();
                    NidLoginManager.logout(this@AccentiaActivity, object: LogoutEventCallback{
                        override fun onLogoutStart() {
                        }

                        // Called whatever the value of r is, since reloadOnLoginChange decides
                        // only from the actual login state.
                        override fun onLogoutResult(r: Boolean) {
                            reloadOnLoginChange();
                        }
                    })
                    return true;
                }
                // Help links open in a separate activity by class name, with the URL passed under
                // COMPACT_BROWSER_URL_TAG.
                if (url.startsWith("https://help.example")) {
                    val intent =  Intent();
                    intent.setClassName("com.nhn.android.naverdic",
                        "com.nhn.android.naverdic.CompactBrowserActivity");
                    intent.putExtra("COMPACT_BROWSER_URL_TAG", url);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Kept in a field because onStop detaches it and onStart and onNewIntent attach it again;
        // returning true from each dialog callback means WebViewHelper must confirm or cancel the
        // result.
        chromeClient = object: WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                WebViewHelper.handleJsAlert(this@AccentiaActivity, view, url, message, result);
                return true;
            }

            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                WebViewHelper.handleJsConfirm(this@AccentiaActivity, view, url, message, result);
                return true;
            }

            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                WebViewHelper.handleJsPrompt(
                    this@AccentiaActivity,
                    view,
                    url,
                    message,
                    defaultValue,
                    result
                );
                return true;
            }
        }
        binding.mainWebView.webChromeClient = chromeClient

        // Page scripts reach the bridge as window.naverDictAppAccentiaNativeApi, and only its
        // @JavascriptInterface methods are exposed; it is added before loadUrl so the first page
        // already sees it.
        binding.mainWebView.addJavascriptInterface(AccentiaJsBridge(), "naverDictAppAccentiaNativeApi");

        val url = intent.getStringExtra(EXTRA_URL_KEY)
        if(!url.isNullOrBlank()){
            binding.mainWebView.loadUrl(url)
        } else {
            finish()
        }
    }

    /**
     * Used by onNewIntent; unlike setupWebView, it shows the loading overlay first because the
     * page is already on screen.
     */
    fun loadUrlFromIntent(intent: Intent){
        val url = intent.getStringExtra(EXTRA_URL_KEY)
        if(!url.isNullOrBlank()) {
            showLoadingView()
            binding.mainWebView.loadUrl(url)
        } else {
            finish()
        }
    }

    fun showLoadingView() {
        binding.loadingLayer.visibility = View.VISIBLE;
        binding.loadingProgress.visibility = View.VISIBLE;
    }

    /**
     * The early return keeps a second finish or error callback for the same load from restarting
     * the fade. The spinner hides at once, and the dim layer hides only when the fade animation
     * ends.
     */
    private fun hideLoadingView() {
        if (!binding.loadingProgress.isShown) return;
        binding.loadingProgress.visibility = View.GONE;
        val anim = AnimationUtils.loadAnimation(this, R.anim.loading_progress_alpha_out);
        anim.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.loadingLayer.visibility = View.GONE;
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        });
        binding.loadingProgress.startAnimation(anim);
    }

    /**
     * Acts only when the layer is not already shown. After 2 s it slides the layer from its
     * centered position to a 16 dp start margin while shrinking the text to width 0, both over
     * 1000 ms.
     */
    private fun showDictPageRestoreLayer(){
        if(!binding.dictPageRestoreLayer.isShown) {
            binding.dictPageRestoreLayer.visibility = View.VISIBLE
            binding.dictPageRestoreLayer.isClickable = true

            restoreLayerJob = CoroutineScope(Dispatchers.Main).launch {
                delay(2000L)

                // Example: a content width of 1080 px and a layer width of 400 px give a start
                // margin of 340, which animates down to dpToPx(16).
                var animVals = intArrayOf((binding.contentLayout.width - binding.dictPageRestoreLayer.width)/2, BaseUtil.dpToPx( this@AccentiaActivity, 16F))
                var moveAnim = ValueAnimator.ofInt(animVals[0], animVals[1])
                moveAnim.duration = 1000L
                val params = binding.dictPageRestoreLayer.layoutParams as RelativeLayout.LayoutParams
                // The centering rule is swapped for an equal start margin, so changing the
                // positioning mode causes no visible jump before the slide.
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                params.marginStart = animVals[0]

                binding.dictPageRestoreLayer.layoutParams = params

                moveAnim.addUpdateListener { animation ->
                    val find = binding.dictPageRestoreLayer.layoutParams as RelativeLayout.LayoutParams
                    find.marginStart = animation.animatedValue as Int
                    binding.dictPageRestoreLayer.layoutParams = find
                }

                moveAnim.start()

                // Saved before shrinking so the full text width can be restored later.
                width = binding.dictPageRestoreText.width
                var sizeAnim = ValueAnimator.ofInt(width, 0)
                sizeAnim.duration = 1000L

                sizeAnim.addUpdateListener { animator ->
                    binding.dictPageRestoreText.width = animator.animatedValue as Int
                }

                sizeAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        // The button cannot be clicked while it shrinks; onAnimationEnd and
                        // onAnimationCancel make it clickable again.
                        binding.dictPageRestoreLayer.isClickable = false
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        // 애니메이션 중에 숨겨진 경우 버튼 레이아웃을 원래대로 되돌림
                        if (!binding.dictPageRestoreLayer.isShown) {
                            layoutRestoreButton()
                        }
                        binding.dictPageRestoreLayer.isClickable = true
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        binding.dictPageRestoreLayer.isClickable = true
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                })

                sizeAnim.start()
            }
        }
   }

    /**
     * Re-centers the layer and restores the text width. When neither width nor defaultWidth has
     * been set, the width is left as it is.
     */
    private fun layoutRestoreButton() {
        val lp = binding.dictPageRestoreLayer.layoutParams as RelativeLayout.LayoutParams

        // 버튼 수평으로 가운데 정렬
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)

        binding.dictPageRestoreLayer.layoutParams = lp

        if(width == 0)
            width = defaultWidth
        if(width != 0)
            binding.dictPageRestoreText.width = width
    }

    private fun hideRestoreButton() {
        binding.dictPageRestoreLayer.visibility = View.GONE
        // delay 취소
        restoreLayerJob?.cancel()

        // 버튼 원래 레이아웃으로 변경
        layoutRestoreButton()
    }

    /**
     * Does nothing when the state is unchanged, for example after a cancelled login. Example: the
     * user was logged out, logs in, and pendingUrl differs from the current URL, so pendingUrl
     * loads. After a logout the page reloads instead, because the user is no longer logged in.
     */
    private fun reloadOnLoginChange(){
        if (wasLoggedIn != NidLoginManager.isLoggedIn()) {
            val url = pendingUrl;
            if (!url.isNullOrBlank() && url != binding.mainWebView.getUrl() && NidLoginManager.isLoggedIn()) {
                binding.mainWebView.loadUrl(url);
            } else {
                binding.mainWebView.reload();
            }
        }
        // The snapshot is refreshed on every call, so the next comparison starts from the current
        // state.
        wasLoggedIn = NidLoginManager.isLoggedIn();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before anything else so events posted during setup are delivered; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)


        setContentView(binding.root)

        setupWebView()
        // The recorder and player are initialised before registerHandlers attaches the callback
        // handlers to MediaController.recorder and SessionManager.player.
        viewModel.initRecorder()

        viewModel.initPlayer()

        registerHandlers()

        wasLoggedIn = NidLoginManager.isLoggedIn();
        wentToBackground = false;
    }

    override fun onDestroy() {
        viewModel.release()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_LOGIN ->  {
                reloadOnLoginChange();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)

        binding.mainWebView.webChromeClient = chromeClient
        // A restore request brings the activity back without reloading, so the page keeps its
        // state.
        if(intent.getBooleanExtra(KEY_RESTORE_STATE, false)) { // 복귀 요청이면 현재 페이지를 그대로 유지
            return
        }

        loadUrlFromIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Tells the page it is in the foreground again, but only after an AppBackgroundEvent, so
        // ordinary restarts send nothing.
        if (wentToBackground) {
            binding.mainWebView.evaluateJavascript("window.dispatchEvent(new Event('AccentiaOnForeground'));", null);
            wentToBackground = false;
        }
        binding.mainWebView.webChromeClient = chromeClient
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    override fun onStop() {
        super.onStop()
        // Detached while stopped and attached again in onStart; audio focus is released at the
        // same time.
        binding.mainWebView.webChromeClient = null
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.abandonAudioFocus(audioFocusListener)
    }
    /**
     * The handlers are property initializers and so already exist when onCreate calls this; the
     * overlay shown here is hidden by the first page-finished or error callback.
     */
    fun registerHandlers() {
        showLoadingView();

        MediaController.recorder.setCallbackHandler(recordHandler);
        SessionManager.player.setCallbackHandler(playHandler);
    }

    //---------------------------------------
    //# 사전 결과 페이지 관련 함수 (START)
    //---------------------------------------
    //복귀 버튼 클릭 리스너
    fun onDictPageRestoreBtnClick(v: View?) {
        // Decodes the stored Base64 URL. If decoding fails, it retries with spaces turned back
        // into '+', since form-style URL decoding turns '+' into a space. When nothing is stored
        // or both attempts fail, the dictionary page opens without dic_url.
        var url: String? = null
        if (!dictPageUrlEncoded.isNullOrEmpty()) {
            try {
                val decodedUrl = Base64.decode(dictPageUrlEncoded, Base64.DEFAULT)
                url = String(decodedUrl, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    val tempPageUrlEncoded = dictPageUrlEncoded!!.replace(" ", "+")
                    val decodedUrl = Base64.decode(tempPageUrlEncoded, Base64.DEFAULT)
                    url = String(decodedUrl, Charsets.UTF_8)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    url = null
                }
            }
        }

        openDictPage(url, false)
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing dictionary page forward instead of
     * stacking a new one. With showRestoreBtn false this activity finishes; with true it stays in
     * the back stack.
     */
    private fun openDictPage(url : String?, showRestoreBtn : Boolean){
        val intent = Intent()
        intent.setClassName("com.nhn.android.naverdic", "com.nhn.android.naverdic.DicWebviewActivity")
        if (!url.isNullOrBlank() ) {
           intent.putExtra("dic_url", url)
        }
        intent.putExtra(KEY_SHOW_RESTORE_BTN, showRestoreBtn)
        intent.putExtra(KEY_IS_FROM_ACCENTIA, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        // Zero means no enter animation, while this activity leaves with accentia_right_out.
        overridePendingTransition(0, R.anim.accentia_right_out)
        if(!showRestoreBtn)
            finish()
    }
    //---------------------------------------
    //# 사전 결과 페이지 관련 함수 (END)
    //---------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AccentiaJsExecutorEvent){
        // MAIN thread mode is needed because the WebView may only be used from the UI thread.
        binding.mainWebView.evaluateJavascript(event.script(), null);
    }

    /**
     * Back is consumed here and passed to the page, which decides through onCloseHintResult
     * whether the activity closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            binding.mainWebView.evaluateJavascript("naverDictAppAccentiaWebApi.showCloseHint()", this::onCloseHintResult)
            return true
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * evaluateJavascript returns the value JSON-encoded. A page returning the number 1 gives "1"
     * and the activity stays open, while the string "1" arrives quoted and undefined arrives as
     * "null", and both close it.
     */
    fun onCloseHintResult(result: String?) {
        if (result.isNullOrBlank() ) {
            finish();
            overridePendingTransition(0, R.anim.accentia_right_out)
        } else if (result != "1") {
            finish();
            overridePendingTransition(0, R.anim.accentia_right_out)
        }
    }

    /**
     * Only permanent and transient focus loss stop playback; a transient loss that allows ducking,
     * and any focus gain, are ignored.
     */
    private fun onAudioFocusChange(focusChange: Int) {
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            return;
        }

        viewModel.stopPlay();
        viewModel.stopPlayAudio();
    }

    // 녹음기에서 전달되는 메시지 코드 처리
    private val recordHandler = AudioEventListener {
            msg -> var stat: String;
        when (msg.what) {
            1537 -> {
                binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onRecordStarted('%s')", viewModel.recordingContentId()), null);
            }
            1539 -> {
                val mc = MediaController.recorder;
                // Status "2" is sent when recording failed, or when the service type is "story"
                // and the recording is shorter than 2000 ms (for example 1500 ms); otherwise "0"
                // is sent.
                if (mc.isRecordFailed() || (viewModel.serviceType() == "story" && (mc.recordDuration() < 2000))) {
                    stat = "2";
                } else {
                    stat = "0";
                }
                binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onRecordFinished('%s', '%s')", viewModel.recordingContentId(), stat), null);
            }
            1540 -> {
                binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onRecordFinished('%s', '1')", viewModel.recordingContentId()), null);
            }
            1541 -> {
                binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onRecordFinished('%s', '3')", viewModel.recordingContentId()), null);
                // After reporting status "3", the recorder is checked again 1000 ms later by
                // onRecordDelayElapsed.
                binding.mainWebView.postDelayed(this::onRecordDelayElapsed, 1000L)
            }
        }
        true;
    }

    /**
     * If the recorder is not recording by then, its flag is cleared and status "4" is reported for
     * the same content id.
     */
    private fun onRecordDelayElapsed() {
        val mc = MediaController.recorder;
        if (!mc.isRecording()) {
            mc.setRecording(false);
            binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onRecordFinished('%s', '4')", viewModel.recordingContentId()), null);
        }
    }

    // 재생기에서 전달되는 메시지 코드 처리
    private val playHandler = AudioEventListener {
            msg ->
        if (msg.what == 1793) {
            binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onPlayStarted('%s')", viewModel.playingContentId()), null);
        } else if (msg.what == 1795) {
            binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onPlayFinished('%s', '0')", viewModel.playingContentId()), null);
        } else if (msg.what == 1796) {
            binding.mainWebView.evaluateJavascript(String.format(Locale.US, "naverDictAppAccentiaWebApi.onPlayFinished('%s', '1')", viewModel.playingContentId()), null);
        }
        return@AudioEventListener true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppBackgroundEvent) {
        // The flag makes onStart send the matching AccentiaOnForeground event when the activity
        // comes back.
        wentToBackground = true;
        binding.mainWebView.evaluateJavascript("window.dispatchEvent(new Event('AccentiaOnBackground'));", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AccentiaUploadEvent) {
        // Single quotes in the message are escaped so they cannot end the JS string literal.
        // Locale.US keeps '.' as the decimal separator, and %f prints six decimals, so a score of
        // 87.5 becomes 87.500000.
        val json = String.format(Locale.US, "naverDictAppAccentiaWebApi.onUploadFinished('%s', '%s', '%d', '%s', '%f')", event.contentId(), event.audioId(), event.resultCode(), event.message().replace("'", "\\'"), event.score());
        binding.mainWebView.evaluateJavascript(json, null);
    }

    inner class AccentiaJsBridge {
        @JavascriptInterface
        fun startPlay(contentId: String) {
            viewModel.startPlay(contentId)
        }

        @JavascriptInterface
        fun stopPlay(contentId: String) {
            viewModel.stopPlay()
        }

        @JavascriptInterface
        fun startRecord(contentId: String, idx: Int) {
            viewModel.startRecord(contentId, idx)
        }

        @JavascriptInterface
        fun startRecord(contentId: String, idx: Int, serviceType: String) {
            viewModel.startRecord(contentId, idx, serviceType)
        }

        @JavascriptInterface
        fun stopRecord(contentId: String) {
            viewModel.stopRecord()
        }

        @JavascriptInterface
        fun startPlayAudio(audioId: String) {
            viewModel.startPlayAudio(audioId)
        }

        @JavascriptInterface
        fun stopPlayAudio(audioId: String) {
            viewModel.stopPlayAudio()
        }

        @JavascriptInterface
        fun upload(contentId: String, audioId: String, nuid: String, langCode: String, score: Float, content: String, callbackParam: String) {
            viewModel.upload(contentId, audioId, nuid, langCode, score, content, callbackParam)
        }


        @JavascriptInterface
        fun share(content: String, url: String) {
            BaseUtil.shareText(this@AccentiaActivity, content, url);
        }

        @JavascriptInterface
        fun close(redirectUrl: String) {
            // Passing false means this activity finishes after opening the dictionary page.
            openDictPage(redirectUrl, false)
        }

        @JavascriptInterface
        fun downloadAudios(stageId: String, audioIds: String) {
            viewModel.downloadAudios(stageId, audioIds)
        }

        @JavascriptInterface
        fun loadingPageInMainDictModule(loadingPageUrl: String, isCloseBtnVisible: Boolean) {
            // isCloseBtnVisible becomes showRestoreBtn, so true keeps this activity alive behind
            // the dictionary page.
            openDictPage(loadingPageUrl, isCloseBtnVisible)
        }

        @JavascriptInterface
        fun sendFireBaseEvent(eventName: String) {
            val analytics = FirebaseAnalytics.getInstance(this@AccentiaActivity)
            analytics.logEvent(eventName, null)
        }

        // 사전결과 복귀버튼 표시여부 설정
        @JavascriptInterface
        fun setDictPageBackBtnVisible(visible: Boolean, dictPageUrlEncodedByBase64: String) {
            // The encoded URL is stored even when hiding, and onDictPageRestoreBtnClick reads the
            // latest value.
            dictPageUrlEncoded = dictPageUrlEncodedByBase64
            runOnUiThread {
                if (visible) {
                    showDictPageRestoreLayer()
                } else {
                    hideRestoreButton()
                }
            }
        }
    }
}
