package com.nhn.android.naverdic.feature.home

import kotlinx.coroutines.flow.update
import recent.TorroLio

/**
 * Helper for recent word flow collection: 최신 최근검색어를 UI state에 반영합니다.
 */
internal class TorroLioCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(torroLio: TorroLio?) {
        // A null recent word is stored as is, clearing torroLioLatest.
        viewModel.uiStateMutable.update { it.copy(torroLioLatest = torroLio) }
    }
}
