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
import com.nhn.android.naverdic.feature.home.HomeFragment
import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import di.GlobalSetting
import sessionstate.SessionState
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import app.ui.widget.ServiceUrlInfo
import com.nhn.android.naverdic.agesignals.AgeSignalsComposeDialog
import com.nhn.android.naverdic.agesignals.AgeSignalsStatus
import com.nhn.android.naverdic.alldictinfo.GallaNoHelper
import com.nhn.android.naverdic.dialogfragments.EventPopupFragment
import com.nhn.android.naverdic.eventbus.events.ClearCacheEvent
import com.nhn.android.naverdic.feature.lanrolia.NoticeAction
import kotlinx.coroutines.flow.filterIsInstance
import notice.NoticePopup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject
import androidx.core.os.bundleOf
import com.nhn.android.naverdic.core.common.login.LoginManager
import org.json.JSONObject
import pelnotix.WebViewUrlFilterFactory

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
        listenForLoginAndVoiceResults()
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
        setupWebView()
        currentUrl?.let { webView?.loadUrl(it) }
        ageSignalsManager.check(this)
        showStartChecks()
        // The welcome screen shows the first-run setup while this is below 200; reaching the main
        // screen records the running version, so later starts go straight here.
        GlobalSetting.setInstalledAppVersionCode(BaseUtil.getAppVersion(applicationContext).first)
    }

    override fun prepareWebView() {
        webView = findViewById(R.id.dic_webview_wv)
        progressBar = findViewById(R.id.dic_webview_pb)
        currentUrl = resolveEnvironmentUrl(intent.getStringExtra(DIC_URL_EXTRA) ?: AppConstants.homeUrl)
    }

    // Links the app's URL filter takes (the compact browser's pages) open there, not in the page.
    override fun shouldHandleUrl(url: String): Boolean =
        WebViewUrlFilterFactory.createUrlInterceptor(WebViewUrlFilterFactory.FILTER_FLAG, this)?.intercept(url) == true

    // The page's prompt bridge: its offline dictionary calls (packs: download, version, delete;
    // offline autocomplete and entries; pack audio) go to the offline view model, whose answers
    // run in the page.
    private val veltaTorViewModel by lazy { ViewModelProvider(this)[VeltaTorViewModel::class.java] }
    private val pageBridge by lazy { InteractionDispatcher().apply { registerModule(VeltaTorModule(veltaTorViewModel)) } }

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

    // The home's login entry starts the sign-in (it comes back as request 999, as the page's does),
    // and a recognised voice text is searched in the selected dictionary, shown as the home's pages are.
    private fun listenForLoginAndVoiceResults() {
        supportFragmentManager.setFragmentResultListener(HomeFragment.REQUEST_LOGIN, this) { _, _ -> LoginManager.startLogin(this) }
        supportFragmentManager.setFragmentResultListener(VoiceRecFragment.RESULT_REQUEST_KEY, this) { _, result ->
            val text = JSONObject(result.getString(VoiceRecFragment.RESULT_KEY) ?: "{}").optString("content")
            if (text.isNotBlank()) {
                val url = gallaNoManager.selectedDictionary.value.searchUrl + "query=" + text
                supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOAD_URL, bundleOf(HomeFragment.KEY_URL to url))
            }
        }
    }

    // Back goes back in the page when it can, else shows the home again when a page covers it,
    // else leaves.
    override fun shouldInterceptBackPress(): Boolean {
        val home = findViewById<View>(R.id.home_fragment_container)
        return when {
            webView?.let { goBackIfPossible(it) } == true -> true
            home != null && home.visibility != View.VISIBLE && supportFragmentManager.findFragmentById(R.id.home_fragment_container) != null -> {
                home.visibility = View.VISIBLE
                true
            }
            else -> false
        }
    }

    // The screen's MainViewModel: the start checks' notices, and the page's saveImage (to Downloads).
    private val mainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    override fun onSaveImage(base64Image: String, fileName: String) {
        runOnUiThread { mainViewModel.saveImage(base64Image, fileName) {} }
    }

    // Coming to the front with "search copied words" on, the copied text is offered for a search.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && GlobalSetting.isCopyQuickSearchEnable()) translateClipboardText()
    }

    // What the start checks reaches the user: the popup notice (also the one settings' check finds),
    // an age-signals restriction, newer dictionary info and the remote config's event popup.
    private fun showStartChecks() {
        mainViewModel.checkPopupNotices()
        addContentView(ComposeView(this).apply {
            setContent {
                mainViewModel.observeNotices().collectAsState().value?.let { notice ->
                    NoticePopup(notice, onConfirm = { mainViewModel.handleNoticeAction(NoticeAction.Confirm(notice)) },
                        onClose = { mainViewModel.handleNoticeAction(NoticeAction.Close(notice)) })
                }
            }
        }, ViewGroup.LayoutParams(0, 0))
        lifecycleScope.launch {
            ageSignalsManager.state.filterIsInstance<AgeSignalsStatus.Restriction>().collect {
                AgeSignalsComposeDialog.create(this@DicWebviewActivity, it, ageSignalsManager).show()
            }
        }
        GallaNoHelper.asyncAllDictInfo(applicationContext)
        GallaNoHelper.checkAvailablePopupEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serviceUrlInfo: ServiceUrlInfo) {
        EventPopupFragment.newInstance(serviceUrlInfo.getUrl(), serviceUrlInfo.getUuid())
            .show(supportFragmentManager, EventPopupFragment.eventPopupFragmentTag)
    }

    // Settings' "clear cache": the page's and the images' caches.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clearCacheEvent: ClearCacheEvent) {
        webView?.clearCache(true)
        BaseUtil.clearImageCache(applicationContext)
    }

    companion object {
        const val DIC_URL_EXTRA = "dic_url"
        const val VOICE_REC_TAG = "voice_rec"
    }
}
