package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

internal fun toolbarHeightEffect(
    collapsedHeaderHeight: Float,
    expandedHeaderHeight: Float,
    shouldExpandSearchArea: MutableState<Boolean>,
    toolbarHeight: MutableFloatState,
) {
    // While the search area is expanded, the collapsed height is applied. Otherwise the expanded
    // height is used.
    toolbarHeight.floatValue =
        if (shouldExpandSearchArea.value) {
            collapsedHeaderHeight
        } else {
            expandedHeaderHeight
        }
}
