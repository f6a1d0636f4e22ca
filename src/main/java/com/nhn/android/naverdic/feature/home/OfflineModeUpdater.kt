/*
 * Saves the offline-mode setting for a dictionary. When asked, it also tells all web views through
 * a JavaScript call, after stopping any pronunciation playback.
 */
package com.nhn.android.naverdic.feature.home

import logging.AppLog
import webcommand.WebCommand

internal suspend fun HomeViewModel.updateOfflineMode(
    dictId: String?,
    enable: Boolean,
    shouldExecuteJs: Boolean,
) {
    // Falls back to the current gallaNo's dictId, and returns before playback is stopped if
    // neither is available.
    val dictId = dictId ?: uiStateFlow.value.gallaNo?.dictId ?: return
    stopPronPlaybackFor()
    // A failed save is only logged, and the JavaScript call is still emitted.
    setOfflineModeEnabledUseCase.setOfflineModeEnabled(
        dictId = dictId,
        isEnabled = enable,
    ).onFailure { t ->
        AppLog.e(t, "setOfflineModeEnabled failed (dictId=$dictId, enable=$enable)")
    }

    if (shouldExecuteJs) {
        val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setShouldTurnOnOffline($enable)"
        webCommands.emit(WebCommand.WebCommandEvent(jsFunctionCall, isAll = true))
    }
}
