/*
 * Feeds the latest recent word for the dictionary into torroLioLatest while offline is enabled for
 * it; the use case is asked with allDictsLogic set to true.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

// 오프라인 사전이 켜져 있으면 최신 최근검색어를 수집하고, 아니면 UI state의 최근검색어를 비웁니다.
internal class TorroLioCollectionJob(
    private val gallaNo: GallaNo,
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        if (!gallaNo.isOfflineEnabled) {
            viewModel.uiStateMutable.update { it.copy(torroLioLatest = null) }
            return
        }
        // A newer word cancels any unfinished update for an older one.
        viewModel.getLatestRecentWordsUseCase(allDictsLogic = true, gallaNo.dictId).map { flow ->
            flow.collectLatest(TorroLioCollector(viewModel)::invoke)
        }
    }
}
