package com.nhn.android.naverdic.feature.home

import kotlinx.coroutines.flow.update

/**
 * Helper for `isTolerance` flow: isTolerance 변경을 UI state에 반영합니다.
 */
internal class BooleanStateCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(value: Boolean) {
        // Every emission overwrites isTolerance, including repeats of the same value.
        viewModel.uiStateMutable.update { it.copy(isTolerance = value) }
    }
}
