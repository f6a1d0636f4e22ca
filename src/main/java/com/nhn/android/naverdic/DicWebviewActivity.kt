package com.nhn.android.naverdic

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.lanrarex.ui.PronEvalFragment
import app.binding.WebViewActivityBinding
import app.binding.StoppedServiceHintBinding
import app.scan.PreferencesManager
import app.scan.SearchResultFetcher
import app.quicksearch.dialog.DictDialogManager
import com.nhn.android.naverdic.model.DicWebViewHelper
import app.ui.widget.ButtonHolder
import app.ui.widget.MenuEvent
import com.nhn.android.naverdic.dialogfragments.ServiceMenuGuideDialogFragment
import servicemenu.HomeConfigFragment
import servicemenu.ServiceMenuAllEditFragment
import servicemenu.ServiceMenuFragment
import servicemenu.ServiceMenuAllFragment
import com.nhn.android.naverdic.settings.SettingActivity
import com.nhn.android.naverdic.views.CustomSwipeRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.webkit.WebChromeClient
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
import app.jsexec.JsExecutable
import android.webkit.ValueCallback
import logging.AppLog
import webcommand.WebCommand
import com.nhn.android.naverdic.feature.threelinemenu.ThreeLineMenuViewModel
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import event.ViewModelEvent
import evtario.TorroLioModule
import app.bridge.HomeModule
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.search.SearchViewModel
import com.nhn.android.naverdic.model.AppEnvironment
import webbridge.BaseInteractionModule
import webbridge.DictionaryBridge
import webview.modules.SearchModule
import jsinterface.ThreeLineMenuJsInterface
import com.nhn.android.naverdic.feature.home.HomeFragment
import com.nhn.android.naverdic.feature.pronplayer.service.AudioPlaybackService
import com.nhn.android.naverdic.feature.voicerecognition.VoiceRecFragment
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import com.nhn.android.naverdic.core.common.permission.PermissionManager
import com.nhn.android.naverdic.core.common.permission.PermissionType
import di.GlobalSetting
import sessionstate.DialogEvent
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
import javax.inject.Inject
import androidx.core.os.bundleOf
import com.nhn.android.naverdic.core.common.login.LoginManager
import org.json.JSONObject
import java.net.URLEncoder
import navigation.OpenUrlEvent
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

    private lateinit var binding: WebViewActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The Compose home covers the page when the screen opens without a page to show.
        if (savedInstanceState == null && intent.getStringExtra(DIC_URL_EXTRA) == null) {
            supportFragmentManager.beginTransaction().replace(binding.homeFragmentContainer.id, HomeFragment()).commitNow()
        }
        // A page the home opens (a search, a card) shows in this screen's web view, over the home.
        supportFragmentManager.setFragmentResultListener(HomeFragment.REQUEST_LOAD_URL, this) { _, result ->
            result.getString(HomeFragment.KEY_URL)?.let { url ->
                currentUrl = resolveEnvironmentUrl(url)
                currentUrl?.let { webView?.loadUrl(it) }
                binding.homeFragmentContainer.visibility = View.GONE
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
        // The drawer's, the side menu's and the home's calls for the page (auto-save, the star, the
        // service setting, the search config, the tooltips) run in it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    torroLioViewModel.jsEventsFlow.collect { event ->
                        when (event) {
                            is JsExecution.JsExecutor -> {
                                webView?.evaluateJavascript(event.executingJsStr.removePrefix("javascript:"), null)
                                if (event.shouldReload) webView?.reload()
                            }
                            // No page call is named for the drawer's state.
                            is JsExecution.SetState -> Unit
                        }
                    }
                }
                launch {
                    searchViewModel.uiEventsFlow.collect { event ->
                        if (event is JsExecutable.JsExecutor) webView?.evaluateJavascript(event.executingJsStr.removePrefix("javascript:"), null)
                    }
                }
                // A home's command for every page goes to each main screen; any other runs in
                // this page.
                launch {
                    homeViewModel.webCommandsFlow.collect { command ->
                        when (command) {
                            is WebCommand.WebCommandEvent -> if (command.isAll) EventBus.getDefault().post(command) else runWebCommand(command)
                        }
                    }
                }
                threeLineMenuViewModel.events.collect { event ->
                    when (event) {
                        is ViewModelEvent.ExecuteJsEvent -> webView?.evaluateJavascript(event.jsFunctionCall.removePrefix("javascript:"), null)
                    }
                }
            }
        }
        setupWebView()
        webView?.addJavascriptInterface(ThreeLineMenuJsInterface(threeLineMenuViewModel), THREE_LINE_MENU_JS_NAME)
        // The page's all-words answer by web message or postMessage, as by its prompt.
        webView?.let {
            DictionaryBridge { dictId, words -> torroLioViewModel.onAllWordsLoaded(dictId, words) }
                .attachTo(it)
        }
        currentUrl?.let { webView?.loadUrl(it) }
        // The camera screen's word search opens its page here with a button back to that screen,
        // as it was left.
        if (intent.getBooleanExtra(MelveZaActivity.EXTRA_SHOW_RESTORE_BTN, false)) showOcrRestoreButton {
            permissionManager.requestPermission(PermissionType.CameraPermission, onGranted = {
                startActivity(Intent(this, MelveZaActivity::class.java).putExtra(MelveZaActivity.EXTRA_RESTORE_STATE, true)
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            })
        }
        ageSignalsManager.check(this)
        showStartChecks()
        permissionManager.requestPermission(PermissionType.PostNotificationPermission)
        // The welcome screen shows the first-run setup while this is below 200; reaching the main
        // screen records the running version, so later starts go straight here.
        GlobalSetting.setInstalledAppVersionCode(BaseUtil.getAppVersion(applicationContext).first)
    }

    override fun prepareWebView() {
        // The page's web view fills the container under the pull-to-refresh layer; pulling the
        // page down reloads it. Offline, a failed load shows the network error hint (customView),
        // whose button reloads.
        webView = WebView(this).also { binding.wvContainer.addView(it) }
        loadingView = binding.loadingView
        customView = binding.networkErrorHintLayer.root
        placeholderImage = binding.networkErrorHintLayer.refreshButton
        binding.networkErrorHintLayer.refreshButton.setOnClickListener { refreshPage() }
        binding.swipeRefreshLayout.pullToRefreshAllowed = { webView?.scrollY == 0 }
        binding.swipeRefreshLayout.setSwipeRefreshTriggerAble(true)
        binding.swipeRefreshLayout.setRefreshListener(object : CustomSwipeRefreshLayout.RefreshListener {
            override fun onRefresh() = refreshPage()
            override fun onPullProgress(progress: Float) = Unit
        })
        currentUrl = resolveEnvironmentUrl(intent.getStringExtra(DIC_URL_EXTRA) ?: AppConstants.homeUrl)
    }

    // Links the app's URL filter takes (the compact browser's pages) open there, not in the page.
    override fun shouldHandleUrl(url: String): Boolean =
        WebViewUrlFilterFactory.createUrlInterceptor(WebViewUrlFilterFactory.FILTER_FLAG, this)?.intercept(url) == true

    override fun onPageLoaded(view: WebView, url: String) {
        binding.swipeRefreshLayout.refreshFinished()
        binding.swipeRefreshLayout.setSwipeRefreshTriggerAble(true)
    }

    override fun onVisitedHistoryUpdated(view: WebView, url: String, isReload: Boolean) {
        binding.webToolBar.setBackButtonEnable(view.canGoBack())
        binding.webToolBar.setForwardButtonEnable(view.canGoForward())
    }

    // The page names the dictionary service it shows; a stopped service gets its hint over the page.
    override fun sendRecentDict2(serviceCode: String) {
        super.sendRecentDict2(serviceCode)
        if (DicWebViewHelper.isServiceStopped(serviceCode)) runOnUiThread {
            binding.stoppedServiceHintLayer.removeAllViews()
            StoppedServiceHintBinding.inflate(layoutInflater, binding.stoppedServiceHintLayer, true)
            binding.stoppedServiceHintLayer.visibility = View.VISIBLE
        }
    }

    override fun onPageBegan(view: WebView, url: String) {
        binding.stoppedServiceHintLayer.visibility = View.GONE
    }

    // The home button opens the service menu (its guide the first time); the menu's pages post
    // MenuEvent to open and close each other over the page.
    private fun showServiceMenu() {
        showMenu(binding.dicServiceMenuView, ServiceMenuFragment())
        binding.dicServiceMenuDimmedFg.visibility = View.VISIBLE
        if (!GlobalSetting.isServiceMenuHelpShown()) {
            GlobalSetting.setServiceMenuHelpShown(true)
            ServiceMenuGuideDialogFragment.newInstance(ServiceMenuGuideDialogFragment.SERVICE_MENU_TYPE_KEY)
                .show(supportFragmentManager, ServiceMenuGuideDialogFragment.SERVICE_MENU_GUIDE_TAG)
        }
    }

    private fun showMenu(container: View, fragment: androidx.fragment.app.Fragment) =
        supportFragmentManager.beginTransaction().replace(container.id, fragment).commitNowAllowingStateLoss()

    private fun closeMenu(container: View) {
        supportFragmentManager.findFragmentById(container.id)?.let { supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(menuEvent: MenuEvent) {
        when (menuEvent.type) {
            MenuEvent.Type.OPEN_ALL_MENU -> showMenu(binding.dicServiceMenuAllView, ServiceMenuAllFragment())
            MenuEvent.Type.CLOSE_MENU -> {
                closeMenu(binding.dicServiceMenuView)
                binding.dicServiceMenuDimmedFg.visibility = View.GONE
            }
            MenuEvent.Type.CLOSE_ALL_MENU -> closeMenu(binding.dicServiceMenuAllView)
            MenuEvent.Type.OPEN_ALL_EDIT_MENU -> showMenu(binding.dicServiceMenuAllEditView, ServiceMenuAllEditFragment())
            MenuEvent.Type.CLOSE_ALL_EDIT_MENU -> closeMenu(binding.dicServiceMenuAllEditView)
            MenuEvent.Type.OPEN_HOME_CONFIG -> showMenu(binding.dicHomeConfigView, HomeConfigFragment())
        }
    }

    // The home dictionary page opened from the edit page closes on back or confirm.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: HomeConfigFragment.BusEvent) = closeMenu(binding.dicHomeConfigView)

    // A page's video in full screen shows over the whole screen.
    override fun onCustomViewShown(view: View, callback: WebChromeClient.CustomViewCallback) {
        binding.webviewVideoFullscreen.addView(view)
        binding.webviewVideoFullscreen.visibility = View.VISIBLE
    }

    override fun onCustomViewHidden() {
        binding.webviewVideoFullscreen.removeAllViews()
        binding.webviewVideoFullscreen.visibility = View.GONE
    }

    // The web toolbar's buttons (WebToolBar posts the pressed one).
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(buttonHolder: ButtonHolder) {
        // Only this screen's own toolbar: another main screen's buttons post on the same bus.
        if (binding.webToolBar.findViewById<View>(buttonHolder.getView().id) !== buttonHolder.getView()) return
        when (buttonHolder.getView().id) {
            R.id.btn_webtoolbar_back -> webView?.goBack()
            R.id.btn_webtoolbar_forward -> webView?.goForward()
            R.id.btn_webtoolbar_home -> showServiceMenu()
            R.id.btn_webtoolbar_bookmark -> onMyMenuShown(!isMyMenuShown)
            R.id.btn_webtoolbar_share -> BaseUtil.shareText(this, pageTitle.orEmpty(), webView?.url.orEmpty())
            // Settings answers 85 when it signed in or out or cleared the cookies.
            R.id.btn_webtoolbar_setting -> startActivityForResult(Intent(this, SettingActivity::class.java), 85)
        }
    }

    private var isMyMenuShown = false

    // The page's showMyMenu and the toolbar's my-menu button.
    override fun onMyMenuShown(isShown: Boolean) {
        isMyMenuShown = isShown
        binding.webToolBar.setMyMenuSelected(isShown)
    }

    // The page's prompt bridge: its offline dictionary calls (packs: download, version, delete;
    // offline autocomplete and entries; pack audio) go to the offline view model, whose answers
    // run in the page. Its home and search calls go to the home's view models, its network type
    // and ad id questions to the app's environment.
    private val veltaTorViewModel by lazy { ViewModelProvider(this)[VeltaTorViewModel::class.java] }
    // The recent-words drawer's and the side menu's view models are the home's (its fragment's,
    // when the screen shows the home), so the page and the home share them.
    private val homeViewModels: ViewModelProvider by lazy {
        ViewModelProvider(supportFragmentManager.findFragmentById(R.id.home_fragment_container) ?: this)
    }
    private val torroLioViewModel by lazy { homeViewModels[TorroLioViewModel::class.java] }
    private val threeLineMenuViewModel by lazy { homeViewModels[ThreeLineMenuViewModel::class.java] }
    private val homeViewModel by lazy { homeViewModels[HomeViewModel::class.java] }
    private val searchViewModel by lazy { homeViewModels[SearchViewModel::class.java] }
    private val pageBridge by lazy {
        InteractionDispatcher().apply {
            registerModule(VeltaTorModule(veltaTorViewModel))
            registerModule(TorroLioModule(torroLioViewModel))
            registerModule(HomeModule(homeViewModel))
            registerModule(SearchModule(searchViewModel))
            registerModule(BaseInteractionModule(AppEnvironment(applicationContext)))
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
            binding.homeFragmentContainer.visibility = View.GONE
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
            .add(binding.voiceRecFragmentContainer.id, VoiceRecFragment.newInstance(langCode, dictType, isAutoClose, speechRecVersion), VOICE_REC_TAG)
            .commitAllowingStateLoss()
    }

    // The camera (camera search), storage (the page's image save, up to Android 9) and notifications
    // (at the start, Android 13 on) are asked for as the voice search asks for the microphone.
    private val permissionManager = PermissionManager.forActivity(this)

    // The camera text search screen for the dictionary's service, once the camera is allowed.
    override fun onStartMelveZa(serviceCode: String, isDictSelectable: Boolean, ocrVersion: String) {
        permissionManager.requestPermission(PermissionType.CameraPermission, onGranted = {
            startActivity(Intent(this, MelveZaActivity::class.java)
                .putExtra(MelveZaActivity.EXTRA_SERVICE_CODE, serviceCode)
                .putExtra(MelveZaActivity.EXTRA_OCR_VERSION, ocrVersion))
            showOcrRestoreButton { onStartMelveZa(serviceCode, isDictSelectable, ocrVersion) }
        })
    }

    // Back on the page (the home no longer over it), a button reopens the camera search; its hint
    // shows the first time.
    private fun showOcrRestoreButton(reopen: () -> Unit) {
        binding.ocrRestoreBtnLayer.setOnClickListener { reopen() }
        binding.ocrRestoreBtnLayer.visibility = View.VISIBLE
        if (!PreferencesManager.isOcrRestoreHintShown(this)) {
            binding.ocrRestoreHintLayer.root.setOnClickListener { it.visibility = View.GONE }
            binding.ocrRestoreHintLayer.root.visibility = View.VISIBLE
            PreferencesManager.setOcrRestoreHintShown(this)
        }
        binding.homeFragmentContainer.visibility = View.GONE
    }

    override fun onDialogEvent(dialogEvent: DialogEvent) {
        if (dialogEvent.code == DictDialogManager.QUICK_SEARCH_TRANS_TYPE && dialogEvent.state == DialogEvent.SECOND_BUTTON_CLICK_TYPE) {
            webView?.loadUrl(buildPapagoUrl())
        }
    }

    override fun onDictItemLoadEvent(dictItemLoadEvent: PageState) {
        webView?.loadUrl(dictItemLoadEvent.url)
        binding.homeFragmentContainer.visibility = View.GONE
    }

    // Settings' my-dictionary item opens the pro page here, as a dictionary item loads.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(openUrlEvent: OpenUrlEvent) = onDictItemLoadEvent(PageState(openUrlEvent.url))

    // The page's launchingLanraRexModule call (on the bridge thread) opens the pronunciation
    // evaluation layer over the page, once.
    override fun onPronunciationEvaluate(pronInfo: String) {
        runOnUiThread {
            if (supportFragmentManager.findFragmentByTag(PronEvalFragment.TAG) == null) {
                supportFragmentManager.beginTransaction()
                    .add(binding.dictLanraRexLayer.id, PronEvalFragment.newInstance(pronInfo), PronEvalFragment.TAG)
                    .commitAllowingStateLoss()
            }
        }
    }

    // The home's login entry starts the sign-in (it comes back as request 999, as the page's does),
    // or, signed in, logs out (the side menu's and footer's confirmed logout come the same way),
    // and a recognised voice text is searched in the dictionary the voice search was asked for (the
    // page's or the home's service code), shown as the home's pages are.
    private fun listenForLoginAndVoiceResults() {
        supportFragmentManager.setFragmentResultListener(HomeFragment.REQUEST_LOGIN, this) { _, _ ->
            if (LoginManager.loggedInFlow.value) LoginManager.logout(this, false) else LoginManager.startLogin(this)
        }
        supportFragmentManager.setFragmentResultListener(VoiceRecFragment.RESULT_REQUEST_KEY, this) { _, result ->
            val text = JSONObject(result.getString(VoiceRecFragment.RESULT_KEY) ?: "{}").optString("content")
            val dictType = supportFragmentManager.findFragmentByTag(VOICE_REC_TAG)?.arguments?.getString(VoiceRecFragment.DICT_TYPE_KEY).orEmpty()
            val url = gallaNoManager.findDictionary(dictType)?.let { it.searchUrl + "query=" + URLEncoder.encode(text, "UTF-8") } ?: SearchResultFetcher.buildSearchUrl(dictType, text)
            if (text.isNotBlank() && url != null) {
                supportFragmentManager.setFragmentResult(HomeFragment.REQUEST_LOAD_URL, bundleOf(HomeFragment.KEY_URL to url))
            }
        }
        // The voice popup, once closed (with or without a text), is removed, and its Back with it.
        supportFragmentManager.setFragmentResultListener(VoiceRecFragment.CLOSE_REQUEST_KEY, this) { _, _ ->
            supportFragmentManager.findFragmentByTag(VOICE_REC_TAG)?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        }
    }

    // Back closes the top menu over the page first, else goes back in the page when it can, else
    // shows the home again when a page covers it, else leaves.
    override fun shouldInterceptBackPress(): Boolean {
        val home = binding.homeFragmentContainer
        val menu = listOf(binding.dicHomeConfigView, binding.dicServiceMenuAllEditView, binding.dicServiceMenuAllView, binding.dicServiceMenuView)
            .firstOrNull { supportFragmentManager.findFragmentById(it.id) != null }
        return when {
            menu != null -> {
                closeMenu(menu)
                if (menu == binding.dicServiceMenuView) binding.dicServiceMenuDimmedFg.visibility = View.GONE
                // The service menu under the full list hears it closed, as when its own handle closes it.
                if (menu == binding.dicServiceMenuAllView) EventBus.getDefault().post(MenuEvent(MenuEvent.Type.CLOSE_ALL_MENU))
                true
            }
            webView?.let { goBackIfPossible(it) } == true -> true
            home.visibility != View.VISIBLE && supportFragmentManager.findFragmentById(home.id) != null -> {
                home.visibility = View.VISIBLE
                true
            }
            else -> false
        }
    }

    // The screen's MainViewModel: the start checks' notices, and the page's saveImage (to Downloads).
    private val mainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    override fun onSaveImage(base64Image: String, fileName: String) {
        runOnUiThread { permissionManager.requestPermission(PermissionType.WriteExternalStoragePermission, onGranted = { mainViewModel.saveImage(base64Image, fileName) {} }) }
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

    // A home's command for every page (the offline mode) reaches each main screen's page here.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(command: WebCommand.WebCommandEvent) = runWebCommand(command)

    // A command that asks for its result gets the page's answer (logged).
    private fun runWebCommand(command: WebCommand.WebCommandEvent) = webView?.evaluateJavascript(command.command.removePrefix("javascript:"),
        if (command.returnCallback) ValueCallback { result -> AppLog.d("page answered ${command.command}: $result") } else null)

    // Settings' "clear cache": the page's and the images' caches.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clearCacheEvent: ClearCacheEvent) {
        webView?.clearCache(true)
        BaseUtil.clearImageCache(applicationContext)
    }

    companion object {
        const val DIC_URL_EXTRA = "dic_url"
        const val VOICE_REC_TAG = "voice_rec"
        // The name the page calls the side menu's bridge by.
        const val THREE_LINE_MENU_JS_NAME = "naverDictAppThreeLineMenuNativeApi"
    }
}
