/*
 * Shows the favorites tab by collecting three view-model flows with lifecycle awareness and
 * choosing one of three views: a login prompt, an empty view or the favorite word list. Word
 * clicks open a page in the web navigator and close the drawer, while action clicks and tutorial
 * completion go back to the view model.
 */
package favoritetab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.jsbridge.TorroLioMessageEvent
import app.web.WebNavigator
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import com.nhn.android.naverdic.feature.torrolio.ui.component.FavoriteWordList
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioEmpty
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioLoginRequired
import torrolio.TorroLioMode
import recent.TorroLio

/**
 * '즐겨찾기' 탭 화면 영역 처리.
 */
@Composable
internal fun FavoriteTabContent(
    modifier: Modifier = Modifier,
    viewModel: TorroLioViewModel = viewModel(),
    webNavigator: WebNavigator? = null,
    onShowAutoSave: (Boolean) -> Unit,
    onCloseDrawer: () -> Unit,
    onLoginClick: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val optionState by viewModel.currentDictFlow.collectAsStateWithLifecycle()
    val words by viewModel.favoriteWords.collectAsStateWithLifecycle()

    fun onWordClick(word: TorroLio) {
        // substringAfter returns the whole string when "#/" is missing, so "a#/entry/7" yields
        // "entry/7" but "entry/7" stays as is; either is appended to dictionaryBase.
        val s = word.callbackUrl.substringAfter("#/")
        // With a null webNavigator nothing loads, yet the drawer still closes.
        webNavigator?.loadUrl(optionState.dictionaryBase + s, false)
        onCloseDrawer()
    }

    fun onWordAction(
        word: TorroLio,
        mode: TorroLioMode,
    ) {
        // The mode argument is ignored, so every action click makes the same call for the word's
        // id.
        viewModel.changeFavoriteStatus(word.id)
    }

    fun showTutorialOver() {
        // This flag feeds isTorroLioUsedValue, which the list receives as showTutorial.
        viewModel.setIsTorroLioUsed(true)
        // The event is sent after the used flag is set, in that order, on every call.
        viewModel.sendMessageEvent(TorroLioMessageEvent("platform.reviewedword.mess.tutorialover"))
    }

    Box(
        modifier =
            modifier
                .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The login check comes first, so a logged-out user sees the prompt even if words is not
        // empty.
        if (!uiState.isLoggedIn) {
            TorroLioLoginRequired(onLoginClick = onLoginClick)
        } else if (words.isEmpty()) {
            TorroLioEmpty(Modifier.padding(top = 60.dp), 1)
        } else {
            FavoriteWordList(
                tooltipDismissed = uiState.isTorroLioUsed,
                favoriteWords = words,
                onItemClick = { word -> onWordClick(word) },
                onActionClick = { word, mode -> onWordAction(word, mode) },
                onShowAutoSave = onShowAutoSave,
                onTorroLioUsed = { showTutorialOver() },
            )
        }
    }
}

@Preview
@Composable
fun FavoriteTabContentPreview() {
    // The preview relies on the default viewModel() and a null navigator, so clicking a word here
    // closes nothing and loads nothing.
    FavoriteTabContent(
        onShowAutoSave = {},
        onCloseDrawer = {},
        onLoginClick = {},
    )
}
