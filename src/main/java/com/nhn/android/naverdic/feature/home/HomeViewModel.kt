package com.nhn.android.naverdic.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowOfflineTooltipUseCase
import com.nhn.android.naverdic.core.domain.usecase.home.SetShouldShowThesaurusTooltipUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLog
import webcommand.WebCommand

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val gallaNoManager: GallaNoManager,
    private val setShouldShowOfflineTooltipUseCase: SetShouldShowOfflineTooltipUseCase,
    private val setShouldShowThesaurusTooltipUseCase: SetShouldShowThesaurusTooltipUseCase,
) : ViewModel() {
    /**
     * Stores the offline-tooltip flag. A null dictId falls back to the current config's default
     * dictionary, read once when the coroutine starts.
     */
    fun setShouldShowOfflineTooltip(
        dictId: String?,
        shouldShow: Boolean,
        shouldExecuteJs: Boolean
    ) {
        viewModelScope.launch {
            // 1. DictId가 null이면 ConfigManager의 StateFlow 현재 값에서 불러옴
            val dId = dictId ?: gallaNoManager.configFlow
                .value
                .defaultDictId()

            // 2. UseCase를 통해 사전에 저장
            val result = setShouldShowOfflineTooltipUseCase(
                dictId = dId,
                shouldShow = shouldShow
            )

            // A failed save is only logged, so the JS below still runs and the page may show a
            // state that was not stored.
            result.onFailure { error ->
                AppLog.logger.error(
                    error,
                    "setShouldShowOfflineTooltip failed (dictId=$dId)"
                )
            }

            // 3. JS 실행 플래그가 있는 경우 WebView에 JS를 실행해서 툴팁 숨김 상태를 반영함.
            if (shouldExecuteJs) {
                // The web API takes a hide flag, so the value is inverted: shouldShow = false
                // sends setShouldHideOfflineTooltip(true).
                val jsFunctionCall =
                    "javascript:naverDictAppCommonWebApi.setShouldHideOfflineTooltip(${!shouldShow})"
                webCommands.emit(WebCommand.WebCommandEvent(jsFunctionCall))
            }
        }
    }

    /**
     * Same sequence as setShouldShowOfflineTooltip, for the thesaurus tooltip.
     */
    fun setShouldShowThesaurusTooltip(
        dictId: String?,
        shouldShow: Boolean,
        shouldExecuteJs: Boolean
    ) {
        viewModelScope.launch {
            // 1. DictId가 null이면 ConfigManager의 StateFlow 현재 값에서 불러옴
            val dId = dictId ?: gallaNoManager.configFlow
                .value
                .defaultDictId()

            // 2. UseCase를 통해 사전에 저장
            val result = setShouldShowThesaurusTooltipUseCase(
                dictId = dId,
                shouldShow = shouldShow
            )

            result.onFailure { error ->
                AppLog.logger.error(
                    error,
                    "setShouldShowThesaurusTooltip failed (dictId=$dId)"
                )
            }
            if(shouldExecuteJs) {
                // Inverted the same way: shouldShow = true sends
                // setShouldHideThesaurusTooltip(false).
                val jsFunctionCall =
                    "javascript:naverDictAppCommonWebApi.setShouldHideThesaurusTooltip(${!shouldShow})"
                webCommands.emit(WebCommand.WebCommandEvent(jsFunctionCall))
            }
        }

    }
}
