/*
 * Renders the offline dictionary home page as one scrolling column built from the config held in
 * the view model's UI state. The UI state is collected, the first main page structure is picked
 * from that config, and its offline components are drawn in list order: a promotion banner, a
 * guess-word card or a resource grid, with other kinds skipped. Clicks become URLs passed to the
 * optional web navigator, and the footer is drawn only when the page structure has one.
 */
package com.nhn.android.naverdic.feature.home.ui.content

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.home.component.HomeComponent
import app.home.component.PageStructure
import app.web.WebNavigator
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeDictResources
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomeOfflineGuessWord
import com.nhn.android.naverdic.feature.home.ui.component.dictionary.HomePromotionBanner
import ui.language.HomeFooter

@Composable
fun HomeOfflineDictionaryContent(
    modifier: Modifier = Modifier,
    webNavigator: WebNavigator? = null,
    viewModel: HomeViewModel = viewModel(),
    scrollState: ScrollState,
    onScrollToTop: () -> Unit,
    onLoginClick: () -> Unit,
) {
    // Collection follows the lifecycle, so the state stops updating while the screen is below the
    // started state.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Keyed on gallaNo, so the page structure is looked up again only when that value changes; a
    // null gallaNo, null appInfos or no main structure all give null, leaving the column empty.
    val dictionaryResult by remember(uiState.gallaNo) {
        mutableStateOf(
            uiState.gallaNo?.let { config ->
                // Only the main page structure is shown in offline mode.
                config.appInfos
                    ?.filterIsInstance<PageStructure.MainPageStructure>()
                    ?.firstOrNull()
            },
        )
    }

    // The scroll position lives in the caller's scrollState, so the caller can read or move it.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The forEach keeps the config's component order on screen.
        dictionaryResult?.offlineComponents?.forEach { component ->
            when (component) {
                is HomeComponent.PromoBannerComponent -> {
                    // One banner is picked at random per component.
                    val promotionBannerResourceState by remember(
                        component,
                    ) {
                        // Keying on the component keeps the same random banner across
                        // recompositions; an empty banner list gives null and nothing is drawn.
                        mutableStateOf(
                            component.banners.randomOrNull(),
                        )
                    }
                    promotionBannerResourceState?.let { resource ->
                        HomePromotionBanner(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            banner = resource,
                        )
                    }
                }

                is HomeComponent.GuessWordComponent -> {
                    // With no latestTorroLio only this component is skipped, and the loop goes on
                    // to the next one.
                    val resource = uiState.latestTorroLio ?: return@forEach
                    HomeOfflineGuessWord(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        word = resource,
                        onReviewClick = { word ->
                            uiState.gallaNo?.let { config ->
                                val path = word.callbackUrl.substringAfter("#/")
                                // The part after "#/" is appended to dictionaryBase, so a callback
                                // of "x#/a/b" loads dictionaryBase + "a/b"; with no "#/" the whole
                                // callback URL is appended.
                                webNavigator?.loadUrl(config.dictionaryBase + path, false)
                            }
                        },
                    )
                }

                is HomeComponent.ResourcesComponent -> {
                    HomeDictResources(
                        modifier = Modifier
                            .padding(bottom = 14.dp)
                            .padding(horizontal = 8.dp),
                        resources = component.resources,
                        onItemClick = { resource ->
                            if (resource.url.isNotBlank()) {
                                // Blank URLs are ignored entirely; otherwise the impression is
                                // sent even when webNavigator is null and nothing loads.
                                AceSender.trackImpression(resource.nclick)
                                webNavigator?.loadUrl(resource.url, false)
                            }
                        },
                    )
                }

                else -> {}
            }
        }

        dictionaryResult?.footer?.let {
            // The footer's own value is not passed on; it only decides whether HomeFooter is
            // shown.
            HomeFooter(
                viewModel = viewModel,
                navigator = webNavigator,
                onScrollToTop = onScrollToTop,
                onLoginClick = onLoginClick,
            )
        }
    }

}



@Preview
@Composable
fun HomeOfflineDictionaryContentPreview() {
    val scrollState = rememberScrollState()
    // The default viewModel() and a null navigator are used here, so clicks in the preview load
    // nothing.
    HomeOfflineDictionaryContent(
        scrollState = scrollState,
        onScrollToTop = { },
        onLoginClick = {},
    )
}
