/*
 * Hides the pronunciation player and resets the search UI each time the fragment becomes
 * invisible; the effect reruns on every visibility change and does nothing while the fragment is
 * visible.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel

@Composable
fun HomeScreenVisibilityEffect(
    isFragmentVisible: Boolean,
    pronPlayerViewModel: PronPlayerViewModel,
    resetSearchUi: () -> Unit,
) {
    LaunchedEffect(isFragmentVisible) {
        if (!isFragmentVisible) {
            pronPlayerViewModel.setPlayerVisible(visible = false)
            resetSearchUi()
        }
    }
}
