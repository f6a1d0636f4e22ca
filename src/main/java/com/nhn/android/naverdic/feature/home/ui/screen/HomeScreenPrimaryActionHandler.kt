package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State
import com.nhn.android.naverdic.feature.home.HomeViewModel
import app.home.HomeUiState
import app.web.UrlOpener
import app.web.WebNavigator

internal class HomeScreenPrimaryActionHandler(
    private val viewModel: HomeViewModel,
    private val uiState: State<HomeUiState>,
    private val webNavigator: WebNavigator?
) : () -> Unit {

    fun onPrimaryAction() {
        // Order matters. If offline mode is already on, switch it off. Otherwise open offline if a
        // dictionary is available. Only then fall back to the download center.
        if (uiState.value.isOfflineModeEnable) {
            viewModel.setOfflineEnabled(false)
        } else if (viewModel.isVeltaTorAvailable()) {
            viewModel.setOfflineEnabled(true)
        } else {
            uiState.value.gallaNo
                ?.let { config -> webNavigator?.let { UrlOpener.openUrl(it, config.downloadCenterUrl) } }
        }
    }

    override fun invoke() {
        onPrimaryAction()
    }
}
