/*
 * Saves whether a dictionary's top notice is closed and copies that flag into the UI state. It can
 * also push the flag to the web page through a JavaScript call.
 */
package com.nhn.android.naverdic.feature.home

import kotlinx.coroutines.flow.update
import logging.AppLog
import webcommand.WebCommand

internal suspend fun HomeViewModel.updateShouldCloseTopNotice(
    dictId: String?,
    shouldClose: Boolean,
    shouldExecuteJs: Boolean,
) {
    // Without a dictId here or in the current gallaNo, nothing is saved or updated.
    val dictId = dictId ?: uiStateFlow.value.gallaNo?.dictId ?: return
    setShouldCloseTopNoticeUseCase.setShouldCloseTopNotice(
        dictId = dictId,
        shouldClose = shouldClose,
    ).onFailure { t -> AppLog.e(t, "setShouldCloseTopNotice failed (dictId=$dictId)") }
    // The UI state changes even if the save above failed.
    uiStateMutable.update { current -> current.copy(isNoticeClosed = shouldClose) }

    if (shouldExecuteJs) {
        val jsFunctionCall = "javascript:naverDictAppCommonWebApi.setShouldCloseNotice($shouldClose)"
        webCommands.emit(WebCommand.WebCommandEvent(jsFunctionCall))
    }
}
