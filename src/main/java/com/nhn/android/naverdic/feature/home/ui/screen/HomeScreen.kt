/*
 * Builds the dictionary home screen: a collapsible header animated by a MotionLayout, wrapped in
 * pull-to-refresh and a side drawer, with overlays for wordbook agreement, advanced search, a
 * toast, a three-line menu and the pronunciation player sheet. Vertical scroll reaches
 * headerHeightPx through the nested scroll connection and the scrollable state, and headerHeightPx
 * sets motionProgress, which drives the MotionLayout. State holders for search mode, detail
 * search, the menu and header height are passed down as State objects, so HomeMotionContent and
 * the effect helpers read and write the same values this screen reads. Effects keyed on inbox
 * visibility, lifecycle owner and search mode reset or adjust that shared state.
 */
package com.nhn.android.naverdic.feature.home.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import androidx.constraintlayout.compose.MotionScene
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.feature.home.HomeViewModel
import com.nhn.android.naverdic.feature.home.R
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerSheet
import com.nhn.android.naverdic.feature.search.ui.component.AdvancedSearch
import com.nhn.android.naverdic.feature.pronplayer.ui.PronPlayerViewModel
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioToastMessage
import com.nhn.android.naverdic.feature.torrolio.ui.component.WordbookAgreement
import com.nhn.android.naverdic.feature.torrolio.ui.drawer.TorroLioDrawer
import com.nhn.android.naverdic.feature.search.SearchViewModel
import com.nhn.android.naverdic.feature.threelinemenu.ui.ThreeLineMenu
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import i18n.compose.i18n
import app.web.WebNavigator
import ui.refresh.HomeRefreshIndicator
import app.dict.SearchMode
import torrolio.TorroLioMode

const val DELAY_MILLIS: Long = 500L
/**
 * Sub-menu codes that onSubMenuClick maps to the first search tool of the matching type in
 * searchArea; any other code does nothing.
 */
const val VCR_TEXT_MENU_CODE = "sub_vcrtxtrec"
const val OCR_TEXT_MENU_CODE = "sub_ocrtxtrec"
const val DETAIL_SEARCH_MENU_CODE = "sub_detailsearch"

/**
 * isInboxFragmentVisible enables the search back handler, and when it turns false it stops
 * playback and resets search; onHomeDrawn is called once, after home data is first drawn.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMotionApi::class)
@Composable
fun HomeScreen(
    homeViewModel: HomeViewModel = viewModel(),
    torroLioViewModel: TorroLioViewModel = viewModel(),
    pronPlayerViewModel: PronPlayerViewModel = viewModel(),
    searchViewModel: SearchViewModel = viewModel(),
    webNavigator: WebNavigator? = null,
    isInboxFragmentVisible: Boolean,
    onSearchToolClick: (SearchMode) -> Unit,
    onLoginClick: () -> Unit,
    onHomeDrawn: () -> Unit = {},
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val isDarkTheme = isSystemInDarkTheme()
    val coroutineScope = rememberCoroutineScope()
    // Kept as a State holder as well as a delegated value, so HomeMotionContent and the search
    // submit handler can read the current state when they run rather than a value captured at
    // composition.
    val homeUiStateHolder = homeViewModel.uiStateFlow.collectAsStateWithLifecycle()
    val homeUiState by homeUiStateHolder
    // Recomputed only when the dictionary changes; null when there is none. The search tools
    // are in the header of the last main page structure.
    val searchArea by remember(homeUiState.gallaNo) {
        mutableStateOf(
            homeUiState.gallaNo?.appInfos
                ?.lastOrNull()
                ?.header
        )
    }
    val torroLioUiState by torroLioViewModel.uiState.collectAsStateWithLifecycle()
    val pronPlayerUiState by pronPlayerViewModel.uiState.collectAsStateWithLifecycle()
    val selectedTabIndex by remember { mutableIntStateOf(0) }
    // rememberSaveable keeps search mode across configuration changes; the other flags below use
    // plain remember and start false again.
    val searchModeState = rememberSaveable { mutableStateOf(false) }
    var isSearchMode by searchModeState
    val detailSearchState = remember { mutableStateOf(false) }
    var isDetailSearchVisible by detailSearchState
    val threeLineMenuState = remember { mutableStateOf(false) }
    var isThreeLineMenuVisible by threeLineMenuState
    var isWordbookAgreementVisible by remember { mutableStateOf(false) }
    var isDrawerGestureBlocked by remember { mutableStateOf(false) }
    // The confirm callback resets TorroLio to its default mode whenever the drawer is about to
    // close, and returning true lets every drawer change go through.
    val drawerState = rememberDrawerState(DrawerValue.Closed) { drawerValue ->
        if (drawerValue == DrawerValue.Closed) {
            torroLioViewModel.setMode(TorroLioMode.Default)
        }
        true
    }
    // Header bounds in pixels; keyed on density so they are recomputed when density changes.
    val maxHeaderHeightPx = remember(density) { with(density) { 240.dp.toPx() } }
    val minHeaderHeightPx = remember(density) { with(density) { 124.dp.toPx() } }
    val headerHeightState = remember { mutableFloatStateOf(maxHeaderHeightPx) }
    var headerHeightPx by headerHeightState
    // Progress is 0 when the header is fully expanded and 1 when fully collapsed. At density 1 the
    // range is 124 to 240 px, so a height of 182 gives 1 - 58/116 = 0.5.
    val motionProgress = remember(headerHeightPx, minHeaderHeightPx, maxHeaderHeightPx) {
        1f - (headerHeightPx - minHeaderHeightPx) / (maxHeaderHeightPx - minHeaderHeightPx)
    }
    // Handles drags on the MotionLayout itself: the delta is added to the height, clamped to the
    // bounds, and only the applied part is reported as consumed. With height 130 and delta -20,
    // the new height is 124 and -6 is consumed.
    val scrollableState = rememberScrollableState { delta ->
        val newHeight = (headerHeightPx + delta).coerceIn(minHeaderHeightPx, maxHeaderHeightPx)
        val consumed = newHeight - headerHeightPx
        headerHeightPx = newHeight
        consumed
    }
    val scrollState = rememberScrollState()
    // The connection below is remembered once, so it reads search mode through this updated State;
    // a plain captured Boolean would stay at its first value.
    val isSearchModeState = rememberUpdatedState(isSearchMode)
    // Shrinks or grows the header before the content scrolls
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the content scrolls and returns the part of the scroll the header took.
             * In search mode it takes nothing, so the header stays where it is.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (isSearchModeState.value) {
                    return Offset.Zero
                }
                // A downward scroll that the content can fully absorb, because the content's
                // offset is at least the scroll amount, goes to the content first. The header only
                // starts to expand once the content is near its top.
                if (available.y > 0f && scrollState.canScrollBackward && available.y <= scrollState.value) {
                    return Offset.Zero
                }
                // Any scroll that reaches the header logic stops a playing pronunciation.
                if (pronPlayerUiState.isPlaying) {
                    pronPlayerViewModel.stopPlayer()
                }
                val currentHeight = headerHeightPx
                // Clamping returns only the distance actually applied. At height 230 with 20
                // available, the header becomes 240 and 10 is consumed; the remaining 10 goes on
                // to the content.
                if (available.y + currentHeight > maxHeaderHeightPx) {
                    headerHeightPx = maxHeaderHeightPx
                    return Offset(0f, maxHeaderHeightPx - currentHeight)
                }
                if (available.y + currentHeight < minHeaderHeightPx) {
                    headerHeightPx = minHeaderHeightPx
                    return Offset(0f, minHeaderHeightPx - currentHeight)
                }
                headerHeightPx += available.y
                return Offset(0f, available.y)
            }
        }
    }
    // The motion scene text is read from one of two raw resources chosen by offline mode, and is
    // read again only when that flag changes.
    val motionSceneContent = remember(homeUiState.isOfflineModeEnable) {
        if (homeUiState.isOfflineModeEnable) {
            context.resources.openRawResource(R.raw.offline_home_motion_scene).use { it.readBytes() }.decodeToString()
        } else {
            context.resources.openRawResource(R.raw.home_motion_scene).use { it.readBytes() }.decodeToString()
        }
    }
    val pullToRefreshState = rememberPullToRefreshState()
    // Caps the pull fraction at 1 so it can serve as an alpha. derivedStateOf means readers
    // recompose only when the capped value changes.
    val pullDistanceFraction by remember {
        derivedStateOf {
            if (pullToRefreshState.distanceFraction > 1f) 1f else pullToRefreshState.distanceFraction
        }
    }
    val hazeState = rememberHazeState(blurEnabled = true)
    val manualRefreshingState = remember { mutableStateOf(false) }
    val isManualRefreshing by manualRefreshingState
    val toastMessageState = remember { mutableStateOf<String?>(null) }
    val toastMessage by toastMessageState

    // One back press clears both search mode and the keyboard flag. The handler is active only
    // while the inbox fragment is visible and at least one of them is on.
    BackHandler(enabled = isInboxFragmentVisible && (isSearchMode || homeUiState.isShowKeyboard)) {
        if (isSearchMode) {
            isSearchMode = false
        }
        if (homeUiState.isShowKeyboard) {
            homeViewModel.toggleUiFlag(false)
        }
    }
    // Composed after the handler above, so while the agreement is shown this handler takes the
    // back press first.
    BackHandler(enabled = isWordbookAgreementVisible) {
        isWordbookAgreementVisible = false
    }

    val isHomeDataLoaded = homeUiState.gallaNo != null
    // Makes sure the callback fires only on the first draw after the data arrived
    val isDrawNotified = remember { booleanArrayOf(false) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                drawContent()
                // onHomeDrawn runs once, on the first draw after gallaNo becomes non-null;
                // later draws skip it.
                if (isHomeDataLoaded && !isDrawNotified[0]) {
                    isDrawNotified[0] = true
                    onHomeDrawn()
                }
            }
    ) {
        // The indicator shows while either the manual refresh flag or the view model's loading
        // flag is set.
        PullToRefreshBox(
            isRefreshing = isManualRefreshing || homeUiState.isLoading,
            onRefresh = {
                // Keeps the indicator up through the reload and for a while after it, even if
                // homeUiState.isLoading never turns true.
                coroutineScope.launch { refreshIndicatorEffect(homeViewModel, manualRefreshingState) }
            },
            modifier = Modifier
                .semantics { isTraversalGroup = true }
                .hazeSource(hazeState),
            state = pullToRefreshState,
            indicator = {
                HomeRefreshIndicator(
                    Modifier.align(Alignment.TopCenter),
                    pullToRefreshState,
                    isManualRefreshing || homeUiState.isLoading,
                )
            },
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Drawer swipes are disabled while the content reports, through
                // onDrawerGestureBlockedChange, that they should be.
                TorroLioDrawer(
                    drawerState = drawerState,
                    webNavigator = webNavigator,
                    gesturesEnabled = !isDrawerGestureBlocked,
                    onWordbookAgreementClick = { isWordbookAgreementVisible = true },
                    onLoginClick = onLoginClick,
                ) {
                    // Search mode switches the scene's transition and disables both header drags
                    // and, through onPreScroll, header nested scrolling, so progress stays fixed
                    // while searching.
                    MotionLayout(
                        motionScene = MotionScene(content = motionSceneContent),
                        progress = motionProgress,
                        modifier = Modifier
                            .testTag("HomeScreen:motionLayout")
                            .fillMaxSize()
                            .nestedScroll(nestedScrollConnection)
                            .scrollable(
                                state = scrollableState,
                                orientation = Orientation.Vertical,
                                enabled = !isSearchMode,
                            ),
                        transitionName = if (isSearchMode) "transition2" else "transition1",
                    ) {
                        // State holders are passed instead of values, so writes made inside
                        // HomeMotionContent update this screen's header height, search mode and
                        // overlays.
                        HomeMotionContent(
                            homeViewModel = homeViewModel,
                            searchViewModel = searchViewModel,
                            pronPlayerViewModel = pronPlayerViewModel,
                            uiState = homeUiStateHolder,
                            torroLioUiState = torroLioUiState,
                            searchArea = searchArea,
                            webNavigator = webNavigator,
                            isDarkTheme = isDarkTheme,
                            coroutineScope = coroutineScope,
                            drawerState = drawerState,
                            scrollState = scrollState,
                            maxHeaderHeightPx = maxHeaderHeightPx,
                            headerHeightState = headerHeightState,
                            selectedTabIndex = selectedTabIndex,
                            searchModeState = searchModeState,
                            detailSearchState = detailSearchState,
                            threeLineMenuState = threeLineMenuState,
                            onDrawerGestureBlockedChange = { isDrawerGestureBlocked = it },
                            onSearchToolClick = onSearchToolClick,
                            onLoginClick = onLoginClick,
                        )
                    }
                }
                // Closing the agreement hides it whatever the answer; only agreement is reported
                // to the TorroLio view model.
                if (isWordbookAgreementVisible) {
                    WordbookAgreement(
                        homeUiState.gallaNo?.wordbookAgreementUrl ?: "",
                        Modifier.fillMaxSize(),
                    ) { agreed ->
                        isWordbookAgreementVisible = false
                        if (agreed) {
                            torroLioViewModel.onWordbookAgreementChanged(true)
                        }
                    }
                }
                // The search bar's advanced tool opens the advanced search page over the home; its
                // search opens the result page (the search URL followed by the page's query).
                if (isDetailSearchVisible) {
                    // The submit handler is rebuilt only when webNavigator changes; the close
                    // action is built once and captures only the detail search state.
                    AdvancedSearch(
                        url = homeUiState.gallaNo?.advancedSearchUrl.orEmpty(),
                        modifier = Modifier.fillMaxSize(),
                        onSearch = remember(webNavigator) { HomeScreenSearchSubmitHandler(homeUiStateHolder, webNavigator, detailSearchState) },
                        onClose = remember { HomeScreenHideSearchAction(detailSearchState) },
                    )
                }
                AnimatedVisibility(
                    visible = toastMessage != null,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 40.dp),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // During the fade-out the message is already null, so an empty text is shown
                    // until the animation ends.
                    val annotatedMessage = toastMessage?.let { i18n(it) }
                    TorroLioToastMessage(message = annotatedMessage ?: AnnotatedString(""))
                }
            }
            // Scrim over the content while pulling, with opacity equal to the capped pull
            // fraction. No enter or exit animation, so it vanishes as soon as the fraction returns
            // to 0.
            AnimatedVisibility(
                visible = pullDistanceFraction > 0f,
                enter = EnterTransition.None,
                exit = ExitTransition.None,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            if (isDarkTheme) SolidColor(Color(0xD9000000)) else SolidColor(Color(0xD9FFFFFF)),
                            alpha = pullDistanceFraction,
                        )
                )
            }
            val focusManager = LocalFocusManager.current
            // Shared by the inbox visibility effect and the lifecycle effect. It clears the query,
            // focus and keyboard flag, and hides search mode, advanced search and the three-line
            // menu.
            val resetSearch = {
                searchViewModel.onSearchValueChanged("")
                focusManager.clearFocus()
                homeViewModel.toggleUiFlag(false)
                isSearchMode = false
                isDetailSearchVisible = false
                isThreeLineMenuVisible = false
            }
            // Runs at first composition and on every visibility change, but acts only when the
            // inbox becomes hidden.
            LaunchedEffect(isInboxFragmentVisible) {
                if (!isInboxFragmentVisible) {
                    pronPlayerViewModel.stopPlayer()
                    resetSearch()
                }
            }
            // Keyed on the lifecycle owner, so it runs once per owner and is cancelled when the
            // owner changes or this leaves composition.
            LaunchedEffect(lifecycleOwner) {
                lifecycleSearchResetEffect(lifecycleOwner, homeViewModel, resetSearch)
            }
            // Restarts on each search mode change, cancelling any earlier run, and works on the
            // shared state holders rather than captured values.
            LaunchedEffect(isSearchMode) {
                toolbarHeightEffect(minHeaderHeightPx, maxHeaderHeightPx, searchModeState, headerHeightState)
            }
            // Receives the toast state so the TorroLio effect can set the message shown by the
            // AnimatedVisibility above.
            LaunchedEffect(lifecycleOwner) {
                lifecycleTorroLioEffect(lifecycleOwner, torroLioViewModel, toastMessageState)
            }
        }
        // Placed after the pull-to-refresh box in the outer Box, so the sheet draws above the
        // content and the pull scrim.
        PronPlayerSheet(modifier = Modifier.align(Alignment.BottomCenter))
        // Drawn last, so the three-line menu sits above everything else, including the player
        // sheet.
        AnimatedVisibility(
            visible = isThreeLineMenuVisible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            ThreeLineMenu(
                webNavigator = webNavigator,
                hazeState = hazeState,
                onSubMenuClick = { menuCode, _ ->
                    val searchTool: SearchMode? = when (menuCode) {
                        VCR_TEXT_MENU_CODE -> searchArea?.searchTools
                            ?.filterIsInstance<SearchMode.VcrSearch>()
                            ?.firstOrNull()
                        OCR_TEXT_MENU_CODE -> searchArea?.searchTools
                            ?.filterIsInstance<SearchMode.OcrSearch>()
                            ?.firstOrNull()
                        DETAIL_SEARCH_MENU_CODE -> searchArea?.searchTools
                            ?.filterIsInstance<SearchMode.AdvancedSearch>()
                            ?.firstOrNull()
                        else -> null
                    }
                    if (searchTool != null) {
                        isThreeLineMenuVisible = false
                        if (searchTool is SearchMode.AdvancedSearch) {
                            isDetailSearchVisible = !isDetailSearchVisible
                        } else {
                            onSearchToolClick(searchTool)
                        }
                    }
                },
                onLoginClick = onLoginClick,
                onClose = { isThreeLineMenuVisible = false },
            )
        }
    }
}

/**
 * Relies on the default viewModel() arguments, so the preview builds every view model itself.
 */
@Preview
@Composable
fun HomeScreenPreview() {
    HomeScreen(
        isInboxFragmentVisible = true,
        onSearchToolClick = {},
        onLoginClick = {},
    )
}
