/*
 * Emits the home screen's MotionLayout children from one snapshot of the home UI state and the
 * caller-owned search flag, so the motion scene can place and animate them by layout id. Search
 * mode decides whether the cards or the autocomplete list is present. The keyboard panel follows
 * the view model's own flag instead. The mutable states passed in are shared with HomeScreen, and
 * handlers here write to them (search mode, advanced search, menu), which recomposes both. Most
 * click handlers are wrapped in remember, keyed on what they capture, so the same handler object
 * survives recomposition until one of those inputs changes.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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
import app.ui.floating.FloatingButtonGroup
import app.web.WebNavigator
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.home.ui.content.HomeServiceContent
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import com.nhn.android.naverdic.feature.search.SearchViewModel
import com.nhn.android.naverdic.feature.search.ui.component.HomeSearch
import com.nhn.android.naverdic.feature.search.ui.component.SearchHistoryAndAutoComplete
import com.nhn.android.naverdic.feature.search.ui.component.SearchInputKeyboard
import kotlinx.coroutines.CoroutineScope
import ui.header.GlobalHomeHeader
import ui.header.HomeHeader

/**
 * The children of HomeScreen's MotionLayout (written from HomeScreen's call and the layout ids of
 * HomeScreenMotionContent): the header background, the header ("header"), the search bar
 * ("search"), the home's cards below it ("mainContents") and, in search mode, the autocomplete list in the content slot ("content"),
 * the search bar's keyboard ("searchInputKeyboard") and the floating buttons ("floatingButtonGroup"); res/raw/home_motion_scene.json
 * and offline_home_motion_scene.json place them. Their clicks go through HomeScreen's actions (HomeScreenHbgOpenAction ...).
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun MotionLayoutScope.HomeMotionContent(
    homeViewModel: HomeViewModel,
    searchViewModel: SearchViewModel,
    pronPlayerViewModel: PronPlayerViewModel,
    uiState: State<HomeUiState>,
    torroLioUiState: TorroLioUiState,
    searchArea: HeaderComponent.BaseHeaderComponent?,
    webNavigator: WebNavigator?,
    isDarkTheme: Boolean,
    coroutineScope: CoroutineScope,
    drawerState: DrawerState,
    scrollState: ScrollState,
    maxHeaderHeightPx: Float,
    headerHeightState: MutableFloatState,
    selectedTabIndex: Int,
    searchModeState: MutableState<Boolean>,
    detailSearchState: MutableState<Boolean>,
    threeLineMenuState: MutableState<Boolean>,
    onDrawerGestureBlockedChange: (Boolean) -> Unit,
    onSearchToolClick: (SearchMode) -> Unit,
    onLoginClick: () -> Unit,
) {
    // Reading the state's value here subscribes this composable, so any new HomeUiState recomposes
    // all the children below.
    val homeUiState = uiState.value
    // Writes to this flag from the search callbacks below trigger a recomposition that swaps the
    // cards for the autocomplete list and back.
    val isSearchMode = searchModeState.value
    // The gradient's last stop is at 0.6, so with the default clamping the lower part keeps the
    // second colour: on a 100 px tall background the blend spans 0 to 60 px, and 60 to 100 px is
    // flat.
    Spacer(
        modifier = Modifier
            .layoutId("headerBackground")
            .background(
                Brush.verticalGradient(
                    colorStops = if (isDarkTheme) {
                        // The dark theme uses its own pair of colours at the same stop positions.
                        arrayOf(0f to Color(0xFF041539), 0.6f to Color(0xFF031125))
                    } else {
                        arrayOf(0f to Color(0xFF032164), 0.6f to Color(0xFF0A1E57))
                    },
                ),
            ),
    )
    // The app name serves as both the title and the subtitle of the global header; the plain
    // header gets only the title.
    val title = AnnotatedString(homeUiState.strings.appName)
    // Smart cast: only a GlobalHeaderComponent gets the icon and the offline and drawer actions.
    // Any other component, and null, falls back to the plain header, whose menu tap uses a
    // different handler.
    if (searchArea is HeaderComponent.GlobalHeaderComponent) {
        GlobalHomeHeader(
            modifier = Modifier.layoutId("header"),
            dictTitle = title,
            dictSubtitle = title,
            icon = searchArea.iconId,
            showSubtitle = homeUiState.isShowSubtitle,
            showDivider = false,
            isOffline = homeUiState.isOfflineModeEnable,
            onThreeLineMenuClick = remember(threeLineMenuState) { HomeScreenHbgOpenAction(threeLineMenuState) },
            onOfflineClick = remember(homeViewModel, uiState, webNavigator) { HomeScreenPrimaryActionHandler(homeViewModel, uiState, webNavigator) },
            onTorroLioClick = remember(coroutineScope, drawerState) { HomeScreenTorroLioDrawerClick(coroutineScope, drawerState) },
        )
    } else {
        HomeHeader(
            modifier = Modifier.layoutId("header"),
            dictTitle = title,
            onThreeLineMenuClick = remember(threeLineMenuState) { HomeScreenHbgTapAction(threeLineMenuState) },
        )
    }
    // A null search area gives an empty tool list. The search-click lambda is not remembered, so
    // it is rebuilt on each recomposition and builds its logger on each click.
    HomeSearch(
        modifier = Modifier.layoutId("search"),
        viewModel = searchViewModel,
        enabled = isSearchMode,
        searchTools = searchArea?.searchTools.orEmpty(),
        // Advanced search opens its panel here; the other tools go to the host.
        onSearchToolClick = remember(onSearchToolClick, detailSearchState) { HomeScreenSearchToolHandler(onSearchToolClick, detailSearchState) },
        onShowKeyboard = remember(homeViewModel) { HomeScreenSwitchChangeHandler(homeViewModel) },
        onShowAutoComplete = remember(searchModeState) { HomeScreenBooleanFlagSetter(searchModeState) },
        onSearchClick = { query ->
            // A blank query does nothing; otherwise the result page opens and search mode ends.
            SearchQueryLogger(uiState, webNavigator)(query)
            if (query.isNotBlank()) searchModeState.value = false
        },
    )
    // The scroll state is owned by the caller, so it outlives this child while search mode removes
    // it from the composition.
    if (!isSearchMode) {
        // The home's cards (online or offline dictionary home) under the search bar; the header
        // shrinks first as they scroll (HomeScreen's nested scroll).
        HomeServiceContent(
            modifier = Modifier.layoutId("mainContents"),
            webNavigator = webNavigator,
            index = selectedTabIndex,
            scrollState = scrollState,
            isOffline = homeUiState.isOfflineModeEnable,
            onScrollToTop = remember(coroutineScope, maxHeaderHeightPx, scrollState) {
                HomeScreenToolbarScrollClick(coroutineScope, maxHeaderHeightPx, scrollState, headerHeightState)
            },
            onLoginClick = onLoginClick,
            onPronClick = HomeScreenTalroTraClickHandler(pronPlayerViewModel),
        )
    }
    // Under the search panel, which covers it in search mode.
    FloatingButtonGroup(
        modifier = Modifier.layoutId("floatingButtonGroup"),
        floatingButtons = homeUiState.floatingButtons,
        onLinkItemClick = remember(webNavigator) { HomeScreenLinkClickHandler(webNavigator) },
        onActionItemClick = remember(onLoginClick, uiState, webNavigator) { HomeScreenLoginGatedAction(onLoginClick, uiState, webNavigator) },
    )
    // Picking an item opens it through the entry handler before leaving search mode, which brings
    // the cards back on the next composition.
    if (isSearchMode) {
        SearchHistoryAndAutoComplete(
            modifier = Modifier.layoutId("content"),
            viewModel = searchViewModel,
            onAutoCompleteItemClick = { item ->
                HomeScreenEntryClickHandler(uiState, webNavigator)(item)
                searchModeState.value = false
            },
            onClose = remember(searchModeState) { HomeScreenCloseStateAction(searchModeState) },
        )
    }
    // The search bar's keyboard tool shows the keyboard page; its search opens the result page.
    if (homeUiState.isShowKeyboard) {
        // Visibility follows the view model's keyboard flag rather than the local search flag, so
        // this panel can be present in either mode.
        SearchInputKeyboard(
            modifier = Modifier.layoutId("searchInputKeyboard"),
            viewModel = searchViewModel,
            onSearchClick = remember(uiState, webNavigator) { HomeScreenSearchQueryHandler(uiState, webNavigator) },
            onClose = remember(homeViewModel) { HomeScreenResetFlagAction(homeViewModel) },
        )
    }
}
