/*
 * Backs a three-line menu. It holds the native and learn language selections, recent services,
 * offline mode, the guide flag and the service setting of the selected dictionary, and stores each
 * one through its use case. Changes are mirrored to a web page by emitting JavaScript calls on
 * `events`. Language data moves down a chain: the native name map and its trigger give the
 * selected native set, that set gives the learn-language map, the map and its own trigger give the
 * selected learn set, and both sets give the recommended service list. Page callbacks come in
 * through the listener overrides, and most of them write with `shouldExecuteJs` false so the page
 * is not called back. Each login emission runs `loadAll`, which restarts the collectors and
 * repeats the one-shot loads.
 */
package com.nhn.android.naverdic.feature.threelinemenu

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoRepository
import com.nhn.android.naverdic.core.common.login.LoginManager
import com.nhn.android.naverdic.core.common.util.getJson
import com.nhn.android.naverdic.core.common.util.parseStringSet
import com.nhn.android.naverdic.core.common.util.stringSetToJson
import com.nhn.android.naverdic.core.common.util.ext.currentLocale
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.SetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetLearnLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetNativeLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetRecentServicesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.GetShouldShowGuideUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetLearnLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetNativeLanguagesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetRecentServicesUseCase
import com.nhn.android.naverdic.core.domain.usecase.threelinemenu.SetShouldShowGuideUseCase
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.pronplayer.player.PronPlayer
import com.nhn.android.naverdic.feature.threelinemenu.ui.MenuUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import gallano.config.GallaNo
import app.dictionary.selection.DictionarySelector
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import event.ViewModelEvent
import javax.inject.Inject
import jsinterface.ThreeLineMenuJsInterface
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.menu.RelatedService
import app.menu.RecentService
import app.menu.SubBilingual
import app.menu.SubMenu
import org.json.JSONObject
import service.settings.ServiceSettingData

/**
 * `gallaNoManager` is not kept as a field; it is read once to take its `selectedDictionary` flow.
 * Every `dictId` used below comes from that flow's current value at call time.
 */
@HiltViewModel
class ThreeLineMenuViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    gallaNoManager: DictionarySelector,
    private val pronPlayer: PronPlayer,
    private val i18nStringManager: I18nStringManager,
    internal val allDictInfoRepository: AllDictInfoRepository,
    private val getOfflineModeEnabledUseCase: GetOfflineModeEnabledUseCase,
    private val setOfflineModeEnabledUseCase: SetOfflineModeEnabledUseCase,
    private val getServiceSettingUseCase: GetServiceSettingUseCase,
    private val saveServiceSettingUseCase: SaveServiceSettingUseCase,
    private val setShouldShowGuideUseCase: SetShouldShowGuideUseCase,
    private val getShouldShowGuideUseCase: GetShouldShowGuideUseCase,
    private val setRecentServicesUseCase: SetRecentServicesUseCase,
    private val getRecentServicesUseCase: GetRecentServicesUseCase,
    private val setSelectedLearnLanguagesUseCase: SetLearnLanguagesUseCase,
    private val getSelectedLearnLanguagesUseCase: GetLearnLanguagesUseCase,
    private val setSelectedNativeLanguagesUseCase: SetNativeLanguagesUseCase,
    private val getSelectedNativeLanguagesUseCase: GetNativeLanguagesUseCase,
) : ViewModel(), ThreeLineMenuJsInterface.ThreeLineMenuListener {
    /**
     * Each `collect*` method cancels its previous job before it launches a new one. Repeated
     * `loadAll` calls therefore replace collectors instead of stacking them. `collectDictJob`
     * holds the recent-services collector.
     */
    private var collectOfflineJob: Job? = null
    private var collectDictJob: Job? = null
    private var collectServiceJob: Job? = null

    /**
     * Set to true only when `getSelectedNativeLanguages` had to store a default native language.
     */
    private val _shouldShowGuideState = MutableStateFlow(false)

    /**
     * These are counters rather than flags. A `MutableStateFlow` drops a value equal to its
     * current one, so adding 1 always forces the downstream `combine` to run again and re-read
     * storage. A value of 0 means no update has been asked for yet.
     */
    private val _updateLearnLangTrigger = MutableStateFlow(0)
    private val _updateNativeLangTrigger = MutableStateFlow(0)
    internal val _uiState = MutableStateFlow(MenuUiState())
    val uiStateFlow: StateFlow<MenuUiState> = _uiState.asStateFlow()
    /**
     * Has no replay and no buffer. `emit` waits for current subscribers, and an event emitted
     * while nobody collects is dropped.
     */
    private val _events = MutableSharedFlow<ViewModelEvent>()
    val events: SharedFlow<ViewModelEvent> = _events.asSharedFlow()

    /**
     * Maps a language code to its display name in the current UI language. It is filled by
     * `getNativeLanguages`.
     */
    private val nativeLanguagesMap = MutableStateFlow<Map<String, String>>(emptyMap())
    val nativeLanguagesMapFlow: StateFlow<Map<String, String>> = nativeLanguagesMap.asStateFlow()

    /**
     * Readers take `.value` once per call. A later change of dictionary only takes effect when the
     * reading method runs again.
     */
    private val serviceSettingData: StateFlow<GallaNo> = gallaNoManager.selectedDictionary

    /**
     * 선택된 lang1 값을 가져오는 스트림
     */
    private val selectedNativeLanguages: StateFlow<Set<String>> =
        nativeLanguagesMapFlow.combine(_updateNativeLangTrigger) { _, triggerValue ->
            if (triggerValue == 0) {
                // While the trigger is still 0, an empty set is emitted without touching storage.
                setOf<String>()
            } else {
                // The map's content is ignored here. A new map only acts as a signal to re-read
                // the stored native set, which may also store a default.
                getSelectedNativeLanguages()
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), setOf())

    /**
     * `mapLatest` cancels a lookup that is still running when a newer native set arrives. For
     * example, native {ko} yields every recommended learn language whose `orgLang` is ko.
     */
    private val learnLanguages: StateFlow<Map<String, String>> =
        selectedNativeLanguages.mapLatest { selectedNativeLanguages ->
            getLearnLanguages(selectedNativeLanguages)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), mapOf())

    /**
     * 선택된 lang2 값을 가져오는 스트림
     */
    private val selectedLearnLanguages: StateFlow<Set<String>> =
        learnLanguages.combine(_updateLearnLangTrigger) { learnLanguages, triggerValue ->
            if (triggerValue == 0) {
                // Same rule as the native trigger: stay empty until a setter has asked for an
                // update.
                setOf<String>()
            } else {
                // This call may write a reduced or defaulted selection back to storage and to the
                // page.
                getAndFilterSelectedLearnLanguages(learnLanguages)
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), setOf())

    /**
     * 서비스 메뉴 리스트를 가져오는 스트림
     */
    private val recommendServices: StateFlow<List<RecentService>> = selectedNativeLanguages.combine(
        selectedLearnLanguages
    ) { nativeLangs, learnLangs ->
        buildServiceItems(nativeLangs, learnLangs)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), listOf())

    /**
     * `collectLatest` cancels an unfinished handler when the login state changes again. `loadAll`
     * only launches coroutines, so it returns quickly.
     */
    init {
        // 로그인 정보 갱신을 위한 listen
        viewModelScope.launch {
            LoginManager.loggedInFlow.collectLatest {
                ThreeLineMenuLoginStateUpdate(it)
                loadAll()
            }
        }
    }

    /**
     * These getters return the same `StateFlow` instances every time. The lazy chains above only
     * run while something collects them.
     */
    val learnLanguagesFlow: StateFlow<Map<String, String>>
        get() = learnLanguages

    val relatedServicesFlow: StateFlow<List<RecentService>>
        get() = recommendServices

    val selectedLearnLanguagesFlow: StateFlow<Set<String>>
        get() = selectedLearnLanguages

    val selectedNativeLanguagesFlow: StateFlow<Set<String>>
        get() = selectedNativeLanguages

    /**
     * Unlike `onSettingChanged`, the dictionary id comes from the caller, not from the current
     * selection.
     */
    override fun onDictSettingChanged(dictId: String, setting: String) {
        viewModelScope.launch {
            // Malformed setting JSON is ignored. A valid setting is saved under the given dictionary
            // id without calling the page back.
            runCatching { getJson().decodeFromString<ServiceSettingData>(setting) }.getOrNull()?.let {
                saveServiceSettingUseCase(dictId, it)
            }
        }
    }

    /**
     * `saveServiceSetting` reads the target dictionary id through this getter.
     */
    val serviceSettingStateFlow: StateFlow<GallaNo>
        get() = serviceSettingData

    /**
     * 가이드 표시 여부 상태 로드
     */
    fun getShouldShowGuide() {
        viewModelScope.launch {
            // A failed use case, a null flow or a missing value all count as false. Only the
            // flow's first value is read.
            val result = getShouldShowGuideUseCase().getOrNull()?.first() ?: false
            _uiState.update { it.copy(shouldShowGuide = result) }
        }
    }

    /**
     * Native 언어 리스트 로드
     */
    fun getNativeLanguages() {
        // Builds a fresh map on each call. For each dictionary code listed for the UI language,
        // the name is taken in that same language. Codes without such a name are left out.
        viewModelScope.launch {
            val langMap = mutableMapOf<String, String>()
            val currentLanguageCode = resolveCurrentLanguage()

            allDictInfoRepository.getOrgLangDictCodes(currentLanguageCode).forEach { langCode ->
                val nameValue = allDictInfoRepository.getLangInfo().languages[langCode]
                nameValue?.name?.get(currentLanguageCode)?.let { langName -> langMap[langCode] = langName }
            }
            // The whole map is replaced. If it equals the current one, the `StateFlow` does not
            // emit and the native set is not re-read.
            nativeLanguagesMap.update { langMap }
        }
    }

    /**
     * 언어 선택 처리
     */
    override fun onLanguageSelected(type: Int, languages: String) {
        // The string is turned into a set by `parseStringSet`. Both branches bump their trigger
        // without calling the page back.
        val langSet = parseStringSet(languages)
        // Any type other than `NATIVE_TYPE` (0) or `LEARN_TYPE` (1) is ignored.
        when (type) {
            NATIVE_TYPE -> setSelectedNativeLanguages(langSet, shouldTriggerUpdate = true)
            LEARN_TYPE -> setSelectedLearnLanguages(langSet, shouldTriggerUpdate = true)
        }
    }


    /**
     * 학습 언어 필터링 및 자동 저장 (Background)
     * filtered 언어 중 하나도 선택된 것이 없을 시 native 언어와 매칭되는 recommend 언어 1개 중 하나를 선택함.
     */
    private suspend fun getAndFilterSelectedLearnLanguages(learnLanguages: Map<String, String>): Set<String> =
        withContext(dispatcher) {
            // Reads the stored learn selection once. A failed read starts from an empty set.
            val newSelectedLearnLanguages =
                getSelectedLearnLanguagesUseCase().getOrNull()?.first()?.toMutableSet() ?: mutableSetOf()
            val originalSize = newSelectedLearnLanguages.size

            // Keeps only languages still offered by the current map. For example, stored {en, fr}
            // with map keys {en, ja} leaves {en}.
            newSelectedLearnLanguages.retainAll(learnLanguages.keys)

            if (newSelectedLearnLanguages.isNotEmpty()) {
                // Writes back only when something was dropped (2 → 1 in the example), so an
                // unchanged selection causes no storage write or page call.
                if (newSelectedLearnLanguages.size != originalSize) {
                    // Passing `shouldTriggerUpdate` false keeps this write from re-triggering the
                    // flow that called it. The write runs in its own coroutine, so it may finish
                    // after this function returns.
                    setSelectedLearnLanguages(
                        newSelectedLearnLanguages,
                        false,
                        shouldExecuteJs = true
                    )
                }
            } else {
                // If nothing survived, the first key of the map (in its iteration order) becomes
                // the selection. An empty map returns an empty set and saves nothing.
                learnLanguages.keys.firstOrNull()?.let {
                    newSelectedLearnLanguages.add(it)
                    setSelectedLearnLanguages(
                        newSelectedLearnLanguages,
                        false,
                        shouldExecuteJs = true
                    )
                }
            }
            newSelectedLearnLanguages
        }

    /**
     * 선택된 모국어 조회 (Background)
     * 저장된 값이 없으면 기기 언어(지원하지 않으면 사전 기본 언어)로 초기화하여 저장함.
     */
    private suspend fun getSelectedNativeLanguages(): Set<String> = withContext(dispatcher) {
        // The stored set is used as-is when it is non-empty. Only an empty or unreadable value
        // leads to the default below.
        val selectedNativeLanguages =
            getSelectedNativeLanguagesUseCase().getOrNull()?.first()?.toMutableSet() ?: mutableSetOf()

        if (selectedNativeLanguages.isEmpty()) {
            // Starts from the device locale's language code. If that code is not among the
            // dictionary codes for the UI language, the selected dictionary's default language is
            // used instead.
            var language = context.currentLocale().language
            val currentLanguageCode = resolveCurrentLanguage()
            if (allDictInfoRepository.getOrgLangDictCodes(currentLanguageCode).indexOf(language) == -1) {
                language = serviceSettingData.value.defaultLanguage.code
            }
            selectedNativeLanguages.add(language)
            // An English default also seeds the learn selection with English and the default
            // language, and tells the page.
            if (language == Language.English.code) {
                setSelectedLearnLanguages(
                    setOf(Language.English.code, Language.DefaultLanguage.code),
                    shouldExecuteJs = true
                )
            }
            // Stored without bumping the trigger. The returned set already carries the default, so
            // no re-read is needed.
            setSelectedNativeLanguages(selectedNativeLanguages, shouldExecuteJs = true)
            _shouldShowGuideState.value = true
        }
        selectedNativeLanguages
    }


    /**
     * 오프라인 모드 활성화 상태 수집
     */
    fun collectOfflineModeEnabled() {
        // Cancelling first means only one offline collector runs, always for the dictionary
        // selected at launch time.
        collectOfflineJob?.cancel()
        collectOfflineJob = viewModelScope.launch {
            // When the dictionary has no offline support, the UI shows offline as off and nothing
            // is collected.
            if (!serviceSettingData.value.isOfflineSupported) {
                _uiState.update { it.copy(isOfflineEnabled = false) }
            }

            else getOfflineModeEnabledUseCase(serviceSettingData.value.dictId).getOrNull()
                ?.collectLatest { isOfflineEnabled ->
                    _uiState.update { it.copy(isOfflineEnabled = isOfflineEnabled) }
                }
        }
    }

    /**
     * 최근 서비스 수집 (기능)
     */
    fun collectRecentServices() {
        collectDictJob?.cancel()
        // Runs on the injected dispatcher. Each new list of codes replaces the handling of the
        // previous one.
        collectDictJob = viewModelScope.launch(dispatcher) {
            getRecentServicesUseCase().getOrNull()?.collectLatest { recentServiceCodes ->
                ThreeLineMenuRecentServicesUpdate(recentServiceCodes)
            }
        }
    }

    /**
     * Stores the page's list without calling the page back.
     */
    override fun onServicesRecentChanged(services: String) {
        val servicesSet = parseStringSet(services)
        setRecentServices(servicesSet)
    }

    /**
     * 최근 서비스 삭제
     */
    fun removeRecentService(serviceCode: String) {
        // Works on a copy of the stored set's first value.
        viewModelScope.launch {
            val recentServiceCodes = getRecentServicesUseCase().getOrNull()?.first()?.toMutableSet()
            // With nothing stored, or a failed read, the UI list is cleared and the page is not
            // told.
            if (recentServiceCodes.isNullOrEmpty()) {
                _uiState.update { it.copy(recentServices = emptyList()) }
                return@launch
            }

            if (recentServiceCodes.contains(serviceCode)) {
                recentServiceCodes.remove(serviceCode)
            }
            // `setRecentServices` launches its own coroutine, so the page call below can run
            // before the write completes.
            setRecentServices(recentServiceCodes)
            // `JSONObject.quote` turns the code into a quoted, escaped JSON string, so it is
            // passed as one JavaScript string argument.
            val jsFunctionCall =
                "javascript:naverDictAppCommonWebApi.deleteRecentService(${JSONObject.quote(serviceCode)})"
            _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall))
        }
    }

    /**
     * 최근 서비스 추가
     */
    fun addRecentService(serviceCode: String) {
        viewModelScope.launch {
            val recentServiceCodes = getRecentServicesUseCase().getOrNull()?.first()?.toMutableSet() ?: mutableSetOf()
            // The set starts with the new code, so it ends up first. The remaining stored codes
            // follow in their iteration order, skipping the one just added. Stored [a, b, c] plus
            // b gives [b, a, c].
            val newRecentServices = mutableSetOf(serviceCode)
            // 현재 서비스 목록에 추가
            recentServiceCodes.forEach { service ->
                if (service != serviceCode) {
                    newRecentServices.add(service)
                }
            }

            // `take` keeps the first `MAX_RECENT_SERVICES` (30) entries, dropping the oldest ones
            // at the end.
            setRecentServices(newRecentServices.take(MAX_RECENT_SERVICES).toSet())
            val jsFunctionCall =
                "javascript:naverDictAppCommonWebApi.addRecentService(${JSONObject.quote(serviceCode)})"
            _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall))
        }
    }

    /** 서비스 설정 수집 (기능) */
    fun collectServiceSetting() {
        // Same cancel-then-launch pattern. The collected setting is copied into the UI state each
        // time it changes.
        collectServiceJob?.cancel()
        collectServiceJob = viewModelScope.launch {
            getServiceSettingUseCase.getServiceSetting(serviceSettingData.value.dictId).getOrNull()?.collectLatest { serviceSetting ->
                _uiState.update { it.copy(serviceSetting = serviceSetting) }
            }
        }
    }

    /**
     * 서비스 설정 변경
     */
    override fun onSettingChanged(setting: String) {
        // Malformed JSON is ignored. A valid setting is saved under the currently selected
        // dictionary without calling the page back.
        viewModelScope.launch {
            runCatching { getJson().decodeFromString<ServiceSettingData>(setting) }.getOrNull()?.let {
                saveServiceSetting(it, shouldExecuteJs = false)
            }
        }
    }

    override fun onShouldShowGuideChanged(showGuide: Boolean) {
        // The argument is inverted before it is stored. This matches `setShouldShowGuide`, which
        // sends `!shouldShow` to the page's `setShouldHideGuide`. For example, true from the page
        // stores `shouldShowGuide` = false.
        setShouldShowGuide(!showGuide, shouldExecuteJs = false)
    }

    override fun onOfflineModeChanged(enabled: Boolean) {
        // No page call back, because the change came from the page.
        setOfflineModeEnabled(enabled, shouldExecuteJs = false)
    }

    override fun onServicesRecentUpdated(services: String) {
        val updatedServices = parseStringSet(services)
        setRecentServices(updatedServices)
    }

    /**
     * Each setter launches separately and bumps its own trigger, so both selected sets are re-read
     * from storage.
     */
    override fun onLanguagesUpdated(nativeLanguages: String, learnLanguages: String) {
        val nativeSet = parseStringSet(nativeLanguages)
        val learnSet = parseStringSet(learnLanguages)
        setSelectedNativeLanguages(nativeSet, shouldTriggerUpdate = true)
        setSelectedLearnLanguages(learnSet, shouldTriggerUpdate = true)
    }

    /**
     * 오프라인 모드 설정
     */
    fun setOfflineModeEnabled(enable: Boolean, shouldExecuteJs: Boolean = true) {
        viewModelScope.launch {
            // Playback is stopped before the mode is switched for the current dictionary.
            stopPronPlayer()
            setOfflineModeEnabledUseCase(serviceSettingData.value.dictId, enable)
            if (shouldExecuteJs) {
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setShouldTurnOnOffline($enable)"
                _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall))
            }
        }
    }

    /**
     * 가이드 표시 여부 설정
     */
    fun setShouldShowGuide(shouldShow: Boolean, shouldExecuteJs: Boolean = true) {
        viewModelScope.launch {
            setShouldShowGuideUseCase(shouldShow)
            // The UI state is updated directly here. There is no collector for this value;
            // `getShouldShowGuide` only reads it once.
            _uiState.update { it.copy(shouldShowGuide = shouldShow) }
            if (shouldExecuteJs) {
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setShouldHideGuide(${!shouldShow})"
                _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall))
            }
        }
    }

    /**
     * 서비스 설정 저장
     */
    fun saveServiceSetting(setting: ServiceSettingData, shouldExecuteJs: Boolean = true) {
        viewModelScope.launch {
            // The target is the currently selected dictionary, read at save time.
            saveServiceSettingUseCase(serviceSettingStateFlow.value.dictId, setting)
            if (shouldExecuteJs) {
                // The encoded JSON is placed directly into the call as an object literal. The
                // event is marked as a service-setting event.
                val settingJson = getJson().encodeToString(setting)
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setServiceSetting($settingJson)"
                _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall, isServiceSettingEvent = true))
            }
        }
    }

    fun stopPronPlayer() {
        pronPlayer.forceComplete()
    }

    /**
     * 최근 서비스 목록 설정
     */
    fun setRecentServices(services: Set<String>) {
        viewModelScope.launch {
            // Fire and forget: the use case's result is not inspected.
            setRecentServicesUseCase(services)
        }
    }

    /**
     * 선택된 학습 언어 설정
     */
    fun setSelectedLearnLanguages(
        languages: Set<String>, shouldTriggerUpdate: Boolean = false,
        shouldExecuteJs: Boolean = false
    ) {
        viewModelScope.launch {
            // The trigger is bumped only after the save call returns, so the re-read that follows
            // sees the new selection.
            setSelectedLearnLanguagesUseCase(languages)
            if (shouldTriggerUpdate) _updateLearnLangTrigger.update { it + 1 }
            if (shouldExecuteJs) {
                val jsonArray = stringSetToJson(languages)
                // The first argument `LEARN_TYPE` (1) tells the page which list the JSON array
                // belongs to.
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setSelectedLanguages(${LEARN_TYPE}, $jsonArray)"
                _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall))
            }
        }
    }

    /**
     * 선택된 모국어 설정
     */
    fun setSelectedNativeLanguages(
        languages: Set<String>,
        shouldTriggerUpdate: Boolean = false,
        shouldExecuteJs: Boolean = false
    ) {
        viewModelScope.launch {
            setSelectedNativeLanguagesUseCase(languages)
            if (shouldTriggerUpdate) _updateNativeLangTrigger.update { it + 1 }
            if (shouldExecuteJs) {
                val jsonArray = stringSetToJson(languages)
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setSelectedLanguages(${NATIVE_TYPE}, $jsonArray)"
                _events.emit(ViewModelEvent.ExecuteJsEvent(jsFunctionCall))
            }
        }
    }

    /**
     * 학습 언어 선택 (Background)
     */
    fun selectLearnLanguage(languageCode: String, onLimitError: (String) -> Unit) {
        // Runs on the injected dispatcher, so `onLimitError` is called from that coroutine. The
        // selection is toggled from the stored value, not from the flow.
        viewModelScope.launch(dispatcher) {
            val currentSet = getSelectedLearnLanguagesUseCase().getOrNull()?.first() ?: emptySet()
            val updatedSet = currentSet.toMutableSet().apply {
                // Removing the only selected language is refused: {en} with en tapped reports
                // `LEAST_ONE_ITEM_KEY` and saves nothing. Learn languages have no upper limit.
                if (contains(languageCode)) {
                    if (size <= 1) {
                        onLimitError(LEAST_ONE_ITEM_KEY)
                        return@launch
                    }
                    remove(languageCode)
                } else {
                    add(languageCode)
                }
            }
            // Saves, re-reads through the trigger, and tells the page, in that order within one
            // launched coroutine.
            setSelectedLearnLanguages(updatedSet, shouldTriggerUpdate = true, shouldExecuteJs = true)
        }
    }

    /**
     * 모국어 선택 (Background)
     */
    fun selectNativeLanguage(languageCode: String, onLimitError: (String) -> Unit) {
        // Same toggle as the learn selection, but the native set is kept between one and three
        // entries.
        viewModelScope.launch(dispatcher) {
            val currentSet = getSelectedNativeLanguagesUseCase().getOrNull()?.first() ?: emptySet()
            val updatedSet = currentSet.toMutableSet().apply {
                if (contains(languageCode)) {
                    if (size <= 1) {
                        onLimitError(LEAST_ONE_ITEM_KEY)
                        return@launch
                    }
                    remove(languageCode)
                } else {
                    // Adding a fourth language is refused: {ko, en, ja} with zh tapped reports
                    // `SELECT_THREE_ITEMS_KEY`.
                    if (size >= 3) {
                        onLimitError(SELECT_THREE_ITEMS_KEY)
                        return@launch
                    }
                    add(languageCode)
                }
            }
            setSelectedNativeLanguages(updatedSet, shouldTriggerUpdate = true, shouldExecuteJs = true)
        }
    }

    /**
     * Only four UI languages are used for lookups: default, English, Japanese and Chinese. Any
     * other UI language falls back to the default language's code. The result is the key for every
     * localized name lookup here.
     */
    fun resolveCurrentLanguage(): String {
        val currentLanguage = i18nStringManager.currentLanguageFlow.value.run {
            if (this == Language.DefaultLanguage || this == Language.English || this == Language.JapaneseLanguage || this == Language.ChineseLanguage) {
                this
            } else {
                Language.DefaultLanguage
            }
        }
        return currentLanguage.code
    }

    /**
     * Goes through the native codes in order and scans every recommended config for each one. A
     * learn language is added the first time it is met, so duplicates across native languages keep
     * the first entry. Native {ko} with configs (ko,en), (ko,ja) and (en,ko) gives keys en and ja.
     */
    private suspend fun getLearnLanguages(selectedNativeLanguages: Set<String>) = withContext(dispatcher) {
        val learnLanguages = mutableMapOf<String, String>()
        val currentLanguageCode = resolveCurrentLanguage()
        val recommendDictConfigs = allDictInfoRepository.getRecommendGallaNo().configs

        for (orgCode in selectedNativeLanguages) {
            for (recommended in recommendDictConfigs) {
                if (recommended.orgLang == orgCode && !learnLanguages.containsKey(recommended.learnLang)) {
                    // A missing name becomes an empty string rather than dropping the language.
                    val learnLangName = allDictInfoRepository.getLangInfo().languages[recommended.learnLang]
                        ?.name?.get(currentLanguageCode) ?: ""
                    learnLanguages[recommended.learnLang ?: ""] = learnLangName
                }
            }
        }
        learnLanguages
    }

    /**
     * Takes the union of recommended dictionary codes over every native × learn pair, and the set
     * removes duplicates. Native {ko} with learn {en, ja} merges the codes for (ko,en) and
     * (ko,ja).
     */
    private fun buildServiceItems(
        nativeLangs: Set<String>,
        learnLangs: Set<String>
    ): List<RecentService> {
        val currentLanguageCode = resolveCurrentLanguage()
        val serviceItems: MutableSet<String> = mutableSetOf()
        nativeLangs.forEach { orgLang ->
            learnLangs.forEach { learnLang ->
                serviceItems.addAll(allDictInfoRepository.getRecommendDictCodes(orgLang, learnLang))
            }
        }

        // Codes without a dictionary info entry are dropped. Missing type, title or link become
        // empty strings, and the key is "hbg." plus the code.
        return serviceItems.map { dictId ->
            val dictInfo = allDictInfoRepository.getDictInfoEntry(dictId)
            if (dictInfo == null) {
                null
            } else {
                val type = dictInfo.type ?: ""
                val title = dictInfo.name?.get(currentLanguageCode)?.title ?: ""
                val link = dictInfo.link ?: ""
                val ipKey = "hbg.$dictId"
                RecentService(dictId, type, title, link, ipKey)
            }
        }.filterNotNull()
    }

    /**
     * Each call only launches its own coroutine, so these loads run independently. Their order
     * decides when they start, not when they finish.
     */
    fun loadAll() {
        getShouldShowGuide()
        collectOfflineModeEnabled()
        collectServiceSetting()
        collectRecentServices()
        getNativeLanguages()
        getRelatedServices()
    }

    /**
     * Builds related services for the most recent service only. The offline state and recent list
     * are read once, not collected.
     */
    fun getRelatedServices() {
        viewModelScope.launch {
            val isOfflineEnabled = getOfflineModeEnabledUseCase(
                serviceSettingData.value.dictId
            ).getOrNull()?.first() ?: false

            val recentServiceCode =
                getRecentServicesUseCase().getOrNull()?.first()?.firstOrNull().orEmpty()
            val dictInfo = allDictInfoRepository.getDictInfoEntry(recentServiceCode)

            val currentLanguageCode = resolveCurrentLanguage()
            val relatedServices: MutableList<RelatedService> = mutableListOf()

            // Without an info entry, `relatedServices` in the UI state is left as it was.
            if (dictInfo != null) {
                val parentService = RelatedService.WithSubMenu(
                    code = recentServiceCode,
                    icon = dictInfo.type ?: "",
                    name = dictInfo.name?.get(currentLanguageCode)?.title ?: "",
                    link = dictInfo.link ?: "",
                    isNew = dictInfo.other?.let {
                        // An entry counts as new unless both `isNew` and `update` are "N". A
                        // missing `other` also counts as new. The same rule is used for every
                        // entry below.
                        if (it.isNew == "N" && it.update == "N") false
                        else true
                    } ?: true,
                    nclick = "hbg.$recentServiceCode",
                    subMenu = mutableListOf<SubMenu>()
                )

                val subMenus: MutableList<SubMenu> = mutableListOf()
                val subBilinguals: MutableList<SubBilingual> = mutableListOf()
                var normalServiceForWithSubDict: MutableList<RelatedService.Normal> = mutableListOf()
                var billingualdict: RelatedService.Bilingual? = null

                // Each submenu code of the recent service is sorted by its prefix. Branch order
                // matters, because a code matching "sub_" is never checked against the later
                // branches.
                allDictInfoRepository.getSubmenuGallaNo().submenuItems[recentServiceCode]?.forEach { subDictCode ->

                    if (subDictCode.startsWith("sub_") && !isOfflineEnabled) {
                        val subDictCodeList = subDictCode.split("_")
                        val dictId = if (subDictCodeList.size > 1) {
                            "${subDictCodeList[0]}_${subDictCodeList[1]}"
                        } else {
                            subDictCodeList.lastOrNull().orEmpty()
                        }
                        val subContentsInfo = allDictInfoRepository.getDictInfoEntry(dictId)
                        val title =
                            subContentsInfo?.name?.get(currentLanguageCode)?.title ?: ""
                        subMenus.add(
                            SubMenu(
                                dictId,
                                dictId,
                                title,
                                subContentsInfo?.link ?: "",
                                subContentsInfo?.other?.let {
                                    if (it.isNew == "N" && it.update == "N") false
                                    else true
                                } ?: true,
                                "hbg.${subDictCodeList.getOrNull(1).orEmpty()}"
                            )
                        )

                    } else if (subDictCode.startsWith("subbillingua_")) {
                        val subDictCodeList = subDictCode.split("_")
                        val dictId = if (subDictCodeList.size > 1) {
                            "${subDictCodeList[0]}_${subDictCodeList[1]}"
                        } else {
                            subDictCodeList.lastOrNull().orEmpty()
                        }
                        val subContentsInfo = allDictInfoRepository.getDictInfoEntry(dictId)
                        val title =
                            subContentsInfo?.name?.get(currentLanguageCode)?.title ?: ""
                        subBilinguals.add(
                            SubBilingual(
                                code = dictId,
                                icon = dictId,
                                name = title,
                                link = subContentsInfo?.link ?: "",
                                isNew = subContentsInfo?.other?.let {
                                    if (it.isNew == "N" && it.update == "N") false
                                    else true
                                } ?: true,
                                nclick = "hbg.${subDictCodeList.getOrNull(1).orEmpty()}"

                            )
                        )

                    } else if (subDictCode == "billingualdict") {
                        allDictInfoRepository.getDictInfoEntry(subDictCode)
                            ?.let { billingualdictInfo ->
                                billingualdict = RelatedService.Bilingual(
                                    code = subDictCode,
                                    icon = subDictCode,
                                    name = billingualdictInfo.name?.get(currentLanguageCode)?.title
                                        ?: "",
                                    link = billingualdictInfo.link ?: "",
                                    isNew = billingualdictInfo.other?.let {
                                        if (it.isNew == "N" && it.update == "N") false
                                        else true
                                    } ?: true,
                                    nclick = "hbg.billingualdict",
                                    subBilinguals = emptyList()
                                )
                            }
                    } else if (!isOfflineEnabled) {
                        allDictInfoRepository.getDictInfoEntry(subDictCode)
                            ?.let { serviceInfo ->

                                normalServiceForWithSubDict.add(
                                    RelatedService.Normal(
                                        code = subDictCode,
                                        icon = serviceInfo.type ?: "",
                                        name = serviceInfo.name?.get(currentLanguageCode)?.title
                                            ?: "",
                                        link = serviceInfo.link ?: "",
                                        isNew = serviceInfo.other?.let {
                                            if (it.isNew == "N" && it.update == "N") false
                                            else true
                                        } ?: true,
                                        nclick = "hbg.${subDictCode}"
                                    )
                                )
                            }
                    }
                }

                // The final order is: the parent with its sub-menus, then the normal services,
                // then the bilingual entry with its sub-entries. The result replaces the UI list.
                relatedServices.add(parentService.copy( subMenu = subMenus))
                relatedServices.addAll(normalServiceForWithSubDict)
                billingualdict?.let {
                    relatedServices.add(it.copy( subBilinguals = subBilinguals))
                }
                _uiState.update { it.copy(relatedServices = relatedServices) }
            }
        }
    }

    companion object {
        /**
         * Used both as the `type` received in `onLanguageSelected` and as the first argument of
         * the page's `setSelectedLanguages`.
         */
        const val NATIVE_TYPE = 0
        const val LEARN_TYPE = 1

        /**
         * Message keys passed to `onLimitError` when a selection change is refused.
         */
        const val LEAST_ONE_ITEM_KEY = "ham_least_one_item"
        const val SELECT_THREE_ITEMS_KEY = "ham_select_three_items"

        const val SERVICE_LIST_LIMIT = 20

        const val DEFAULT_LIST_LIMIT = 10
        /**
         * Upper bound applied in `addRecentService`.
         */
        const val MAX_RECENT_SERVICES = 30
    }
}
