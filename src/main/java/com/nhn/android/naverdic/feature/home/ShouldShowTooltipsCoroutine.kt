/*
 * Decides whether the home screen shows the thesaurus tooltip for a GallaNo. Without a main-page
 * header that allows tooltips, it turns the flag off once; otherwise it collects the use case's
 * flow and copies each value into the UI state.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import logging.AppLog
import app.home.component.PageStructure

internal suspend fun HomeViewModel.shouldShowTooltipsCoroutine(gallaNo: GallaNo) {
    val viewModel = this

    // Only the header of the first main page is consulted.
    val headerComponent = gallaNo.pages
        .filterIsInstance<PageStructure.MainPageStructure>()
        .firstOrNull()
        ?.headerValue

    // Only a missing header or an explicit false disables the tooltip.
    if (headerComponent == null || headerComponent.shouldShowHeaderTooltip == false) {
        viewModel.uiStateMutable.update {
            it.copy(
                shouldShowThesaurusTooltip = false,
            )
        }
        return
    }

    // A failed lookup or a flow error is only logged, and the function returns with the last state
    // kept.
    shouldShowThesaurusTooltipUseCase.getShouldShowThesaurusTooltip(gallaNo.id).onFailure { e ->
        AppLog.logger.error(e, "getShouldShowThesaurusTooltip failed (dictId=${gallaNo.id})")
    }.getOrNull()?.catch { e ->
        AppLog.logger.error(e, "shouldShowThesaurusTooltip flow error (dictId=${gallaNo.id})")
    }?.collect { shouldShow ->
        viewModel.uiStateMutable.update {
            it.copy(shouldShowThesaurusTooltip = shouldShow)
        }
    }
}
