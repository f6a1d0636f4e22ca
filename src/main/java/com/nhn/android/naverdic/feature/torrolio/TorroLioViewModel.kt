package com.nhn.android.naverdic.feature.torrolio

import app.jsbridge.JsExecution
import app.torrolio.ui.TorroLioUiState
import com.nhn.android.naverdic.core.common.login.LoginStatus
import com.nhn.android.naverdic.core.common.util.getJson
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetOfflineModeEnabledUseCase
import gallano.config.GallaNo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import recent.TorroLio
import recent.TorroLioConfig

class TorroLioViewModel(
    private val scope: CoroutineScope,
    private val getLoginStatusUseCase: GetLoginStatusUseCase,
    private val getGallaNoUseCase: GetGallaNoUseCase,
    private val getOfflineModeEnabledUseCase: GetOfflineModeEnabledUseCase,
    private val torroLioRepository: TorroLioRepository,
) {
    private val mutableUiState = MutableStateFlow(TorroLioUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * With no replay or buffer, calls emitted while nothing collects jsEvents are dropped, not
     * queued.
     */
    private val _jsEvents = MutableSharedFlow<JsExecution>()
    val jsEvents = _jsEvents.asSharedFlow()

    private val _recentWords = MutableStateFlow<List<TorroLio>>(emptyList())
    val recentWords = _recentWords.asStateFlow()

    /**
     * Holds the latest config so a change of offline mode can resend it to the web page without
     * reading the repository again.
     */
    private val torroLioConfig = MutableStateFlow(TorroLioConfig())

    init {
        scope.launch {
            // A failed login status is dropped, so it never changes isLoggedIn. Repeated equal
            // states do not trigger another refresh.
            getLoginStatusUseCase.get().mapNotNull { status ->
                when (status) {
                    is LoginStatus.LoginStatusLoggedIn -> true
                    LoginStatus.LoginStatusNone -> false
                    is LoginStatus.LoginStatusFailed -> null
                }
            }.distinctUntilChanged().collectLatest { isLoggedIn ->
                refreshRecentWords()
                mutableUiState.update { it.copy(isLoggedIn = isLoggedIn) }
            }
        }
        scope.launch {
            // This refreshes on every logged-in emission, including repeats that the collector
            // above filters out.
            getLoginStatusUseCase.get().collectLatest { status ->
                if (status is LoginStatus.LoginStatusLoggedIn) {
                    refreshRecentWords()
                }
            }
        }
        scope.launch {
            getGallaNoUseCase.getGallaNoFlow().collectLatest { gallaNo ->
                collectWordData(gallaNo.dictId)
                collectOfflineModeEnabled(gallaNo)
            }
        }
        collectTorroLioConfig()
    }

    private fun refreshRecentWords() {
        scope.launch {
            torroLioRepository.refreshRecentWords()
        }
    }

    private fun collectWordData(dictId: String) {
        scope.launch {
            torroLioRepository.getRecentWords(dictId).collectLatest { recentWords ->
                _recentWords.value = recentWords
            }
        }
    }

    private fun collectTorroLioConfig() {
        scope.launch {
            torroLioRepository.getTorroLioConfig().collectLatest { config ->
                torroLioConfig.value = config
                // Null flags resolve differently. The recent and sort tooltips show when their
                // flag is null, but the wordbook tooltip and auto-save banner show only when their
                // flag is explicitly false. Every visibility flag is off unless it is true.
                mutableUiState.update {
                    it.copy(
                        isAutoSaveEnabled = config.isAutoSaveEnabled == true,
                        showRecentTooltip = config.isRecentTooltipDisabled != true,
                        showWordbookTooltip = config.isWordbookTooltipDisabled == false,
                        showAutoSaveBanner = config.isAutoSaveBannerDisabled == false,
                        isDateVisible = config.isDateVisible == true,
                        showSortTooltip = config.isSortTooltipDisabled != true,
                        isExampleVisible = config.isExampleVisible == true,
                        isMeaningVisible = config.isMeaningVisible == true,
                        isWordbookButtonVisible = config.isWordbookButtonVisible == true,
                        isPronunciationVisible = config.isPronunciationVisible == true,
                        shouldShowRedPoint = config.isRedPointVisible == true,
                    )
                }
            }
        }
    }

    private fun collectOfflineModeEnabled(gallaNo: GallaNo) {
        scope.launch {
            // Without an offline dictionary, the web page is still told that offline mode is off
            // for this dictId.
            if (!gallaNo.isVeltaTorAvailable) {
                mutableUiState.update { it.copy(isOfflineModeEnabled = false) }
                applyOfflineMode(false, gallaNo.dictId)
                return@launch
            }
            // a failed lookup leaves the offline state untouched
            getOfflineModeEnabledUseCase.getOfflineModeEnabledFlow(gallaNo.dictId).getOrNull()
                ?.collectLatest { isOfflineModeEnabled ->
                    mutableUiState.update { it.copy(isOfflineModeEnabled = isOfflineModeEnabled) }
                    applyOfflineMode(isOfflineModeEnabled, gallaNo.dictId)
                }
        }
    }

    private fun applyOfflineMode(isOfflineEnabled: Boolean, dictId: String) {
        scope.launch {
            val jsFunctionCall =
                "javascript:naverDictAppCommonWebApi.setOfflineMode($isOfflineEnabled, \"$dictId\")"
            _jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
        }
        // 오프라인 모드 사용 시 recent word 정보를 web으로 다시 전송
        sendSetTorroLioConfigEvent(torroLioConfig.value)
    }

    private fun sendSetTorroLioConfigEvent(config: TorroLioConfig) {
        scope.launch {
            // The config is encoded as a JSON object and inlined as the single argument of the
            // JavaScript call.
            val configJson = getJson().encodeToString(config)
            val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setTorroLioConfig($configJson)"
            _jsEvents.emit(JsExecution.JsExecutor(jsFunctionCall))
        }
    }
}
