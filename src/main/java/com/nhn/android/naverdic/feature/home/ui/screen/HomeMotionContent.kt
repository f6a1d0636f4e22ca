package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.AnnotatedString
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayoutScope
import app.dict.SearchMode
import app.home.HomeUiState
import app.home.component.HeaderComponent
import app.torrolio.ui.TorroLioUiState
import app.web.WebNavigator
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.home.ui.content.HomeServiceContent
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import com.nhn.android.naverdic.feature.search.SearchViewModel
import com.nhn.android.naverdic.feature.search.ui.component.HomeSearch
import com.nhn.android.naverdic.feature.search.ui.component.SearchHistoryAndAutoComplete
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.header.GlobalHomeHeader
import ui.header.HomeHeader

/**
 * The children of HomeScreen's MotionLayout (written from HomeScreen's call and the layout ids of
 * HomeScreenMotionContent): the header background, the header ("header"), the search bar
 * ("search"), the home's cards below it ("mainContents") and, in search mode, the autocomplete list in the content slot ("content"); res/raw/home_motion_scene.json and offline_home_motion_scene.json place them.
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun MotionLayoutScope.HomeMotionContent(
    homeViewModel: HomeViewModel,
    searchViewModel: SearchViewModel,
    pronPlayerViewModel: PronPlayerViewModel,
    homeUiState: HomeUiState,
    torroLioUiState: TorroLioUiState,
    searchArea: HeaderComponent.BaseHeaderComponent?,
    webNavigator: WebNavigator?,
    isDarkTheme: Boolean,
    coroutineScope: CoroutineScope,
    drawerState: DrawerState,
    scrollState: ScrollState,
    maxHeaderHeightPx: Float,
    headerHeightPx: Float,
    selectedTabIndex: Int,
    isSearchMode: Boolean,
    onSearchModeChange: (Boolean) -> Unit,
    isDetailSearchVisible: Boolean,
    onDetailSearchVisibleChange: (Boolean) -> Unit,
    onThreeLineMenuVisibleChange: (Boolean) -> Unit,
    onDrawerGestureBlockedChange: (Boolean) -> Unit,
    onSearchToolClick: (SearchMode) -> Unit,
    onLoginClick: () -> Unit,
) {
    Spacer(
        modifier = Modifier
            .layoutId("headerBackground")
            .background(
                Brush.verticalGradient(
                    colorStops = if (isDarkTheme) {
                        arrayOf(0f to Color(0xFF041539), 0.6f to Color(0xFF031125))
                    } else {
                        arrayOf(0f to Color(0xFF032164), 0.6f to Color(0xFF0A1E57))
                    },
                ),
            ),
    )
    val title = AnnotatedString(homeUiState.strings.appName)
    if (searchArea is HeaderComponent.GlobalHeaderComponent) {
        GlobalHomeHeader(
            modifier = Modifier.layoutId("header"),
            dictTitle = title,
            dictSubtitle = title,
            icon = searchArea.iconId,
            showSubtitle = homeUiState.isShowSubtitle,
            showDivider = false,
            isOffline = homeUiState.isOfflineModeEnable,
            onThreeLineMenuClick = { onThreeLineMenuVisibleChange(true) },
            onOfflineClick = { homeViewModel.setOfflineEnabled(!homeUiState.isOfflineModeEnable) },
            onTorroLioClick = { coroutineScope.launch { drawerState.open() } },
        )
    } else {
        HomeHeader(
            modifier = Modifier.layoutId("header"),
            dictTitle = title,
            onThreeLineMenuClick = { onThreeLineMenuVisibleChange(true) },
        )
    }
    HomeSearch(
        modifier = Modifier.layoutId("search"),
        viewModel = searchViewModel,
        enabled = isSearchMode,
        searchTools = searchArea?.searchTools.orEmpty(),
        onSearchToolClick = { tool ->
            // Advanced search opens its panel here; voice and camera go to the host.
            when (tool) {
                is SearchMode.AdvancedSearch -> onDetailSearchVisibleChange(!isDetailSearchVisible)
                is SearchMode.KeyboardKrSearch -> Unit
                else -> onSearchToolClick(tool)
            }
        },
        onShowKeyboard = { homeViewModel.toggleUiFlag(it) },
        onShowAutoComplete = onSearchModeChange,
        onSearchClick = { query ->
            // A blank query does nothing; otherwise the result page opens and search mode ends.
            val gallaNo = homeUiState.gallaNo
            if (query.isNotBlank() && gallaNo != null) {
                webNavigator?.loadUrl(gallaNo.searchUrl + "query=" + URLEncoder.encode(query, "UTF-8"), false)
                onSearchModeChange(false)
            }
        },
    )
    if (!isSearchMode) {
        // The home's cards (online or offline dictionary home) under the search bar; the header
        // shrinks first as they scroll (HomeScreen's nested scroll).
        HomeServiceContent(
            modifier = Modifier.layoutId("mainContents"),
            webNavigator = webNavigator,
            index = selectedTabIndex,
            scrollState = scrollState,
            isOffline = homeUiState.isOfflineModeEnable,
            onScrollToTop = { coroutineScope.launch { scrollState.animateScrollTo(0) } },
            onLoginClick = onLoginClick,
            onPronClick = HomeScreenTalroTraClickHandler(pronPlayerViewModel),
        )
    }
    if (isSearchMode) {
        SearchHistoryAndAutoComplete(
            modifier = Modifier.layoutId("content"),
            viewModel = searchViewModel,
            onAutoCompleteItemClick = { item ->
                homeUiState.gallaNo?.let { webNavigator?.loadUrl(it.searchUrl + "query=" + URLEncoder.encode(item.word, "UTF-8"), false) }
                onSearchModeChange(false)
            },
            onClose = { onSearchModeChange(false) },
        )
    }
}
