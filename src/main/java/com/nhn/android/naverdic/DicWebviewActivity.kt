package com.nhn.android.naverdic

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.lanrarex.ui.PronEvalFragment
import app.dictionary.AppConstants
import app.dictionary.selection.DictionarySelector
import app.webview2.PageState
import com.nhn.android.naverdic.agesignals.AgeSignalsManager
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.offline.bridge.VeltaTorModule
import com.nhn.android.naverdic.feature.veltator.VeltaTorViewModel
import event.DownloadEvent
import event.UpdateEvent
import kotlinx.coroutines.launch
import webbridge.InteractionDispatcher
import app.jsbridge.JsExecution
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import event.ViewModelEvent
import evtario.TorroLioModule
import jsinterface.ThreeLineMenuJsInterface
import com.nhn.android.naverdic.feature.home.HomeFragment
import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import di.GlobalSetting
import sessionstate.SessionState
import javax.inject.Inject

/**
 * The main screen: the dictionary web page in the program's web activity. It opens the URL given
 * in "dic_url" (the dictionary home without one); a later intent brought to front with another
 * "dic_url" loads that URL in the same page. Quick-search results and the translation hand-off
 * load here instead of opening a new screen.
 */
class DicWebviewActivity : InjectableBaseActivity() {
    @Inject
    lateinit var gallaNoManager: DictionarySelector

    @Inject
    lateinit var i18nStringManager: I18nStringManager

    @Inject
    lateinit var ageSignalsManager: AgeSignalsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dic_webview_activity)
        // The Compose home covers the page when the screen opens without a page to show.
        if (savedInstanceState == null && intent.getStringExtra(DIC_URL_EXTRA) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container, HomeFragment()).commitNow()
        }
        // A page the home opens (a search, a card) shows in this screen's web view, over the home.
        supportFragmentManager.setFragmentResultListener(HomeFragment.REQUEST_LOAD_URL, this) { _, result ->
            result.getString(HomeFragment.KEY_URL)?.let { url ->
                currentUrl = resolveEnvironmentUrl(url)
                currentUrl?.let { webView?.loadUrl(it) }
                findViewById<View>(R.id.home_fragment_container)?.visibility = View.GONE
            }
        }
        // The home's voice and camera search tools open what the page's speechRecognize and
        // startMelveZa open.
        supportFragmentManager.setFragmentResultListener(HomeFragment.REQUEST_SEARCH_TOOL, this) { _, result ->
            val tool = result.getString(HomeFragment.KEY_SEARCH_TOOL).orEmpty()
            val serviceCode = result.getString(HomeFragment.KEY_SERVICE_CODE).orEmpty()
            val version = result.getString(HomeFragment.KEY_VERSION).orEmpty()
            when {
                tool.startsWith("VCR") -> onSpeechRecognize(result.getString(HomeFragment.KEY_LANG_CODE).orEmpty(), serviceCode, result.getBoolean(HomeFragment.KEY_AUTO_CLOSE), version)
                tool.startsWith("OCR") -> onStartMelveZa(serviceCode, false, version)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                veltaTorViewModel.events.collect { event ->
                    when (event) {
                        is UpdateEvent.Evaluate -> webView?.evaluateJavascript(event.script, null)
                        is DownloadEvent.Command -> webView?.evaluateJavascript(event.script, null)
                        else -> Unit
                    }
                }
            }
        }
        // The drawer's and the side menu's calls for the page (auto-save, the star, the service
        // setting) run in it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    torroLioViewModel.jsEventsFlow.collect { event ->
                        when (event) {
                            is JsExecution.JsExecutor -> {
                                webView?.loadUrl(event.executingJsStr)
                                if (event.shouldReload) webView?.reload()
                            }
                            // No page call is named for the drawer's state.
                            is JsExecution.SetState -> Unit
                        }
                    }
                }
                threeLineMenuViewModel.events.collect { event ->
                    when (event) {
                        is ViewModelEvent.ExecuteJsEvent -> webView?.loadUrl(event.jsFunctionCall)
                    }
                }
            }
        }
        setupWebView()
        webView?.addJavascriptInterface(ThreeLineMenuJsInterface(threeLineMenuViewModel), THREE_LINE_MENU_JS_NAME)
        currentUrl?.let { webView?.loadUrl(it) }
        ageSignalsManager.check(this)
        // The welcome screen shows the first-run setup while this is below 200; reaching the main
        // screen records the running version, so later starts go straight here.
        GlobalSetting.setInstalledAppVersionCode(BaseUtil.getAppVersion(applicationContext).first)
    }

    override fun prepareWebView() {
        webView = findViewById(R.id.dic_webview_wv)
        progressBar = findViewById(R.id.dic_webview_pb)
        currentUrl = resolveEnvironmentUrl(intent.getStringExtra(DIC_URL_EXTRA) ?: AppConstants.homeUrl)
    }

    override fun shouldHandleUrl(url: String): Boolean = false

    // The page's prompt bridge: its offline dictionary calls (packs: download, version, delete;
    // offline autocomplete and entries; pack audio) go to the offline view model, whose answers
    // run in the page.
    private val veltaTorViewModel by lazy { ViewModelProvider(this)[VeltaTorViewModel::class.java] }
    // The recent-words drawer's and the side menu's view models are the home's (its fragment's,
    // when the screen shows the home), so the page and the home share them.
    private val homeViewModels: ViewModelProvider by lazy {
        ViewModelProvider(supportFragmentManager.findFragmentById(R.id.home_fragment_container) ?: this)
    }
    private val torroLioViewModel by lazy { homeViewModels[TorroLioViewModel::class.java] }
    private val threeLineMenuViewModel by lazy { homeViewModels[ThreeLineMenuViewModel::class.java] }
    private val pageBridge by lazy {
        InteractionDispatcher().apply {
            registerModule(VeltaTorModule(veltaTorViewModel))
            registerModule(TorroLioModule(torroLioViewModel))
        }
    }

    override fun handleJsPrompt(webView: WebView, url: String, message: String, defaultValue: String, jsPromptResult: JsPromptResult): Boolean {
        val interaction = pageBridge.parseMessage(message) ?: return false
        pageBridge.postInteraction(interaction, jsPromptResult)
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.getStringExtra(DIC_URL_EXTRA)?.let { url ->
            currentUrl = resolveEnvironmentUrl(url)
            currentUrl?.let { webView?.loadUrl(it) }
        }
    }

    // While the page's audio or the home's pronunciation player plays, the playback service keeps
    // the app playing in the foreground.
    override fun onAudioPlaybackChanged(isPlaying: Boolean) {
        val service = Intent(this, AudioPlaybackService::class.java)
        if (isPlaying) ContextCompat.startForegroundService(this, service) else stopService(service)
    }

    // The voice search popup over the screen (one at a time).
    override fun onSpeechRecognize(langCode: String, dictType: String, isAutoClose: Boolean, speechRecVersion: String) {
        supportFragmentManager.findFragmentByTag(VOICE_REC_TAG)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
        supportFragmentManager.beginTransaction()
            .add(R.id.dic_webview_root, VoiceRecFragment.newInstance(langCode, dictType, isAutoClose, speechRecVersion), VOICE_REC_TAG)
            .commitAllowingStateLoss()
    }

    // The camera text search screen for the dictionary's service.
    override fun onStartMelveZa(serviceCode: String, isDictSelectable: Boolean, ocrVersion: String) {
        startActivity(Intent(this, MelveZaActivity::class.java)
            .putExtra(MelveZaActivity.EXTRA_SERVICE_CODE, serviceCode)
            .putExtra(MelveZaActivity.EXTRA_OCR_VERSION, ocrVersion))
    }

    override fun onDialogEvent(dialogEvent: SessionState) {
        if (dialogEvent.code == 81920 && dialogEvent.state == 258) {
            webView?.loadUrl(buildPapagoUrl())
        }
    }

    override fun onDictItemLoadEvent(dictItemLoadEvent: PageState) {
        webView?.loadUrl(dictItemLoadEvent.url)
    }

    // The page's launchingLanraRexModule call (on the bridge thread) opens the pronunciation
    // evaluation layer over the page, once.
    override fun onPronunciationEvaluate(pronInfo: String) {
        runOnUiThread {
            if (supportFragmentManager.findFragmentByTag(PronEvalFragment.TAG) == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.dict_zh_pron_eval_layer, PronEvalFragment.newInstance(pronInfo), PronEvalFragment.TAG)
                    .commitAllowingStateLoss()
            }
        }
    }

    companion object {
        const val DIC_URL_EXTRA = "dic_url"
        const val VOICE_REC_TAG = "voice_rec"
        // The name the page calls the side menu's bridge by.
        const val THREE_LINE_MENU_JS_NAME = "naverDictAppThreeLineMenuNativeApi"
    }
}
