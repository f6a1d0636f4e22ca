/*
 * Backs the recent-words screen: it mirrors the selected dictionary's config, its recent and
 * favorite word lists and its offline flag into state flows for the UI, and drives a web page by
 * emitting JavaScript calls on jsEventsFlow. Each emission of the selected dictionary restarts the
 * config, word-list and offline collectors, and each restart cancels the previous job, so only the
 * newest dictionary's collectors stay alive. The page answers through the bridge callbacks, which
 * write through use cases keyed by the offline flag and a dictionary id. Config edits are written
 * through the store and come back into configState only through the config collector; wordbook ids
 * gathered after login and agreement feed the save-all, favorite and URL calls.
 */
package com.nhn.android.naverdic.feature.torrolio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.core.common.util.getJson
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.ChangeFavoriteStatusUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.DeleteRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.GetTorroLioSignatureUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.InsertTorroLioUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadTorroLioHistoryUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.LoadRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.PopulateRecentWordsUseCase
import com.nhn.android.naverdic.core.domain.usecase.torrolio.SetTorroLioConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.wordbook.GetWordbookListUseCase
import com.nhn.android.naverdic.core.domain.usecase.wordbook.ValidateUserAgreementUseCase
import app.dictionary.selection.DictionarySelector
import app.jsbridge.JsExecution
import app.jsbridge.PopupEvent
import app.jsbridge.TorroLioMessageEvent
import app.torrolio.ui.TorroLioUiState
import gallano.config.GallaNo
import recent.TorroLio
import recent.TorroLioConfig
import recent.TorroLioSignature
import torrolio.TorroLioMode as RecentWordUiMode
import evtario.TorroLioModule as RecentWordBridge
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implements the bridge callbacks, so calls from the page arrive on the onTorroLio*,
 * onAllWordsLoaded and onWordbookAgreementChanged overrides below.
 */
@HiltViewModel
class TorroLioViewModel @Inject constructor(
    @param:DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val gallaNoManager: DictionarySelector,
    private val getTorroLioConfigUseCase: GetTorroLioConfigUseCase,
    private val setTorroLioConfigUseCase: SetTorroLioConfigUseCase,
    private val getRecentWordsUseCase: LoadTorroLioHistoryUseCase,
    private val getFavoriteRecentWordsUseCase: LoadRecentWordsUseCase,
    private val populateRecentWordsUseCase: PopulateRecentWordsUseCase,
    private val insertTorroLioUseCase: InsertTorroLioUseCase,
    private val changeFavoriteStatusUseCase: ChangeFavoriteStatusUseCase,
    private val deleteRecentWordsUseCase: DeleteRecentWordsUseCase,
    private val validateUserAgreementUseCase: ValidateUserAgreementUseCase,
    private val getWordbookListUseCase: GetWordbookListUseCase,
    private val getOfflineModeEnabledUseCase: GetOfflineModeEnabledUseCase,
    private val setOfflineModeEnabledUseCase: SetOfflineModeEnabledUseCase,
    private val getTorroLioSignatureUseCase: GetTorroLioSignatureUseCase
) : ViewModel(), RecentWordBridge.TorroLioCallbacks {

    companion object {
        const val DEFAULT_PAGE_SIZE = 5
    }

    /**
     * Holds the last config emitted by collectTorroLioConfig. It is null until the first emission,
     * and every hide* and setEnable* method returns early while it is null, so those actions do
     * nothing before a config has loaded.
     */
    private val configState = MutableStateFlow<TorroLioConfig?>(null)
    /**
     * Several collectors write different fields of this one state object, so each write goes
     * through update with copy and keeps the fields it does not touch.
     */
    private val mutableUiState = MutableStateFlow(TorroLioUiState())
    val uiState = mutableUiState.asStateFlow()
    private val mutableRecentWords = MutableStateFlow<List<TorroLio>>(emptyList())
    val recentWords = mutableRecentWords.asStateFlow()
    private val mutableFavoriteWords = MutableStateFlow<List<TorroLio>>(emptyList())
    val favoriteWords = mutableFavoriteWords.asStateFlow()

    /**
     * This flow has no replay and no extra buffer. emit suspends until every current subscriber
     * has taken the call, and a call emitted while nothing collects is dropped.
     */
    private val jsEvents = MutableSharedFlow<JsExecution>()
    val jsEventsFlow = jsEvents.asSharedFlow()

    /**
     * Up to five messages can wait for a slow collector before emit suspends. As with jsEvents, a
     * message emitted with no subscriber is lost.
     */
    private val messageEvents = MutableSharedFlow<TorroLioMessageEvent>(extraBufferCapacity = 5)
    val messageEventsFlow = messageEvents.asSharedFlow()

    private val popupEvents = MutableSharedFlow<PopupEvent>(extraBufferCapacity = 5)
    val popupEventsFlow = popupEvents.asSharedFlow()

    /**
     * Both ids are empty until validateAndLoadWordbooks finds them, and refreshWordbooks empties
     * them again on logout. They are placed into the page URL and the save-all and favorite
     * JavaScript calls.
     */
    private var recentWbId: String = ""
    private var favoriteWbId: String = ""

    val currentDictFlow = gallaNoManager.selectedDictionary

    /**
     * Each job holds the running collector of one kind, so the next start can cancel the previous
     * one first.
     */
    private var torroLioConfigJob: Job? = null
    private var wordDataJob: Job? = null
    private var offlineWordDataJob: Job? = null
    private var dictChangeJob: Job? = null
    private var offlineModeJob: Job? = null

    init {
        viewModelScope.launch {
            // Keeps isLoggedIn in the UI state equal to the login flow, which is also sent to the
            // page in SetState.
            LoginManager.loggedInFlow.collectLatest { loggedIn ->
                mutableUiState.update { it.copy(isLoggedIn = loggedIn) }
            }
        }

        viewModelScope.launch {
            LoginManager.loginStatusEventsFlow.collectLatest {
                // Every login status event reloads or clears the two wordbook ids.
                refreshWordbooks()
            }
        }

        viewModelScope.launch {
            // This refreshes on every signed-in emission.
            LoginManager.loggedInFlow.collectLatest { isLoggedIn ->
                if (isLoggedIn) {
                    refreshRecentWords()
                }
            }
        }

        viewModelScope.launch {
            // The body only starts jobs and returns, so collectLatest seldom has anything to
            // cancel here. Order matters: the config collector restarts first, then the UI flags,
            // the word lists using the offline flag held at that moment, the offline collectors,
            // and last the signature request to the page.
            gallaNoManager.selectedDictionary.collectLatest { gallaNo ->
                collectTorroLioConfig(gallaNo.dictId)
                // The hint is computed from the mode held now. A later setMode does not recompute
                // it, so the hint only changes on the next dictionary emission.
                mutableUiState.update {
                    it.copy(
                        isAppDictFavoriteMode = ServiceDictIds.APP_DICT.contains(gallaNo.dictId),
                        placeholderResId = it.torroLioUiMode.getSearchHintResId(gallaNo.dictId),
                    )
                }
                // Word lists are collected here for every dictionary. The flag
                // passed is whatever isOfflineEnabled holds at this moment.
                collectWordData(uiState.value.isOfflineEnabled, gallaNo.dictId)
                // Later values from this collector update the UI flag and the page. The word-list
                // collectors started just above keep the flag they were given.
                collectOfflineModeEnabled(gallaNo)
                // A second collector over the same offline-mode flow. It writes isOfflineEnabled
                // as well, but it sends nothing to the page.
                observeDictChange(gallaNo)
                // Asks the page for its signature. The answer comes back through
                // onTorroLioSignatureLoaded.
                onHybridApiReady()
            }
        }
    }

    private fun refreshRecentWords() {
        viewModelScope.launch {
            // The page holds the signed-in reader's words: asked for their signature, it sends
            // them all when they differ from the stored ones (onTorroLioSignatureLoaded).
            onHybridApiReady()
        }
    }

    /**
     * Restarts the offline-flag collector for one dictionary. Each value it receives is copied
     * into the UI state and then pushed to the page through applyOfflineMode.
     */
    private fun collectOfflineModeEnabled(gallaNo: GallaNo) {
        offlineModeJob?.cancel()
        offlineModeJob = viewModelScope.launch {
            // A dictionary without offline support never reads the stored flag. It is forced to
            // false once, and the page is told so.
            if (!gallaNo.isOfflineSupported) {
                mutableUiState.update { it.copy(isOfflineEnabled = false) }
                applyOfflineMode(false, gallaNo.dictId)
                return@launch
            }
            // a failed lookup leaves the offline state untouched
            getOfflineModeEnabledUseCase(gallaNo.dictId).getOrNull()
                ?.collectLatest { isOfflineModeEnabled ->
                    mutableUiState.update { it.copy(isOfflineEnabled = isOfflineModeEnabled) }
                    applyOfflineMode(isOfflineModeEnabled, gallaNo.dictId)
                }
        }
    }

    /**
     * Sends the flag and the dictionary id to the page, for example false and "enko" become
     * setOfflineMode(false, "enko"). It then sends the config again, falling back to a fresh
     * TorroLioConfig() while none has loaded. Each of the two calls is emitted from its own
     * coroutine.
     */
    private fun applyOfflineMode(isOfflineEnabled: Boolean, dictId: String) {
        viewModelScope.launch {
            val jsFunctionCall =
                "javascript:naverDictAppCommonWebApi.setOfflineMode($isOfflineEnabled, \"$dictId\")"
            jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
        }
        // 오프라인 모드 사용 시 recent word 정보를 web으로 다시 전송
        sendSetTorroLioConfigEvent(configState.value ?: TorroLioConfig())
    }

    /**
     * The config is encoded as JSON text and placed in the call without quotes, so the page
     * receives an object literal.
     */
    private fun sendSetTorroLioConfigEvent(config: TorroLioConfig) {
        viewModelScope.launch {
            val configJson = getJson().encodeToString(config)
            val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setTorroLioConfig($configJson)"
            jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
        }
    }

    /**
     * Uses collect rather than collectLatest, so every stored value is handled. A new dictionary
     * cancels the previous job first.
     */
    private fun observeDictChange(gallaNo: GallaNo) {
        dictChangeJob?.cancel()
        dictChangeJob = viewModelScope.launch {
            getOfflineModeEnabledUseCase(gallaNo.dictId).getOrNull()?.collect {
                mutableUiState.update { current ->
                    current.copy(
                        isOfflineEnabled = if (gallaNo == DictionaryType.DIC_AR_EN) true
                        else it
                    )
                }
            }
        }
    }

    /**
     * changeFavoriteStatus then tells the page and the user about the new state.
     */
    override fun onFavoriteWordChanged(dictId: String, entryId: String) {
        viewModelScope.launch {
            // The dictId from the bridge is not used. The change applies to the currently selected
            // dictionary. Blank ids are ignored.
            if (entryId.isNotBlank()) changeFavoriteStatus(entryId)
        }
    }

    /**
     * This and the other hide* methods below share one pattern: read the loaded config, copy it
     * with one flag changed, and write it through updateWordbookConfig. Nothing changes if no
     * config has loaded.
     */
    fun hideAutoSaveFavoriteTooltip() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isAutoSaveFavoriteTooltipClosed = true)
            updateWordbookConfig(config = newConfig)
        }
    }

    fun hideAutoSaveNonLogin() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isLoginBannerClosed = true)
            updateWordbookConfig(config = newConfig)
        }
    }

    /**
     * The merged config is written straight to the store for the dictId from the page. It bypasses
     * updateWordbookConfig, so isConfigChanged stays as it is.
     */
    override fun onTorroLioConfigChanged(dictId: String, config: String) {
        viewModelScope.launch {
            // JSON that fails to decode ends the call with no change. Values missing from the change
            // keep the current setting; with no stored config yet, the change applies over the defaults.
            val changed = runCatching { Json.decodeFromString<TorroLioConfig>(config) }.getOrNull() ?: return@launch
            val current = configState.value ?: TorroLioConfig.getDefault()
            setTorroLioConfigUseCase(
                dictId,
                current.copy(
                    shouldShowRedPoint = changed.shouldShowRedPoint ?: current.shouldShowRedPoint,
                    isTorroLioDisabled = changed.isTorroLioDisabled ?: current.isTorroLioDisabled,
                    isIntroduceCardClosed = changed.isIntroduceCardClosed ?: current.isIntroduceCardClosed,
                    isUsed = changed.isUsed ?: current.isUsed,
                    isAutoSaveRecentEnabled = changed.isAutoSaveRecentEnabled ?: current.isAutoSaveRecentEnabled,
                    isAutoSaveFavoriteEnabled = changed.isAutoSaveFavoriteEnabled ?: current.isAutoSaveFavoriteEnabled,
                    isAutoSaveRecentTooltipClosed = changed.isAutoSaveRecentTooltipClosed ?: current.isAutoSaveRecentTooltipClosed,
                    isAutoSaveFavoriteTooltipClosed = changed.isAutoSaveFavoriteTooltipClosed ?: current.isAutoSaveFavoriteTooltipClosed,
                    isAgreeWordbookBannerClosed = changed.isAgreeWordbookBannerClosed ?: current.isAgreeWordbookBannerClosed,
                    isLoginBannerClosed = changed.isLoginBannerClosed ?: current.isLoginBannerClosed,
                    isHiddenRecentHistoryTooltip = changed.isHiddenRecentHistoryTooltip ?: current.isHiddenRecentHistoryTooltip,
                ),
            )
        }
    }

    fun hideAutoSaveNotAgree() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isAgreeWordbookBannerClosed = true)
            updateWordbookConfig(config = newConfig)
        }
    }

    fun hideAutoSaveRecentTooltip() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isAutoSaveRecentTooltipClosed = true)
            updateWordbookConfig(config = newConfig)
        }
    }

    fun hideIntroduceCard() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isIntroduceCardClosed = true)
            updateWordbookConfig(config = newConfig)
        }
    }

    /**
     * The flag set here is the one the config collector maps to isLoginTooltipClosed.
     */
    fun hideLoginTooltip() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isHiddenRecentHistoryTooltip = true)
            updateWordbookConfig(config = newConfig)
        }
    }

    /**
     * This flag is the only one in the hide* family that is cleared to false instead of set to
     * true, because it is stored as "should show".
     */
    fun hideRedPoint() {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(shouldShowRedPoint = false)
            updateWordbookConfig(config = newConfig)
        }
    }

    /**
     * emit suspends, so it runs in a coroutine. With the buffer of five it usually returns at
     * once.
     */
    fun sendMessageEvent(event: TorroLioMessageEvent) {
        viewModelScope.launch {
            messageEvents.emit(event)
        }
    }

    fun sendPopupEvent(event: PopupEvent) {
        viewModelScope.launch {
            popupEvents.emit(event)
        }
    }

    /**
     * Round-trips the config through JSON so it goes through the same merge as changes from the
     * page. Fields left null in config keep their stored values.
     */
    fun saveConfig(config: TorroLioConfig) {
        viewModelScope.launch {
            onTorroLioConfigChanged(
                dictId = currentDictFlow.value.dictId,
                config = Json.encodeToString(config),
            )
        }
    }

    /**
     * updateWordbookConfig launches its own coroutine, so the message or save-all call below can
     * be emitted before the store write finishes. On enable, the page is asked to save every word
     * to the favorite wordbook, with false as the second argument, where the recent variant passes
     * true. An empty favoriteWbId is still sent.
     */
    fun setEnableAutoSaveFavorite(enabled: Boolean) {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isAutoSaveFavoriteEnabled = enabled)
            updateWordbookConfig(config = newConfig)

            if (!enabled) {
                sendMessageEvent(TorroLioMessageEvent("platform.reviewedword.mess.wboff"))
            } else {
                jsEvents.emit(
                    JsExecution.JsExecutor(
                        """javascript:naverDictAppCommonWebApi.saveAllWordsToWordbook("${escapeJs(favoriteWbId)}", false)"""
                    )
                )
            }
        }
    }

    /**
     * Mirrors setEnableAutoSaveFavorite for the recent wordbook, passing recentWbId and true to
     * the same save-all call.
     */
    fun setEnableAutoSaveRecent(enabled: Boolean) {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isAutoSaveRecentEnabled = enabled)
            updateWordbookConfig(config = newConfig)

            if (!enabled) {
                sendMessageEvent(TorroLioMessageEvent("platform.reviewedword.mess.wboff"))
            } else {
                val jsFunctionCall = """javascript:naverDictAppCommonWebApi.saveAllWordsToWordbook("${escapeJs(recentWbId)}", true)"""
                jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
            }
        }
    }

    /**
     * Disabling deletes through an empty list. As deleteRecentWords shows, that passes no ids to
     * the use case and sends one deleteTorroLio("") to the page. It also turns auto-save of recent
     * words off, and enabling again does not turn it back on.
     */
    fun setEnableTorroLio(enabled: Boolean) {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch

            if (!enabled) {
                deleteRecentWords(listOf())
                sendMessageEvent(TorroLioMessageEvent("platform.reviewedword.toast.deleteall"))

                val newConfig = currentConfig.copy(
                    isTorroLioDisabled = true,
                    isAutoSaveRecentEnabled = false,
                )
                updateWordbookConfig(config = newConfig)
            } else {
                sendMessageEvent(TorroLioMessageEvent("platform.reviewedword.mess.welcomeback"))
                val newConfig = currentConfig.copy(isTorroLioDisabled = false)
                updateWordbookConfig(config = newConfig)
            }
        }
    }

    fun setIsTorroLioUsed(used: Boolean) {
        viewModelScope.launch {
            val currentConfig = configState.value ?: return@launch
            val newConfig = currentConfig.copy(isUsed = used)
            updateWordbookConfig(config = newConfig)
        }
    }

    /**
     * Writes the stored offline flag for the currently selected dictionary. With shouldExecuteJs
     * false, only the stored flag changes and the page is not called.
     */
    fun setOfflineModeEnabled(enable: Boolean, shouldExecuteJs: Boolean = true) {
        viewModelScope.launch {
            setOfflineModeEnabledUseCase(
                dictId = currentDictFlow.value.dictId,
                enable = enable
            )
            if (shouldExecuteJs) {
                val jsFunctionCall =
                    """javascript:naverDictAppCommonWebApi.setShouldTurnOnOffline($enable)"""
                jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall, true))
            }
        }
    }

    /**
     * The shared write path for configs: the dictionary defaults to the selected one. configState
     * is not set here; it changes only when the config collector emits. With refresh,
     * isConfigChanged becomes true, nothing in this class sets it back to false, and it is later
     * sent with isLoggedIn in SetState.
     */
    fun updateWordbookConfig(
        dictId: String? = null,
        config: TorroLioConfig,
        refresh: Boolean = true
    ) {
        viewModelScope.launch {
            val id = dictId ?: currentDictFlow.value.dictId
            setTorroLioConfigUseCase(id, config)

            if (refresh) {
                mutableUiState.update { it.copy(isConfigChanged = true) }
            }
        }
    }

    /**
     * Only the mode changes here; the search hint keeps the value computed for the current
     * dictionary.
     */
    fun setMode(mode: RecentWordUiMode) {
        mutableUiState.update { it.copy(torroLioUiMode = mode) }
    }

    /**
     * Reads the login flag as it stands now instead of waiting for a new value.
     */
    fun refreshWordbooks() {
        val isLoggedIn = LoginManager.loggedInFlow.value

        if (isLoggedIn) {
            validateAndLoadWordbooks()
        } else {
            // Logged out, both ids are cleared, and buildTorroLioUrl then sends an empty wbId.
            recentWbId = ""
            favoriteWbId = ""
        }
    }

    /**
     * A failed agreement check counts as not agreed, and then the ids keep whatever they held
     * before. A failed or empty wordbook list also leaves them as they are. If several wordbooks
     * match, the first one in list order wins.
     */
    fun validateAndLoadWordbooks() {
        viewModelScope.launch {
            val isAgreed = validateUserAgreementUseCase().getOrNull() == true
            mutableUiState.update { it.copy(isUserAgreedWordbookTerm = isAgreed) }

            if (!isAgreed) return@launch

            val wordbookList = getWordbookListUseCase().getOrNull() ?: listOf()

            wordbookList.firstOrNull { it.isDefault }?.let {
                recentWbId = it.id
            }

            // Wordbook kind 3 holds the favorite words
            wordbookList.firstOrNull { it.wordbookType == 3 }?.let {
                favoriteWbId = it.id
            }
        }
    }

    /**
     * Unlike onFavoriteWordChanged, this uses the dictId sent by the bridge. The raw entryId,
     * blank or not, is echoed back to the page in deleteTorroLio.
     */
    override fun onTorroLioDeleted(dictId: String, entryId: String) {
        viewModelScope.launch {
            // A blank entry id is sent as an empty id list.
            deleteRecentWordsUseCase(uiState.value.isOfflineEnabled, dictId, listOf(entryId).filter { it.isNotBlank() })

            val jsFunctionCall =
                """javascript:naverDictAppCommonWebApi.deleteTorroLio("${escapeJs(entryId)}")"""
            jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
        }
    }

    /**
     * Only an agreement triggers a reload. A withdrawal leaves the ids as they are.
     */
    override fun onWordbookAgreementChanged(isAgreed: Boolean) {
        if (isAgreed) validateAndLoadWordbooks()
    }

    /**
     * The stored signature is read from the store that matches the current offline flag. If it
     * equals the page's signature nothing happens; otherwise getAllWords is requested, and its
     * answer arrives in onAllWordsLoaded.
     */
    override fun onTorroLioSignatureLoaded(dictId: String, signature: TorroLioSignature) {
        viewModelScope.launch {
            val isOffline = uiState.value.isOfflineEnabled
            val savedSignature = getTorroLioSignatureUseCase(isOffline, dictId)

            if (savedSignature != signature) {
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.getAllWords()"
                jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
            }
        }
    }

    /**
     * The word list arrives as raw text and is handed to the use case unparsed, together with the
     * offline flag read at the time it arrives.
     */
    override fun onAllWordsLoaded(dictId: String, words: String) {
        viewModelScope.launch {
            populateRecentWordsUseCase(uiState.value.isOfflineEnabled, dictId, words)
        }
    }

    /**
     * Public so the screen can call it, and it is also called on every dictionary change and every
     * signed-in emission.
     */
    fun onHybridApiReady() {
        viewModelScope.launch {
            val jsFunctionCall = "javascript:naverDictAppCommonWebApi.getTorroLioSignature()"
            jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
        }
    }

    /**
     * A tabType of 0 selects the recent wordbook, and any other value selects favorites. The
     * parameters start with "&", so the base URL is expected to carry its own query already.
     * Example: base "u?a=1", recentWbId "42", tabType 0 and fromDictionary true give
     * "u?a=1&wbId=42&name=i18n_recent&from=dictionary".
     */
    fun buildTorroLioUrl(tabType: Int, fromDictionary: Boolean): String {
        var url = if (tabType == 0) {
            "${currentDictFlow.value.wordbookUrls.goWordbookForderUrl}&wbId=$recentWbId&name=i18n_recent"
        } else {
            "${currentDictFlow.value.wordbookUrls.goWordbookForderUrl}&wbId=$favoriteWbId&name=i18n_favorite"
        }

        if (fromDictionary) {
            url += "&from=dictionary"
        }

        return url
    }

    /**
     * The use case result gives the new favorite state, where true means now saved. On failure
     * nothing is sent at all. The page is only called when a favorite wordbook id is known, but
     * the message is emitted in either case.
     */
    fun changeFavoriteStatus(entryId: String) {
        viewModelScope.launch {
            val dictId = currentDictFlow.value.dictId
            val result = changeFavoriteStatusUseCase(
                uiState.value.isOfflineEnabled,
                dictId,
                entryId
            )
            val isFavoriteEnabled = result.getOrNull() ?: return@launch

            if (favoriteWbId.isNotBlank()) {
                val jsFunctionCall =
                    """javascript:naverDictAppCommonWebApi.changeFavoriteWord("${escapeJs(favoriteWbId)}", "${escapeJs(entryId)}", "${escapeJs(dictId)}")"""
                jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
            }

            val messageId = if (isFavoriteEnabled) {
                "platform.reviewedword.mess.savedfavorites"
            } else {
                "platform.reviewedword.mess.deletedfavorites"
            }
            messageEvents.emit(TorroLioMessageEvent(messageId))
        }
    }

    /**
     * configState takes every value, null included, but the UI flags only change for a non-null
     * config, so a null keeps the previous flags on screen. A null field reads as false where the
     * code tests == true and as shown where it tests != true; for example, isIntroduceCardClosed
     * null gives shouldShowIntroduceCard true.
     */
    fun collectTorroLioConfig(dictId: String) {
        torroLioConfigJob?.cancel()
        torroLioConfigJob = viewModelScope.launch {
            getTorroLioConfigUseCase(dictId).getOrNull()?.collectLatest { config ->
                configState.value = config

                if (config != null) {
                    mutableUiState.update { current ->
                        current.copy(
                            autoSaveFavoriteEnabled = config.isAutoSaveFavoriteEnabled == true,
                            autoSavedRecentEnabled = config.isAutoSaveRecentEnabled == true,
                            torroLioEnabled = config.isTorroLioDisabled != true,
                            isTorroLioUsed = config.isUsed == true,
                            shouldShowIntroduceCard = config.isIntroduceCardClosed != true,
                            shouldShowAutoSaveNonLogin = config.isLoginBannerClosed != true,
                            shouldShowAutoSaveNonAgree = config.isAgreeWordbookBannerClosed != true,
                            isLoginTooltipClosed = config.isHiddenRecentHistoryTooltip == true,
                            shouldShowRedPoint = config.shouldShowRedPoint == true,
                            isAutoSaveFavoriteTooltipClosed = config.isAutoSaveFavoriteTooltipClosed == true,
                            isAutoSaveRecentTooltipClosed = config.isAutoSaveRecentTooltipClosed == true,
                        )
                    }
                }
            }
        }
    }

    /**
     * The word text from the page is passed on as is, into the store that matches the current
     * offline flag.
     */
    override fun onTorroLioAdded(dictId: String, word: String) {
        viewModelScope.launch {
            insertTorroLioUseCase(uiState.value.isOfflineEnabled, dictId, word)
        }
    }

    /**
     * Starts two collectors, one for recent words and one for favorites, and each replaces its own
     * previous job. hideRecentTab is recomputed from the new list and the other list's latest
     * value, so it is true only when both are empty. For app dictionaries, SetState waits 100 ms;
     * because of collectLatest, a new list within that time cancels the pending emit, so a burst
     * of lists sends one SetState.
     */
    fun collectWordData(isOffline: Boolean, dictId: String) {
        wordDataJob?.cancel()
        wordDataJob = viewModelScope.launch {
            getRecentWordsUseCase.loadTorroLioHistory(isOffline, dictId).getOrNull()
                ?.flowOn(dispatcher)
                ?.collectLatest { words ->
                    mutableRecentWords.value = words
                    mutableUiState.update {
                        it.copy(hideRecentTab = words.isEmpty() && favoriteWords.value.isEmpty())
                    }

                    if (ServiceDictIds.APP_DICT.contains(dictId)) {
                        delay(100)
                        jsEvents.emit(JsExecution.SetState(uiState.value.let { it.isLoggedIn to it.isConfigChanged }))
                    }
                }
        }

        // This job holds the favorite-list collector. Its hideRecentTab check mirrors the one
        // above, with the two lists swapped.
        offlineWordDataJob?.cancel()
        offlineWordDataJob = viewModelScope.launch {
            getFavoriteRecentWordsUseCase.loadRecentWords(isOffline, dictId).getOrNull()
                ?.flowOn(dispatcher)
                ?.collectLatest { words ->
                    mutableFavoriteWords.value = words
                    mutableUiState.update {
                        it.copy(hideRecentTab = words.isEmpty() && recentWords.value.isEmpty())
                    }

                    if (ServiceDictIds.APP_DICT.contains(dictId)) {
                        delay(100)
                        jsEvents.emit(JsExecution.SetState(uiState.value.let { it.isLoggedIn to it.isConfigChanged }))
                    }
                }
        }
    }

    /**
     * Unlike onTorroLioConfigChanged, the decoded config replaces the stored one for the selected
     * dictionary without any merge, and isConfigChanged is set.
     */
    override fun onTorroLioConfigLoaded(config: String) {
        viewModelScope.launch {
            // A config that fails to decode is ignored.
            val decodedConfig = runCatching { Json.decodeFromString<TorroLioConfig>(config) }.getOrNull() ?: return@launch
            updateWordbookConfig(config = decodedConfig)
        }
    }

    /**
     * Deletes by id from the selected dictionary's store, using the offline flag read at call
     * time.
     */
    fun deleteRecentWords(words: List<TorroLio>) {
        viewModelScope.launch {
            val dictId = currentDictFlow.value.dictId
            val ids = words.map { it.id }

            deleteRecentWordsUseCase(uiState.value.isOfflineEnabled, dictId, ids)

            // Each deleted id is passed to the page; an empty list sends a single empty id.
            ids.ifEmpty { listOf("") }.forEach { id ->
                val jsFunctionCall =
                    """javascript:naverDictAppCommonWebApi.deleteTorroLio("${escapeJs(id)}")"""
                jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
            }
        }
    }

    // Escapes a value placed inside a double-quoted JavaScript string literal
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("\"", "\\\"")
}
