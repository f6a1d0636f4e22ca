/*
 * Builds the home screen's children inside a MotionLayout scope and tags each one with a layoutId,
 * so the motion scene's constraints can place and animate it. It reads the page structure, menu
 * state, tab index, search input and flag values from State objects, so each change recomposes
 * only what depends on it, and it emits nothing while the page structure is null. Click and touch
 * callbacks are handler objects wrapped in remember. The shared MutableState flags are passed into
 * these handlers, so children can toggle the search area, the three-line menu, advanced search and
 * ad interaction, and those flags then decide which optional children this function shows.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.MotionLayoutScope
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.layoutId

import com.nhn.android.naverdic.feature.commonconfig.dictconfig.config.structure.CommonComponent
import app.home.component.PageStructure
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.home.R
import com.nhn.android.naverdic.feature.home.ui.content.HomeServiceContent
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import com.nhn.android.naverdic.feature.search.SearchViewModel
import com.nhn.android.naverdic.feature.search.ui.component.AdvancedSearch
import com.nhn.android.naverdic.feature.search.ui.component.HomeSearch
import com.nhn.android.naverdic.feature.search.ui.component.SearchHistoryAndAutoComplete
import com.nhn.android.naverdic.feature.search.ui.component.SearchInputKeyboard

import floatingbutton.FloatingButtonGroup
import ui.header.GlobalHomeHeader
import header.HomeHeader
import ui.header.HomeServiceTab
import i18n.compose.i18n
import kotlinx.coroutines.CoroutineScope
import app.ui.tooltip.OfflineModeTooltip
import app.ui.tooltip.ThesaurusTooltip
import app.web.WebNavigator

/**
 * Every child below uses a fixed layoutId string that must match an id in the motion scene.
 * Renaming an id on one side only leaves that child without constraints.
 */
@Composable
private fun MotionLayoutScope.HomeScreenMotionContent(
    contentTracker: MutableState<Unit>,
    invalidationStrategy: InvalidationStrategy,
    compositionSource: Ref<CompositionSource>,
    mainPageStructureState: State<PageStructure.MainPageStructure?>,
    menuState: State<HomeContentState>,
    navigator: WebNavigator,
    isDarkMode: Boolean,
    viewModel: HomeViewModel,
    coroutineScope: CoroutineScope,
    torroLioDrawerState: DrawerState,
    searchViewModel: SearchViewModel,
    onSearchToolClick: (SearchTool?) -> Unit,
    shouldExpandSearchAreaState: MutableState<Boolean>,
    homeContentScrollState: ScrollState,
    expandedHeaderHeight: Float,
    onLoginClick: () -> Unit,
    pronPlayerViewModel: PronPlayerViewModel,
    tabIndexState: State<Int>,
    torroLioState: State<SearchInputState>,
    shouldShowThreeLineMenuState: MutableState<Boolean>,
    shouldShowAdvanceSearchState: MutableState<Boolean>,
    toolbarHeightState: State<Float>,
    isInteractingWithAdState: MutableState<Boolean>,
) {

    // Written at the start of each composition of this content, before any child is emitted, so
    // whatever observes the tracker sees that this content was composed.
    contentTracker.value = Unit
    // Without a state-change observer, the content itself is taken as the composition source.
    if (invalidationStrategy.d() == null && compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    // The whole body depends on a non-null page structure; while it is null the MotionLayout gets
    // none of the children referenced below.
    mainPageStructureState.value?.also { menuItem ->

        if (menuItem.header.shouldShowServiceTab && !menuState.value.isLoading()) {
            // The tab index is read into a local so this composition uses a single value of it.
            val currentPageIndex = tabIndexState.value
            // The handler is rebuilt only when the menuState or navigator instance changes; other
            // recompositions reuse the same object, so HomeServiceTab does not see a new callback
            // each time.
            val onServiceTabClick = remember(menuState, navigator) { ToolbarMenuClickAction(navigator, menuState) }
            HomeServiceTab(
                modifier = Modifier.layoutId("serviceTab"),
                tabIndex = currentPageIndex,
                onServiceTabClick = onServiceTabClick,
            )
        }

        // A Spacer is used only to paint the header backdrop; the dark and light branches pick
        // different gradient stops, and both end their gradient at 0.6 of the height.
        Spacer(
            modifier = Modifier
                .layoutId("headerBackground")
                .background(
                    brush = if (isDarkMode) {
                        Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to Color(0xFF041539),
                                0.6f to Color(0xFF031125),
                            ),
                        )
                    } else {
                        Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to Color(0xFF032164),
                                0.6f to Color(0xFF0A1E57),
                            ),
                        )
                    },
                ),
        )
        // The header's runtime type chooses between the global header with localized title and
        // subtitle and a fixed English header. The two branches also give the header image
        // different heights (100dp versus 120dp).
        if (menuItem.header is CommonComponent.GlobalHeaderComponent) {

            // When gallaNo() is null the prefix renders as the text "null", so the key becomes
            // "nulldict.title".
            val title = i18n("${menuState.value.gallaNo()?.stringKeyPrefix}dict.title")
            val subtitle = i18n("${menuState.value.gallaNo()?.stringKeyPrefix}dict.subtitle")
            GlobalHomeHeader(
                modifier = Modifier.layoutId("header"),
                title = title,
                subtitle = subtitle,
                drawableRes = (menuItem.header as CommonComponent.GlobalHeaderComponent).iconId,
                showThreeLineMenu = menuState.value.isOfflineEnabled(),
                showRecentWordsMenu = torroLioState.value.isPreviewVisible,
                showHeaderTooltip = menuState.value.isLoading(),
                onMenuClick = remember {
                    // A remember with no keys keeps the first handler for as long as this
                    // composition lives, bound to the state object that was passed at that time.
                    HomeScreenHbgOpenAction(shouldShowThreeLineMenuState)
                },
                onHomeClick = remember(menuState, viewModel, navigator) {
                    // Keyed on viewModel, menuState and navigator, so a new instance of any of
                    // them yields a fresh handler.
                    HomeScreenPrimaryActionHandler(viewModel, menuState, navigator)
                },
                onRecentWordsMenuClick = remember(coroutineScope, torroLioDrawerState) {
                    HomeScreenTorroLioDrawerClick(coroutineScope, torroLioDrawerState)
                },
            )
            Image(
                modifier = Modifier
                    .layoutId("imageHomeHeader")
                    .height(100.dp),
                painter = painterResource(R.drawable.img_home_header),
                contentDescription = "",
            )
        } else {
            HomeHeader(
                modifier = Modifier.layoutId("header"),
                title = AnnotatedString.fromHtml("ENGLISH<br>DICTIONARY"),
                onMenuClick = remember {
                    // As on the global branch, the keyless remember keeps the handler tied to the
                    // first shouldShowThreeLineMenuState it received.
                    HomeScreenHbgTapAction(shouldShowThreeLineMenuState)
                },
            )
            Image(
                modifier = Modifier
                    .layoutId("imageHomeHeader")
                    .height(120.dp),
                painter = painterResource(R.drawable.img_home_header),
                contentDescription = "",
            )
        }
        // The search tools come from the header component, so both header branches feed the same
        // search row.
        val searchTools = menuItem.header.searchTools
        HomeSearch(
            modifier = Modifier.layoutId("search"),
            searchViewModel = searchViewModel,
            disableInput = menuState.value.isLoading(),
            tools = searchTools,
            onToolClick = remember(onSearchToolClick) {
                // Only onSearchToolClick is a key; the advanced-search flag object captured here
                // is not rechecked on later recompositions.
                HomeScreenSearchToolClickHandler(onSearchToolClick, shouldShowAdvanceSearchState)
            },
            onSearchFocus = remember(viewModel) { HomeScreenSearchFocusHandler(viewModel) },
            onClearClick = remember(shouldExpandSearchAreaState) { HomeScreenBooleanFlagSetter(shouldExpandSearchAreaState) },
            analyticsLogger = remember(menuState, navigator) { SearchQueryLogger(menuState, navigator) },
        )
        // The offline tooltip needs loading to be finished and the side menu to be open; if either
        // check fails, the tooltip is removed from the layout.
        if (!menuState.value.isLoading() && menuState.value.isSideMenuOpen()) {
            OfflineModeTooltip(
                Modifier.layoutId("offlineModeTooltip"),
                remember(menuState, navigator) { HomeScreenOfflineModeClickAction(navigator, menuState) },
                onTooltipShown = remember(viewModel) {
                    HomeScreenResetFlagAction(viewModel)
                },
            )
        }

        // Same loading guard as the offline tooltip, but gated on the torroLio visibility check.
        if (!menuState.value.isLoading() && menuState.value.isTorroLioVisible()) {
            ThesaurusTooltip(
                modifier = Modifier.layoutId("thesaurusTooltip"),
                onTooltipShown = remember(viewModel) {
                    HomeScreenThesaurusTooltipAction(viewModel)
                },
            )
        }
        // While the search area is expanded, the main contents stay composed and laid out, so
        // their constraints remain valid, but they are drawn fully transparent and get a pointer
        // handler. When the area collapses, the plain Modifier drops that handler.
        val mainContentsModifier = Modifier
            .layoutId("mainContents")
            .alpha(if (shouldExpandSearchAreaState.value) 0f else 1f)
            .then(
                if (shouldExpandSearchAreaState.value) {
                    // Keyed on Unit, so the pointer handler keeps running for as long as the
                    // expanded branch stays active, rather than restarting on every recomposition.
                    Modifier.pointerInput(Unit, remember { HomeScreenPointerInputHandler })
                } else {
                    Modifier
                },
            )

        HomeServiceContent(
            modifier = mainContentsModifier,
            webViewNavController = navigator,
            selectedTabIndex = tabIndexState.value,
            homeContentScrollState = homeContentScrollState,
            swipeToRefreshEnabled = !menuState.value.isLoading(),
            onScrollButtonClick = remember(coroutineScope, expandedHeaderHeight, homeContentScrollState) {
                // toolbarHeightState is passed as a State object rather than its value, so it is
                // not a key. The handler can read the current toolbar height when it runs, while a
                // change in expandedHeaderHeight or the scroll state rebuilds it.
                HomeScreenToolbarScrollClick(coroutineScope, expandedHeaderHeight, homeContentScrollState, toolbarHeightState)
            },
            onLoginButtonClick = onLoginClick,
            onTalroTraClick = remember(pronPlayerViewModel) {
                HomeScreenTalroTraClickHandler(pronPlayerViewModel)
            },
            onWebViewTouch = remember {
                // Keyless, so web view touches keep reporting to the isInteractingWithAdState
                // object passed first.
                HomeScreenBooleanStateSetter(isInteractingWithAdState)
            },
        )

        FloatingButtonGroup(
            modifier = Modifier.layoutId("floatingButtonGroup"),
            dictList = menuState.value.dictList(),
            onLinkClick = remember(navigator) { HomeScreenLinkClickHandler(navigator) },
            onLoginClick = remember(onLoginClick, menuState, navigator) {
                // The login-gated action is rebuilt whenever the login callback, menuState or
                // navigator changes, so it never holds an outdated onLoginClick.
                HomeScreenLoginGatedAction(onLoginClick, menuState, navigator)
            },
        )

        // History and autocomplete are shown only together with the transparent main contents
        // above, so both react to the same flag in one composition.
        if (shouldExpandSearchAreaState.value) {
            SearchHistoryAndAutoComplete(
                modifier = Modifier.layoutId("searchHistoryAndAutoComplete"),
                onItemClicked = remember(menuState, navigator) {
                    HomeScreenEntryClickHandler(menuState, navigator)
                },
                onTouchInterceptSurface = remember(shouldExpandSearchAreaState) {
                    // The handler is keyed on the expansion flag it clears, so a new flag object
                    // gets a new handler.
                    HomeScreenCloseStateAction(shouldExpandSearchAreaState)
                },
            )
        }
        // The keyboard depends only on the menu state's visibility check and, unlike the tooltips,
        // has no loading guard.
        if (menuState.value.isKeyboardVisible()) {
            SearchInputKeyboard(
                modifier = Modifier.layoutId("searchInputKeyboard"),
                onSearch = remember(menuState, navigator) { HomeScreenSearchQueryHandler(menuState, navigator) },
                onTouchInterceptSurface = remember(viewModel) {
                    HomeScreenKeyboardTouchAction(viewModel)
                },
            )
        }

        // The comparison with false returns false when gallaNo or its advancedSearchYear is null,
        // so advanced search needs the flag set plus a non-null, non-blank year; for example, a
        // year of " " is blank and hides the panel.
        if (shouldShowAdvanceSearchState.value &&
            menuState.value.gallaNo()?.advancedSearchYear?.isBlank() == false
        ) {
            // The year is read again from the state; the empty-string fallback only satisfies the
            // nullable type, since the guard above has already required a non-blank value.
            AdvancedSearch(
                yearString = menuState.value.gallaNo()?.advancedSearchYear ?: "",
                modifier = Modifier.layoutId("advancedSearch"),
                onSearch = remember(menuState, navigator) {
                    // The submit handler is given the advanced-search flag as well as menuState
                    // and navigator, so submitting can change that flag.
                    HomeScreenSearchSubmitHandler(menuState, navigator, shouldShowAdvanceSearchState)
                },
                onClose = remember {
                    HomeScreenHideSearchAction(shouldShowAdvanceSearchState)
                },
            )
        }
    }
}
