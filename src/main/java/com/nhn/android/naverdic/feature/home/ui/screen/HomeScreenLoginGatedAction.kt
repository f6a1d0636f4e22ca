/*
 * A no-argument callback that checks LoginManager.loggedInFlow before opening the wordbook URL
 * taken from uiState's gallaNo. When the user is not logged in, it calls onLoginRequired and
 * returns. The wordbook URL can only be opened after the login check passes.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.runtime.State
import com.nhn.android.naverdic.core.common.login.LoginManager
import app.home.HomeUiState
import app.web.UrlOpener
import app.web.WebNavigator

internal class HomeScreenLoginGatedAction(
    private val onLoginRequired: () -> Unit,
    private val uiState: State<HomeUiState>,
    private val webNavigator: WebNavigator?
) : () -> Unit {

    fun onLoginGatedClick() {
        if (!LoginManager.loggedInFlow.value) {
            onLoginRequired()
            return
        }
        // Opens the wordbook only when both gallaNo and webNavigator are non-null.
        uiState.value.gallaNo
            ?.let { config -> webNavigator?.let { UrlOpener.openUrl(it, config.wordbookUrls.goWordBookUrl) } }
    }

    override fun invoke() {
        onLoginGatedClick()
    }
}
