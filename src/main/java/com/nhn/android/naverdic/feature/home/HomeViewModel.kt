/*
 * Holds the dictionary home screen's state in one StateFlow and keeps it in step with the selected
 * dictionary, the login state and the UI language. The init collectors call fetchHome, which
 * relaunches the per-dictionary collectors for service settings, tooltip and notice flags and
 * recent words. Each service-setting emission then rebuilds the floating buttons and starts the
 * banner, listen and quiz fetches for the sections named in the dictionary's last main page
 * structure. Flag setters save through use cases, and the web page also drives them through the
 * HomeModule.HomeListener callbacks. Web commands, refresh signals and pending actions leave
 * through separate flows, and a MediaPlayer plays quiz pronunciations.
 */
package com.nhn.android.naverdic.feature.home

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.core.common.util.JSON
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.dst.GetBannerDataUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayListensUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetGlobalTodayWordQuizUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldCloseTopNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowOfflineTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.GetShouldShowThesaurusTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldCloseTopNoticeUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowOfflineTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowThesaurusTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioStateUseCase
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import gallano.config.GallaNo
import app.dict.DictNavigation
import app.dictionary.selection.DictionarySelector
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import app.home.component.HomeComponent
import app.home.component.PageStructure
import app.home.HomeUiState
import app.bridge.HomeModule
import logging.AppLog
import service.settings.ServiceSettingData
import app.web.WebNavigator
import webcommand.WebCommand
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hilt injects this view model, and it is also the HomeModule.HomeListener, so the page's
 * callbacks reach the same flag setters the screen itself uses.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    @param:DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val pronPlayer: PronPlayer,
    private val gallaNoManager: DictionarySelector,
    private val i18nStringManager: I18nStringManager,
    private val veltaTorManager: VeltaTorManager,
    private val getServiceSettingUseCase: GetServiceSettingUseCase,
    private val saveServiceSettingUseCase: SaveServiceSettingUseCase,
    private val getOfflineModeEnabledUseCase: GetOfflineModeEnabledUseCase,
    private val setOfflineModeEnabledUseCase: SetOfflineModeEnabledUseCase,
    private val getShouldShowOfflineTooltipUseCase: GetShouldShowOfflineTooltipUseCase,
    private val setShouldShowOfflineTooltipUseCase: SetShouldShowOfflineTooltipUseCase,
    private val getShouldShowThesaurusTooltipUseCase: GetShouldShowThesaurusTooltipUseCase,
    private val setShouldShowThesaurusTooltipUseCase: SetShouldShowThesaurusTooltipUseCase,
    private val getShouldCloseTopNoticeUseCase: GetShouldCloseTopNoticeUseCase,
    private val setShouldCloseTopNoticeUseCase: SetShouldCloseTopNoticeUseCase,
    internal val getBannerDataUseCase: GetBannerDataUseCase,
    private val getGlobalTodayListensUseCase: GetGlobalTodayListensUseCase,
    private val getGlobalTodayWordQuizUseCase: GetGlobalTodayWordQuizUseCase,
    private val getLatestRecentWordsUseCase: LoadTorroLioStateUseCase
) : ViewModel(), HomeModule.HomeListener {
    // This is the single screen state. Every writer goes through update, which applies each change
    // atomically, so coroutines on different dispatchers do not drop each other's fields.
    internal val uiState = MutableStateFlow(HomeUiState())
    val uiStateFlow: StateFlow<HomeUiState> = uiState.asStateFlow()

    // There is no replay or buffer, so emit suspends until every current collector has taken the
    // command, and a command emitted while nothing collects is dropped.
    private val webCommands = MutableSharedFlow<WebCommand>()
    val webCommandsFlow: SharedFlow<WebCommand> = webCommands.asSharedFlow()

    // One extra buffer slot lets emit return without waiting for a slow collector; with no
    // collector at all, the signal is discarded.
    private val refreshSignals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val refreshSignalsFlow: SharedFlow<Unit> = refreshSignals.asSharedFlow()

    // Conflated: only the latest pending signal is kept
    private val pendingActions = Channel<Unit>(Channel.CONFLATED)
    // receiveAsFlow hands each value to only one collector, unlike the shared flows above, and a
    // signal sent before anyone collects waits in the channel.
    val pendingActionsFlow = pendingActions.receiveAsFlow()

    // This is set from outside; onHybridApiReady reloads it only when it is non-null.
    var hybridApiHandler: WebNavigator? = null
    // Each job holds the one running collector or fetch of its kind, so a relaunch cancels the old
    // one first and repeated fetchHome calls do not stack collectors. gallaNoSyncJob holds the
    // thesaurus tooltip collector and gallaNoLoadJob holds the offline tooltip collector.
    private var gallaNoSyncJob: Job? = null
    private var gallaNoLoadJob: Job? = null
    private var shouldCloseNoticeJob: Job? = null
    private var serviceSettingJob: Job? = null
    private var recentWordsJob: Job? = null
    private var offlineModeJob: Job? = null
    private var bannerJob: Job? = null
    private var wordQuizJob: Job? = null
    private var globalVoiceJob: Job? = null

    // The player is created on first use and shared by every playPron call; its audio attributes
    // are set once here, and onCleared releases it.
    val player: MediaPlayer by lazy {
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
        }
    }

    init {
        // Each language emission rebuilds the localized strings; each string comes from
        // i18nStringManager, with the app's own resource string passed as the fallback.
        viewModelScope.launch {
            i18nStringManager.currentLanguageFlow.collectLatest { code ->
                uiState.update {
                    it.copy(
                        strings = HomeStrings(
                            appName = i18nStringManager.getString("app_name", context.getString(R.string.app_name)),
                            searchHint = i18nStringManager.getString("search", context.getString(R.string.search)),
                            close = i18nStringManager.getString("close", context.getString(R.string.close)),
                            offlineDownloadTooltipMessage = i18nStringManager.getString(
                                "tooltip_message_offline_download", context.getString(R.string.tooltip_message_offline_download)
                            )
                        ),
                    )
                }
            }
        }

        // 로그인 정보 변경 리스너
        viewModelScope.launch {
            // Every login-state emission is shown (the footer's login or logout) and triggers a
            // reload without the loading flag.
            LoginManager.loggedInFlow.collectLatest { state ->
                uiState.update { it.copy(isLoggedIn = state) }
                fetchHome()
            }
        }

        // 딕셔너리 정보 변경 리스너
        viewModelScope.launch {
            // Each dictionary change first restarts the offline mode collector for the new
            // dictionary, then reloads the home with the loading flag shown.
            gallaNoManager.selectedDictionary.collectLatest { gallaNo ->
                uiState.update { it.copy(gallaNo = gallaNo) }

                collectOfflineModeEnabled(gallaNo)

                fetchHome(shouldShowLoading = true)
            }
        }
    }

    // Login and dictionary changes both call this, so runs can overlap. Each run raises
    // refreshCount by one (3 becomes 4), and a later run's collectors replace the earlier ones
    // through the job fields.
    fun fetchHome(shouldShowLoading: Boolean = false) {
        // Only this setup runs on the injected dispatcher; the collectors it starts launch without
        // one, so they use viewModelScope's default dispatcher.
        viewModelScope.launch(dispatcher) {
            uiState.update { it.copy(isLoading = shouldShowLoading, refreshCount = it.refreshCount + 1) }
            // The dictionary is read from the selector at this moment rather than passed in, so
            // each reload targets the dictionary currently selected.
            val gallaNo = loadGallaNo()

            collectServiceSetting(gallaNo)
            collectDictConfigs(gallaNo)
            collectShouldCloseNotice(gallaNo.dictId)
            // The recent-words query takes the offline mode value held right now; a later offline
            // mode change does not restart it.
            collectRecentWords(gallaNo)
            // The loading state ends once the home's collectors for this dictionary are running.
            uiState.update { it.copy(isLoading = false) }
        }
    }

    // This runs on every service setting emission. It rebuilds the floating buttons, then starts
    // the fetch for each section that the dictionary's main page contains.
    private fun refreshDictContents(gallaNo: GallaNo) {
        updateDictItems(
            gallaNo = gallaNo,
            setDictSettingTooltipRead = false,
            serviceSetting = uiStateFlow.value.serviceSetting
       )

        // Only the last MainPageStructure counts. With none, the component list is empty, no
        // section fetch starts, and earlier section data stays in the state as it was.
        val mainPaneStructure = gallaNo.appInfos
            .filterIsInstance<PageStructure.MainPageStructure>()
            .lastOrNull()
            ?.mainComponents.orEmpty()

        // dst banner
        val locationComponent = mainPaneStructure.find { it is HomeComponent.LocationComponent }
        if (locationComponent != null) fetchDstBanner(gallaNo)

        // global today listen
        val globalTalroTraComponent = mainPaneStructure.find { it is HomeComponent.GlobalTalroTraComponent }
        if (globalTalroTraComponent != null) {
            fetchGlobalVoice(gallaNo.dictId)
        }

        // global today word quiz
        val globalTodayWordQuizComponent = mainPaneStructure.find { it is HomeComponent.GlobalTodayWordQuizComponent }
        if (globalTodayWordQuizComponent != null) {
            fetchGlobalTodayWordQuiz(gallaNo.dictId)
        }
    }

    // A failed Result from the use case is dropped without a log, and isOfflineModeEnable keeps
    // its last value. Otherwise each emitted value is copied into the state until the dictionary
    // changes again.
    private fun collectOfflineModeEnabled(gallaNo: GallaNo) {
        offlineModeJob?.cancel()
        offlineModeJob = viewModelScope.launch {
            getOfflineModeEnabledUseCase(gallaNo.dictId).getOrNull()?.collect { offlineModeEnabled ->
                uiState.update {
                    it.copy(
                        isOfflineModeEnable = offlineModeEnabled,
                    )
                }
            }
        }
    }

    private fun collectServiceSetting(gallaNo: GallaNo) {
        serviceSettingJob?.cancel()
        serviceSettingJob = viewModelScope.launch {
            val result = getServiceSettingUseCase.getServiceSetting(gallaNo.dictId)

            result.exceptionOrNull()?.let { error ->
                AppLog.e(error, "getServiceSetting failed (dictId=${gallaNo.dictId})")
            }

            // A failed lookup is logged and ends the job without collecting, so serviceSetting and
            // the floating buttons keep their previous values.
            val flow = result.getOrNull() ?: return@launch

            // catch logs an upstream exception and completes the flow, so the exception does not
            // escape this launch.
            flow
                .catch { e ->
                    AppLog.d(
                        "App get preference setting result (dictId=${gallaNo.dictId}) ==> App exception ${e.stackTraceToString()}"
                    )
                }
                .collectLatest { settingData ->
                    uiState.update { it.copy(serviceSetting = settingData) }

                    // The state is written first because refreshDictContents reads serviceSetting
                    // back from uiStateFlow.
                    refreshDictContents(gallaNo)
                }
        }
    }

    // The two tooltip flags are collected separately, so a failed lookup for one does not stop the
    // other. Such failures are dropped without logging.
    private fun collectDictConfigs(gallaNo: GallaNo) {
        gallaNoLoadJob?.cancel()
        gallaNoLoadJob = viewModelScope.launch {
            getShouldShowOfflineTooltipUseCase(gallaNo.dictId).getOrNull()?.collect { shouldShow ->
                uiState.update { it.copy(isShowOfflineTooltip = shouldShow) }
            }
        }

        gallaNoSyncJob?.cancel()
        gallaNoSyncJob = viewModelScope.launch {
            getShouldShowThesaurusTooltipUseCase(gallaNo.dictId).getOrNull()?.collect { shouldShow ->
                uiState.update { it.copy(isShowThesaurusTooltip = shouldShow) }
            }
        }
    }

    private fun collectShouldCloseNotice(dictId: String) {
        shouldCloseNoticeJob?.cancel()
        shouldCloseNoticeJob = viewModelScope.launch {
            val result = getShouldCloseTopNoticeUseCase.fetchShouldCloseTopNotice(dictId)

            result.exceptionOrNull()?.let { error ->
                AppLog.e(error, "getShouldCloseTopNotice failed (dictId=$dictId)")
            }

            // This follows the same pattern as the service setting collector: a failure is logged
            // with no collection, and flow exceptions are logged and end the flow.
            val flow = result.getOrNull() ?: return@launch
            flow
                .catch { e ->
                    AppLog.d(
                        "App ShouldCloseTopNotice result (dictId=$dictId) ==> App exception ${e.stackTraceToString()}"
                    )
                }
                .collectLatest { shouldClose ->
                    uiState.update { it.copy(isNoticeClosed = shouldClose) }
                }
        }
    }

    private fun collectRecentWords(gallaNo: GallaNo) {
        recentWordsJob?.cancel()
        recentWordsJob = viewModelScope.launch {
            getLatestRecentWordsUseCase.loadTorroLioState(uiState.value.isOfflineModeEnable, gallaNo.dictId).getOrNull()?.collect { recentWord ->
                uiState.update { curr ->
                    curr.copy(
                        latestTorroLio = recentWord
                    )
                }
            }
        }
    }

    // The dictionary is also written into the state, so later readers of uiState.gallaNo, such as
    // the flag setters, see the one this reload uses.
    private fun loadGallaNo(): GallaNo {
        val gallaNo = gallaNoManager.selectedDictionary.value

        uiState.update {
            it.copy(
                gallaNo = gallaNo,
            )
        }

        return gallaNo
    }

    // A null argument flips the keyboard flag (false becomes true); true or false sets it
    // directly.
    fun toggleUiFlag(show: Boolean? = null) {
        uiState.update { curr ->
            curr.copy(
                isShowKeyboard = show ?: !curr.isShowKeyboard
            )
        }
    }

    fun saveLanguageSetting(language: Language) {
        viewModelScope.launch {
            val dictId = uiState.value.gallaNo?.dictId

            // Both a loaded service setting and a non-blank dictId are required; otherwise nothing
            // is saved and no command is sent.
            val serviceSetting = uiState.value.serviceSetting ?: return@launch

            if (dictId.isNullOrBlank()) return@launch

            val updatedSetting = serviceSetting.copy(
                locale = language.localeTag
            )

            val result = saveServiceSettingUseCase(
                dictId = dictId,
                setting = updatedSetting
            )

            result.exceptionOrNull()?.let { throwable ->
                AppLog.e(throwable, "saveServiceSetting failed (dictId=$dictId)")
            }

            // The JS command is sent even when the save fails, carrying the updated setting as
            // JSON. uiState is not changed here, so the new locale appears in the state only if
            // the service setting flow emits it.
            val currentSettings = JSON.encodeToString(updatedSetting)

            webCommands.emit(
                WebCommand.WebCommandEvent(
                    command = "javascript:naverDictAppCommonWebApi.setServiceSetting($currentSettings)",
                    returnCallback = true
                )
            )
        }
    }

    // The banner is refetched on every language change. For example, plrmLang "KO|EN" becomes
    // ["ko", "en"]. With language "en" and showBanner true, the banner is kept and FetchDstBanner.kt
    // picks each location's contents; otherwise it is cleared to null, with no contents.
    fun fetchDstBanner(gallaNo: GallaNo) {
        // Cancelling the old job also stops its language collector, so only one banner collector
        // runs at a time.
        bannerJob?.cancel()
        bannerJob = viewModelScope.launch {
            // collectLatest cancels an unfinished fetch when the language changes again, so a slow
            // reply for an old language cannot overwrite the newer one.
            i18nStringManager.currentLanguageFlow.collectLatest {
                getBannerDataUseCase.fetchBannerData(gallaNo.appId, it.code)
                    .onSuccess { bannerData ->
                        val permitLanguages = bannerData.plrmLang.lowercase().split("|")
                        // Inside onSuccess, "it" still names the language, because the success
                        // lambda names its own value bannerData. Only plrmLang is lowercased; the
                        // language code is compared as it is.
                        val shouldShow = permitLanguages.contains(it.code) && bannerData.showBanner

                        uiState.update { curr ->
                            curr.copy(
                                bannerData =
                                    if (shouldShow) bannerData
                                    else null
                            )
                        }
                        if (shouldShow) fetchDstBanner(gallaNo, it)
                        else uiState.update { curr -> curr.copy(dstBannerBgCss = "", bannerContents = emptyMap()) }
                    }
                    .onFailure { e ->
                        AppLog.d("App Dst Banner api result ==> App exception ${e.stackTraceToString()}")
                    }
            }
        }
    }

    // The quiz level follows the device's first locale, not the app's selected language.
    fun fetchGlobalTodayWordQuiz(dictId: String) {
        wordQuizJob?.cancel()
        wordQuizJob = viewModelScope.launch {
            // A device language equal to Language.DefaultLanguage.code gets LEVEL_SENIOR; any
            // other language gets LEVEL_PRIMARY.
            val quizLevel = when(context.resources.configuration.locales[0].language) {
                Language.DefaultLanguage.code -> LEVEL_SENIOR
                else -> LEVEL_PRIMARY
            }

            // A failed fetch yields an empty list, which replaces any quiz list shown before.
            val wordQuizList = getGlobalTodayWordQuizUseCase.fetchGlobalTodayWordQuiz(dictId, quizLevel)
                .getOrDefault(emptyList())

            uiState.update { it.copy(globalTodayWordQuizList = wordQuizList) }
        }
    }

    fun fetchGlobalVoice(dictId: String) {
        globalVoiceJob?.cancel()
        globalVoiceJob = viewModelScope.launch {
            // As with the quiz, a failure leaves an empty list in the state in place of any
            // earlier listens.
            val globalTodayListens = getGlobalTodayListensUseCase.fetchGlobalTodayListens(dictId)
                .getOrElse { emptyList() }

            uiState.update { it.copy(globalTodayListens = globalTodayListens) }
        }
    }

    private fun forceCompletePronPlayer() {
        pronPlayer.forceComplete()
    }

    fun playPron(pron: String) {
        try {
            // The shared pronunciation player is stopped first, so the two audio sources do not
            // play over each other.
            forceCompletePronPlayer()
            // reset returns the MediaPlayer to its idle state, the only state in which
            // setDataSource is allowed, so a new tap can replace a clip that is still playing.
            player.reset()
            player.setDataSource(pron)

            // Playback starts only once asynchronous preparation finishes, and the completion
            // listener clears the playing flag.
            player.setOnPreparedListener { it.start() }
            player.setOnCompletionListener {
                uiState.update { state -> state.copy(isWordQuizPronPlaying = false) }
            }
            player.prepareAsync()
            // The flag is set after prepareAsync, so an exception from any earlier step skips it.
            // The catch covers only exceptions these calls throw synchronously.
            uiState.update { it.copy(isWordQuizPronPlaying = true)}
        } catch (e: Exception) {
            AppLog.d("Failed to play pron ${e.stackTraceToString()}")
        }
    }

    // The keyboard is hidden and a signal is posted. trySend on a conflated channel does not fail
    // while the channel is open, and it replaces any signal not yet consumed.
    fun resetPendingAction() {
        uiState.update {
            it.copy(
                isShowKeyboard = false,
            )
        }
        pendingActions.trySend(Unit)
    }

    // Saves the offline mode flag. The dictionary id comes from the argument, else the state's
    // dictionary id, else its product config id; with none, the call does nothing. With work true
    // the state is set first; setOfflineEnabled and the listener pass false, leaving the state to
    // the offline mode collector. The use case's result is not checked.
    fun updateDictFlags(
        dictId: String? = null,
        enabled: Boolean,
        work: Boolean = true
    ) {
        viewModelScope.launch {
            val id = dictId
                ?: uiStateFlow.value.gallaNo?.dictId
                ?: uiStateFlow.value.gallaNo?.dictProductConfig?.dictId
                ?: return@launch

            if (work) {
                uiState.update { it.copy(isOfflineModeEnable = enabled) }
            }

            setOfflineModeEnabledUseCase(
                dictId = id,
                enable = enabled
            )
        }
    }

    // Same pattern as updateDictFlags, for the thesaurus tooltip: it sets isShowThesaurusTooltip
    // in the state and saves through setShouldShowThesaurusTooltipUseCase.
    fun setDictEnabledFlag(
        enabled: Boolean,
        dictId: String? = null,
        work: Boolean = true
    ) {
        viewModelScope.launch {
            val id = dictId
                ?: uiStateFlow.value.gallaNo?.dictId
                ?: uiStateFlow.value.gallaNo?.dictProductConfig?.dictId
                ?: return@launch

            if (work) {
                uiState.update { it.copy(isShowThesaurusTooltip = enabled) }
            }

            setShouldShowThesaurusTooltipUseCase(
                dictId = id,
                shouldShow = enabled
            )
        }
    }

    // Same pattern, for the offline tooltip: it sets isShowOfflineTooltip and saves through
    // setShouldShowOfflineTooltipUseCase.
    fun setDictMutedFlag(
        enabled: Boolean,
        dictId: String? = null,
        work: Boolean = true
    ) {
        viewModelScope.launch {
            val id = dictId
                ?: uiStateFlow.value.gallaNo?.dictId
                ?: uiStateFlow.value.gallaNo?.dictProductConfig?.dictId
                ?: return@launch

            if (work) {
                uiState.update { it.copy(isShowOfflineTooltip = enabled) }
            }

            setShouldShowOfflineTooltipUseCase(
                dictId = id,
                shouldShow = enabled
            )
        }
    }

    // Same pattern, for whether the top notice is closed: it sets isNoticeClosed and passes the
    // value through unchanged.
    fun setAudioEnabledForDict(
        enabled: Boolean,
        dictId: String? = null,
        work: Boolean = true
    ) {
        viewModelScope.launch {

            val id = dictId
                ?: uiStateFlow.value.gallaNo?.dictId
                ?: uiStateFlow.value.gallaNo?.dictProductConfig?.dictId
                ?: return@launch

            if (work) {
                uiState.update { it.copy(isNoticeClosed = enabled) }
            }

            setShouldCloseTopNoticeUseCase(
                dictId = id,
                shouldClose = enabled
            )
        }
    }

    // Builds at most two floating buttons, the link to another dictionary first and then the
    // wordbook, each only when the setting marks it as not hidden. A null setting hides both,
    // since null == false is false. For example, hidden link false and hidden wordbook true give
    // just the link button.
    private fun updateDictItems(gallaNo: GallaNo, setDictSettingTooltipRead: Boolean, serviceSetting: ServiceSettingData?) {
        // navigation button
        val floatingDictNavigations = gallaNo.getMenuItems(
            language = context.resources.configuration.locales[0].language,
            hideWordbook = setDictSettingTooltipRead
        )

        val items = mutableListOf<DictNavigation>()

        if (serviceSetting?.fetchHiddenLinkToOtherDictBtn() == false) {
            val linkToOtherDictNavigation = floatingDictNavigations
                .firstOrNull { it is DictNavigation.LinkToOtherDict }
            linkToOtherDictNavigation?.let { items.add(it) }
        }

        if (serviceSetting?.fetchHiddenWordbookBtn() == false) {
            val wordbookNavigation = floatingDictNavigations
                .firstOrNull { it is DictNavigation.Wordbook }
            wordbookNavigation?.let { items.add(it) }
        }

        uiState.update { it.copy(floatingButtons = items) }
    }

    // HomeModule.HomeListener: the home page's calls
    override fun onHybridApiReady() {
        // The reload is requested on viewModelScope before the refresh signal goes to
        // refreshSignalsFlow collectors.
        viewModelScope.launch {
            hybridApiHandler?.reload()
            refreshSignals.emit(Unit)
        }
    }
    // The page reports tooltips in hide terms, so these callbacks invert the value: hide true
    // saves show false. The onGet variants carry no dictId and fall back to the state's
    // dictionary.
    override fun onShouldHideThesaurusTooltipChange(dictId: String, shouldHideThesaurusTooltip: Boolean) {
        setDictEnabledFlag(enabled = !shouldHideThesaurusTooltip, dictId = dictId, work = false)
    }
    override fun onGetShouldHideThesaurusTooltip(shouldHideThesaurusTooltip: Boolean) {
        setDictEnabledFlag(enabled = !shouldHideThesaurusTooltip, work = false)
    }
    override fun onGetShouldHideOfflineTooltip(shouldHideOfflineTooltip: Boolean) {
        setDictMutedFlag(enabled = !shouldHideOfflineTooltip, work = false)
    }
    override fun onShouldHideOfflineTooltipChange(dictId: String, shouldHideOfflineTooltip: Boolean) {
        setDictMutedFlag(enabled = !shouldHideOfflineTooltip, dictId = dictId, work = false)
    }

    // The notice flag keeps its sense, so shouldCloseNotice true saves closed true.
    override fun onShouldCloseNoticeChange(dictId: String, shouldCloseNotice: Boolean) {
        setAudioEnabledForDict(
            enabled = shouldCloseNotice,
            dictId = dictId,
            work = false
        )
    }

    override fun onGetShouldCloseNotice(shouldCloseNotice: Boolean) = setNoticeClosed(shouldCloseNotice)

    // The home's own notice close calls this too.
    fun setNoticeClosed(closed: Boolean) {
        setAudioEnabledForDict(enabled = closed, work = false)
    }

    override fun onGetShouldTurnOnOffline(shouldTurnOnOffline: Boolean) = setOfflineEnabled(shouldTurnOnOffline)

    // The home's own offline button calls this too.
    fun setOfflineEnabled(enabled: Boolean) {
        updateDictFlags(enabled = enabled, work = false)
    }

    override fun onShouldTurnOnOfflineChange(dictId: String, shouldTurnOnOffline: Boolean) {
        updateDictFlags(dictId = dictId, enabled = shouldTurnOnOffline, work = false)
    }

    // This frees the MediaPlayer's native resources; the coroutines end along with viewModelScope.
    override fun onCleared() {
        super.onCleared()

        player.release()
    }

    // Asks veltaTorManager for a JSON object built from all AVAILABLE_DICT_IDS and returns true
    // when any key contains this dictionary's code for the device language. Without a dictionary
    // in the state, it returns false.
    fun isVeltaTorAvailable(): Boolean {
        val gallaNo = uiStateFlow.value.gallaNo ?: return false
        val dictCode = gallaNo.getDictCode(context.resources.configuration.locales[0].language)

        val arr = JSONArray()

        VeltaTorManager.AVAILABLE_DICT_IDS.forEach {
            arr.put(it)
        }

        val json = veltaTorManager.buildDbVersionJson(arr)

        return JSONObject(json)
            .keys()
            .asSequence()
            .any {
                // This is a substring match: any key that contains the code counts, not only a key
                // equal to it.
                it.contains(dictCode)
            }
    }

    // These quiz level values are what fetchGlobalTodayWordQuiz passes to the word quiz use case.
    companion object {
        const val LEVEL_PRIMARY = "primary"
        const val LEVEL_SENIOR = "senior"
    }

    // Unlike the setters above, this takes its fallback dictionary from the selector rather than
    // the state, logs a failed save and never writes uiState, leaving the state to the offline
    // tooltip collector.
    fun setShouldShowOfflineTooltip(
        dictId: String?,
        shouldShow: Boolean,
        shouldExecuteJs: Boolean
    ) {
        viewModelScope.launch {
            // 1. DictId가 null이면 ConfigManager의 StateFlow 현재 값에서 불러옴
            val dId = dictId ?: gallaNoManager.selectedDictionary
                .value
                .dictId

            // 2. UseCase를 통해 사전에 저장
            val result = setShouldShowOfflineTooltipUseCase(
                dictId = dId,
                shouldShow = shouldShow
            )

            result.onFailure { error ->
                AppLog.e(
                    error,
                    "setShouldShowOfflineTooltip failed (dictId=$dId)"
                )
            }

            // 3. JS 실행 플래그가 있는 경우 WebView에 JS를 실행해서 툴팁 숨김 상태를 반영함.
            if (shouldExecuteJs) {
                // The page expects a hide flag, so shouldShow is negated: showing the tooltip
                // sends false.
                val jsFunctionCall =
                    "javascript:naverDictAppCommonWebApi.setShouldHideOfflineTooltip(${!shouldShow})"
                webCommands.emit(WebCommand.WebCommandEvent(jsFunctionCall))
            }
        }
    }

    // Mirrors setShouldShowOfflineTooltip for the thesaurus tooltip, with the same selector
    // fallback, failure logging and negated JS flag.
    fun setShouldShowThesaurusTooltip(
        dictId: String?,
        shouldShow: Boolean,
        shouldExecuteJs: Boolean
    ) {
        viewModelScope.launch {
            // 1. DictId가 null이면 ConfigManager의 StateFlow 현재 값에서 불러옴
            val dId = dictId ?: gallaNoManager.selectedDictionary
                .value
                .dictId

            // 2. UseCase를 통해 사전에 저장
            val result = setShouldShowThesaurusTooltipUseCase(
                dictId = dId,
                shouldShow = shouldShow
            )

            result.onFailure { error ->
                AppLog.e(
                    error,
                    "setShouldShowThesaurusTooltip failed (dictId=$dId)"
                )
            }
            if(shouldExecuteJs) {
                val jsFunctionCall =
                    "javascript:naverDictAppCommonWebApi.setShouldHideThesaurusTooltip(${!shouldShow})"
                webCommands.emit(WebCommand.WebCommandEvent(jsFunctionCall))
            }
        }

    }
}
