/*
 * Drives the search box's autocomplete suggestions and the per-dictionary search config for a
 * web-view search screen. Typed text enters through onSearchValueChanged into a shared flow. That
 * flow is deduplicated, mirrored into queryStateFlow, debounced and passed to getAutoComplete,
 * whose results land in suggestionStateFlow. Each change of the selected dictionary restarts three
 * per-dictionary collectors (search config, service setting, offline mode), whose latest values
 * are cached in mutable fields that getAutoComplete reads. Config changes from the web page are
 * saved without calling back into JavaScript, while setEnableAutoComplete saves and also emits a
 * JavaScript call on uiEventsFlow.
 */
package com.nhn.android.naverdic.feature.search

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.autocomplete.SearchItemMapper
import app.dictionary.selection.DictionarySelector
import app.jsexec.JsExecutable
import app.suggestion.SuggestionState
import com.nhn.android.naverdic.core.common.util.ext.currentLocale
import com.nhn.android.naverdic.core.common.util.getJson
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import com.nhn.android.naverdic.core.domain.usecase.search.GetAutoCompleteUseCase
import com.nhn.android.naverdic.core.domain.usecase.search.GetDictionaryConfigUseCase
import com.nhn.android.naverdic.core.domain.usecase.search.SetSearchConfigUseCase
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import com.nhn.android.naverdic.feature.veltator.VeltaTorManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import dictionary2.SearchConfig
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import service.settings.ServiceSettingData
import webview.modules.SearchModule

@HiltViewModel
class SearchViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gallaNoManager: DictionarySelector,
    private val veltaTorManager: VeltaTorManager,
    private val getAutoCompleteUseCase: GetAutoCompleteUseCase,
    private val getOfflineModeEnabledUseCase: GetOfflineModeEnabledUseCase,
    private val getSearchConfigUseCase: GetDictionaryConfigUseCase,
    private val setSearchConfigUseCase: SetSearchConfigUseCase,
    private val getServiceSettingUseCase: GetServiceSettingUseCase,
) : ViewModel(), SearchModule.SearchListener {

    /**
     * Handles to the running per-dictionary collectors. Each is cancelled before a new one starts,
     * so only the collector for the latest dictionary writes its cached field.
     */
    private var searchConfigJob: Job? = null
    private var offlineModeJob: Job? = null
    private var serviceSettingJob: Job? = null
    /**
     * Dictionary id of the current selection. While it is blank, the debounced query triggers no
     * lookup.
     */
    private var currentDictId: String = ""
    private var offlineModeEnabled: Boolean = false
    private var serviceSetting = ServiceSettingData()

    /**
     * Latest config from the repository, or null before the first fetch. While it is null,
     * setEnableAutoComplete does nothing and onSearchConfigChange falls back to
     * SearchConfig.DEFAULT.
     */
    private val _searchConfig = MutableStateFlow<SearchConfig?>(null)

    /**
     * Created with no replay and no extra buffer, so emit suspends until the init collector takes
     * the value.
     */
    private val _queryEvents = MutableSharedFlow<String>()
    internal val queryEventsFlow: SharedFlow<String> = _queryEvents.asSharedFlow()

    private val _queryState = MutableStateFlow("")
    internal val queryStateFlow: StateFlow<String> = _queryState.asStateFlow()

    private val _suggestionState = MutableStateFlow(SuggestionState())
    internal val suggestionStateFlow: StateFlow<SuggestionState> = _suggestionState.asStateFlow()

    private val _uiEvents = MutableSharedFlow<JsExecutable>()
    internal val uiEventsFlow: SharedFlow<JsExecutable> = _uiEvents.asSharedFlow()

    /**
     * Built once on first use from VeltaTorManager.AVAILABLE_DICT_IDS and reused by every
     * findDictIdByPrefix call.
     */
    private val dictIds: JSONArray by lazy {
        JSONArray().apply {
            VeltaTorManager.AVAILABLE_DICT_IDS.forEach { put(it) }
        }
    }

    init {
        viewModelScope.launch {
            // distinctUntilChanged drops a repeat of the same text, so re-sending an unchanged
            // query neither touches state nor fires a lookup. collectLatest cancels a lookup still
            // running when a newer debounced query arrives.
            _queryEvents
                .distinctUntilChanged()
                .onEach { query ->
                    _queryState.value = query
                    // This clearing runs before the debounce, so a blank box empties the list at
                    // once instead of after the quiet period.
                    if (query.isBlank()) {
                        _suggestionState.update { it.copy(items = emptyList()) }
                    }
                }
                .debounce(debounceMillis)
                .collectLatest { debouncedValue ->
                    if (debouncedValue.isNotBlank() && currentDictId.isNotBlank() && _suggestionState.value.enabled) {
                        // The lookup switches on the dictionary's short code ("enen"), not its id.
                        getAutoComplete(gallaNoManager.selectedDictionary.value.appId, debouncedValue)
                    }
                }
        }

        viewModelScope.launch {
            // collectLatest restarts this block for each new selection. The three collectors run
            // in their own jobs, so the block returns quickly.
            gallaNoManager.selectedDictionary.collectLatest { gallaNo ->
                currentDictId = gallaNo.dictId
                getSearchConfig(currentDictId)
                collectServiceSetting(currentDictId)
                // For dictionaries without offline support, the collector is stopped and the flag
                // forced off, so getAutoComplete builds online sources.
                if (gallaNo.isOfflineSupported) {
                    collectOfflineModeEnabled(currentDictId)
                } else {
                    offlineModeJob?.cancel()
                    offlineModeEnabled = false
                }
            }
        }
    }

    /**
     * Called from the web page. Only isAutoCompleteEnabled is taken from the payload, and a null
     * value there keeps the current setting. Unparsable JSON is ignored. The merged config is
     * saved for the given dictId with no JavaScript echo to the page.
     */
    override fun onSearchConfigChange(dictId: String, config: String) {
        viewModelScope.launch {
            val cfg = try {
                getJson().decodeFromString<SearchConfig>(config)
            } catch (e: Exception) {
                null
            } ?: return@launch
            val current = _searchConfig.value ?: SearchConfig.DEFAULT
            val updated = current.copy(
                isAutoCompleteEnabled = cfg.isAutoCompleteEnabled ?: current.isAutoCompleteEnabled
            )
            setSearchConfig(dictId = dictId, config = updated, shouldExecuteJs = false)
        }
    }

    /**
     * Unlike onSearchConfigChange, the whole parsed config replaces the stored one, and it is
     * saved under the currently selected dictionary.
     */
    override fun onGetSearchConfig(config: String) {
        viewModelScope.launch {
            val cfg = try {
                getJson().decodeFromString<SearchConfig>(config)
            } catch (e: Exception) {
                null
            }
            if (cfg != null) {
                setSearchConfig(config = cfg, shouldExecuteJs = false)
            }
        }
    }

    internal fun findDictIdByPrefix(prefix: String): String? {
        // Returns the first key whose dictionary part (after the last "_", as in
        // "wiktionary_enendict") starts with the prefix, in the order the JSON keys iterate.
        // Returns null when no key matches.
        val dbVersions = JSONObject(veltaTorManager.buildDbVersionJson(dictIds))
        val keys = dbVersions.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // A key without "_" is compared whole, because substringAfterLast then returns the
            // full string. An empty prefix matches the first key.
            if (key.substringAfterLast('_').startsWith(prefix)) return key
        }
        return null
    }

    /**
     * Keeps offlineModeEnabled in step with the use case's flow for dictId. A failed result resets
     * the flag to false and starts no collection.
     */
    internal fun collectOfflineModeEnabled(dictId: String) {
        offlineModeJob?.cancel()
        offlineModeJob = viewModelScope.launch {
            val flow = getOfflineModeEnabledUseCase(dictId = dictId).getOrNull()
            if (flow == null) {
                offlineModeEnabled = false
            } else {
                flow.collectLatest { enabled ->
                    offlineModeEnabled = enabled
                }
            }
        }
    }

    /**
     * Keeps serviceSetting in step with the flow for dictId. A failed result resets it to a
     * default ServiceSettingData.
     */
    internal fun collectServiceSetting(dictId: String) {
        serviceSettingJob?.cancel()
        serviceSettingJob = viewModelScope.launch {
            val flow = getServiceSettingUseCase.getServiceSetting(dictId = dictId).getOrNull()
            if (flow == null) {
                serviceSetting = ServiceSettingData()
            } else {
                flow.collectLatest { setting ->
                    serviceSetting = setting
                }
            }
        }
    }

    /**
     * Builds a source string for each dictionary code and queries the use case. The offline flag
     * and service setting are the cached values at call time.
     */
    internal suspend fun getAutoComplete(dictId: String, query: String) {
        val locale = context.currentLocale()
        val result = when (dictId) {
            "enen" -> {
                // Offline lookups use the installed dictionary id; online ones append the CP or a language type.
                val source = if (offlineModeEnabled) {
                    // Offline lookups use the first installed pack of "enen" (e.g.
                    // "wiktionary_enendict"), and fall back to the bare id if none matches.
                    findDictIdByPrefix(dictId) ?: dictId
                } else {
                    // Example: with no non-blank mainCP, a device language other than
                    // Language.DefaultLanguage.code gives source "enen1", and the default language
                    // gives "enen3". A mainCP of "x" gives "enenx".
                    val langType = if (locale.language != Language.DefaultLanguage.code) 1 else 3
                    "$dictId${serviceSetting.mainCP?.takeIf { it.isNotBlank() } ?: langType}"
                }
                getAutoCompleteUseCase(
                    isOffline = offlineModeEnabled,
                    source = source,
                    nKataHira = null,
                    query = query,
                )
            }

            "enru", "enzh" -> {
                // Online lookups always append 1, as in "enru1". Offline lookups use the bare
                // code.
                val langType = 1
                val source = if (offlineModeEnabled) dictId else "$dictId$langType"
                getAutoCompleteUseCase(
                    isOffline = offlineModeEnabled,
                    source = source,
                    nKataHira = null,
                    query = query,
                )
            }

            "jako", "koja" -> {
                // Only these two codes pass nKataHira = 0. Every other branch passes null.
                getAutoCompleteUseCase(
                    isOffline = offlineModeEnabled,
                    source = dictId,
                    nKataHira = 0,
                    query = query,
                )
            }

            else -> {
                getAutoCompleteUseCase(
                    isOffline = offlineModeEnabled,
                    source = dictId,
                    nKataHira = null,
                    query = query,
                )
            }
        }
        // A failed lookup becomes an empty list rather than an error.
        val list = SearchItemMapper.toItems(result.getOrElse { emptyList() }, true)
        // The query may have been cleared while the lookup ran. Without this check, stale
        // suggestions would reappear after a blank query had emptied the list.
        if (_queryState.value.isBlank()) return
        _suggestionState.update { it.copy(items = list) }
    }

    /**
     * Mirrors isAutoCompleteEnabled into the suggestion state, with a null flag counting as
     * disabled. A failed fetch leaves the previous config and enabled flag in place.
     */
    internal fun getSearchConfig(dictId: String) {
        searchConfigJob?.cancel()
        searchConfigJob = viewModelScope.launch {
            getSearchConfigUseCase.fetchDictionary(dictId = dictId)
                .getOrNull()
                ?.collectLatest { config ->
                    _searchConfig.value = config
                    val enabled = config.isAutoCompleteEnabled == true
                    _suggestionState.update { it.copy(enabled = enabled) }

                    if (!enabled) {
                        _suggestionState.update { it.copy(items = emptyList()) }
                        return@collectLatest
                    }

                    // Re-runs the lookup for text already typed, so enabling autocomplete or
                    // switching dictionaries refreshes suggestions without waiting for the next
                    // keystroke.
                    val query = queryStateFlow.value
                    if (query.isNotBlank() && dictId.isNotBlank()) {
                        getAutoComplete(gallaNoManager.selectedDictionary.value.appId, query)
                    }
                }
        }
    }

    /**
     * Launching here lets non-suspending callers feed the flow, since the emit may suspend until
     * the init collector takes the value.
     */
    internal fun onSearchValueChanged(value: String) {
        viewModelScope.launch { _queryEvents.emit(value) }
    }

    /**
     * Does nothing until a config has been loaded.
     */
    fun setEnableAutoComplete(isEnable: Boolean) {
        viewModelScope.launch {
            val current = _searchConfig.value ?: return@launch
            val updated = current.copy(isAutoCompleteEnabled = isEnable)
            setSearchConfig(config = updated)
        }
    }

    /**
     * Saves config for dictId, or for the selected dictionary when dictId is null. By default it
     * also pushes the JSON-encoded config to the page as a javascript: URL.
     */
    internal fun setSearchConfig(
        dictId: String? = null,
        config: SearchConfig,
        shouldExecuteJs: Boolean = true,
    ) {
        viewModelScope.launch {
            val dId = dictId ?: gallaNoManager.selectedDictionary.value.dictId
            setSearchConfigUseCase(dictId = dId, config = config)

            if (shouldExecuteJs) {
                val configJson = getJson().encodeToString(config)
                val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setSearchConfig($configJson)"
                // The flow has no replay, so the call reaches only collectors active at that
                // moment.
                _uiEvents.emit(JsExecutable.JsExecutor(jsFunctionCall))
            }
        }
    }

    companion object {
        /**
         * Quiet period in milliseconds that the typed text must hold before a lookup runs.
         */
        private const val debounceMillis = 200L
    }
}
