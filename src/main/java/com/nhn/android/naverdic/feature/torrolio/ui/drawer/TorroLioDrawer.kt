/*
 * Wraps the screen content in a modal drawer that slides in from the right and shows a
 * recent-words tab and a favorite-words tab, with banners, a login tooltip, an auto-save bar and
 * confirmation popups. The view model's uiState, recentWords and favoriteWords flows feed a set of
 * booleans that decide which banner or bar is visible, while remembered local state holds the tab
 * index, the open popup, the bar flag and the list scroll position. Popup events arrive from
 * popupEventsFlow, are stored in currentPopupEvent, and each popup button clears that state before
 * running its action. TorroLioCommonPopup draws the two-button dialog that every popup uses, and
 * the preview renders the drawer already open.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.drawer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Surface
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.core.common.ui.component.CommonPopup
import com.nhn.android.naverdic.core.common.ui.component.CommonPopupButton
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioAutoSaveNotAgree
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioAutoSave
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioGoToOnline
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioAutoSaveNonLogin
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioTopBar
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioLoginTooltip
import i18n.compose.i18n
import kotlinx.coroutines.launch
import app.jsbridge.PopupEvent
import app.jsbridge.TorroLioMessageEvent
import favoritetab.FavoriteTabContent
import favoritetab.RecentTabContent
import app.web.WebNavigator

/**
 * Hosts the drawer around the caller's content. The caller owns drawerState, so it can open or
 * close the drawer from outside. gesturesEnabled goes straight to ModalNavigationDrawer. When
 * webNavigator is null, the wordbook and quiz actions do nothing because loadUrl is reached
 * through a safe call. The view model defaults to the one scoped to the current
 * ViewModelStoreOwner.
 */
@Composable
fun TorroLioDrawer(
    drawerState: DrawerState,
    viewModel: TorroLioViewModel = viewModel(),
    webNavigator: WebNavigator? = null,
    gesturesEnabled: Boolean = true,
    onWordbookAgreementClick: () -> Unit,
    onLoginClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // collectAsStateWithLifecycle recomposes the drawer whenever these flows emit and stops
    // collecting while the lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val recentWords by viewModel.recentWords.collectAsStateWithLifecycle()
    val favoriteWords by viewModel.favoriteWords.collectAsStateWithLifecycle()

    // A null value means no popup is on screen. It is set only by the collector at the end of this
    // function and reset to null by every popup button.
    var currentPopupEvent by remember { mutableStateOf<PopupEvent?>(null) }
    // 0 selects the recents tab and 1 the favorites tab. Any other value renders no tab body. It
    // lives in remember, so it returns to 0 when the drawer leaves composition.
    var currentTabIndex by remember { mutableIntStateOf(0) }
    // Controls only whether the bottom auto-save bar may show, through showBottomBar. The tab
    // bodies set it through onShowAutoSave, and every tab switch resets it to true so a value
    // hidden on one tab does not carry over to the other.
    var isAutoSaveEnabled by remember { mutableStateOf(true) }
    // Hoisted here rather than inside RecentTabContent, so the recent list keeps its scroll
    // position when the user switches to favorites and back, even though that composable leaves
    // composition.
    val listState = rememberLazyListState()
    // Owned here and changed by RecentTabContent through its callback, so the value survives tab
    // switches.
    var isRnVisible by remember { mutableStateOf(false) }

    // Consumes the vertical scroll and fling left over by the drawer content so it never reaches the parent.
    val blockPullToRefreshConnection = remember {
        object : NestedScrollConnection {
            /**
             * Only the vertical leftover is claimed; x stays 0 so horizontal leftovers still reach
             * the parent. For example, available (5, 12) is reported as consumed (0, 12).
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                Offset(0f, available.y)

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
                Velocity(0f, available.y)
        }
    }

    val isRecentTab = currentTabIndex == 0
    // Recomputed only when the tab or either list changes. For example, on tab 1 with no favorites
    // it is true even if recents has words.
    val isCurrentEmpty by remember(currentTabIndex, recentWords, favoriteWords) {
        mutableStateOf((if (isRecentTab) recentWords else favoriteWords).isEmpty())
    }
    // The favorites tab is always treated as available, and recents only while torroLioEnabled is
    // set. With torroLioEnabled false, every banner and the bar are hidden on tab 0 but can still
    // show on tab 1.
    val isContentAvailable = !isRecentTab || uiState.torroLioEnabled
    val isOffline = uiState.isOfflineEnabled
    val isEmpty = isCurrentEmpty
    // The four flags below exclude one another. Go-online needs offline mode, while the rest need
    // online mode. Among the online flags, the login banner needs logged-out, the agreement banner
    // needs logged-in without agreement, and the bar needs logged-in with agreement. Only
    // go-online ignores an empty list.
    val showGoOnline = isContentAvailable && uiState.isOfflineEnabled && uiState.isLoggedIn
    val showLoginBanner = isContentAvailable && !isOffline && !uiState.isLoggedIn &&
        uiState.shouldShowAutoSaveNonLogin && !isEmpty
    val showAgreementBanner = isContentAvailable && !isOffline && uiState.isLoggedIn &&
        !uiState.isUserAgreedWordbookTerm && uiState.shouldShowAutoSaveNonAgree && !isEmpty
    val showBottomBar = isContentAvailable && !isOffline && uiState.isLoggedIn &&
        uiState.isUserAgreedWordbookTerm && !isEmpty && isAutoSaveEnabled
    // These values pick the current tab's half of each paired uiState field and pass it to
    // TorroLioAutoSave.
    val isCurrentOpen = if (isRecentTab) uiState.autoSavedRecentEnabled else uiState.autoSaveFavoriteEnabled
    val isMenuEnabled = if (isRecentTab) uiState.isAutoSaveRecentTooltipClosed else uiState.isAutoSaveFavoriteTooltipClosed
    // A list counts as large above 10 words, so 11 gives true and 10 gives false. The result is
    // passed as isPending.
    val hasManyWords = if (isRecentTab) recentWords.size > 10 else favoriteWords.size > 10

    // DrawerState.close suspends while the drawer animates shut, so it runs in the
    // composition-scoped coroutine scope, which is cancelled if the drawer leaves composition.
    val closeDrawer: () -> Unit = {
        scope.launch {
            drawerState.close()
        }
    }

    // Rtl makes the drawer slide in from the right edge; the sheet and the screen content switch back to Ltr.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        ModalNavigationDrawer(
            drawerContent = {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    // The sheet is 300dp wide and full height. The scroll-blocking connection sits
                    // on this outer Box, so it covers both the column and the overlays drawn over
                    // it.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(300.dp)
                            .nestedScroll(blockPullToRefreshConnection)
                            .background(Color(if (isDarkTheme) 0xFF272D33 else 0xFFFFFFFF))
                    ) {
                        // The column stacks the top bar, the tab body and the banners. The tab
                        // body takes the leftover height through weight(1f), so a visible banner
                        // shrinks the list instead of covering it.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .preventDispatchTouch()
                        ) {
                            Surface(shadowElevation = 4.dp) {
                                // The tab callback resets the bar flag before switching tabs.
                                // Unlike RecentTabContent's onTabChange below, it is the only path
                                // that calls hideRedPoint.
                                TorroLioTopBar(
                                    currentTabIndex,
                                    uiState.shouldShowRedPoint,
                                    { tabIndex ->
                                        isAutoSaveEnabled = true
                                        currentTabIndex = tabIndex
                                        // Choosing recents clears its red point, in the stored
                                        // config too.
                                        if (tabIndex == 0 && uiState.shouldShowRedPoint) viewModel.hideRedPoint()
                                    },
                                    closeDrawer
                                )
                            }

                            // Only one tab body is composed at a time, so the body that is not
                            // shown keeps only the state hoisted into this function.
                            when (currentTabIndex) {
                                0 -> {
                                    // RecentTabContent gets the drawer state and the hoisted list
                                    // state. Its onTabChange lets it switch to another tab and
                                    // re-enable the bar without clearing the red point.
                                    RecentTabContent(
                                        drawerState,
                                        isRnVisible,
                                        { isVisible -> isRnVisible = isVisible },
                                        Modifier.weight(1f),
                                        webNavigator = webNavigator,
                                        listState = listState,
                                        onShowAutoSave = { isVisible -> isAutoSaveEnabled = isVisible },
                                        onCloseDrawer = closeDrawer,
                                        onTabChange = { tabIndex ->
                                            currentTabIndex = tabIndex
                                            isAutoSaveEnabled = true
                                        },
                                        onLoginClick = onLoginClick,
                                    )
                                }

                                1 -> {
                                    FavoriteTabContent(
                                        Modifier.weight(1f),
                                        webNavigator = webNavigator,
                                        onShowAutoSave = { isVisible -> isAutoSaveEnabled = isVisible },
                                        onCloseDrawer = closeDrawer,
                                        onLoginClick = onLoginClick,
                                    )
                                }

                                else -> {}
                            }

                            // slideInVertically { it } offsets the banner by its own full height,
                            // so it enters from below and leaves the same way.
                            AnimatedVisibility(
                                visible = showGoOnline,
                                enter = slideInVertically { it },
                                exit = slideOutVertically { it },
                            ) {
                                // This only asks the view model for a popup that depends on the
                                // tab. A confirmation appears only when currentPopupEvent is set,
                                // and the collector at the end of this function is the only place
                                // that sets it.
                                TorroLioGoToOnline(
                                    onGoToOnline = {
                                        viewModel.sendPopupEvent(
                                            if (isRecentTab) PopupEvent.RecentsOfflineToOnline
                                            else PopupEvent.FavoritesOfflineToOnline
                                        )
                                    }
                                )
                            }

                            AnimatedVisibility(
                                visible = showLoginBanner,
                                enter = slideInVertically { it },
                                exit = slideOutVertically { it },
                            ) {
                                // The close button only calls the view model. The banner
                                // disappears only if that call later turns
                                // shouldShowAutoSaveNonLogin false in uiState.
                                TorroLioAutoSaveNonLogin(
                                    onLoginClick = onLoginClick,
                                    onCloseClick = { viewModel.hideAutoSaveNonLogin() },
                                )
                            }

                            AnimatedVisibility(
                                visible = showAgreementBanner,
                                enter = slideInVertically { it },
                                exit = slideOutVertically { it },
                            ) {
                                TorroLioAutoSaveNotAgree(
                                    onWordbookAgreementClick = onWordbookAgreementClick,
                                    onCloseClick = { viewModel.hideAutoSaveNotAgree() },
                                )
                            }
                        }

                        // The tooltip is drawn after the Column inside the Box, so it floats above
                        // the top bar and tab content. Its visibility depends only on
                        // isLoginTooltipClosed, not on the tab or the login state.
                        AnimatedVisibility(
                            visible = !uiState.isLoginTooltipClosed,
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(horizontal = 8.dp, vertical = 65.dp),
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            TorroLioLoginTooltip(onDismiss = { viewModel.hideLoginTooltip() })
                        }

                        // Unlike the banners, the bar is aligned to the bottom of the Box, so it
                        // overlays the end of the list instead of taking space from it.
                        AnimatedVisibility(
                            visible = showBottomBar,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            enter = slideInVertically { it },
                            exit = slideOutVertically { it },
                        ) {
                            // For tabs and toggles, index 0 means recents and any other index
                            // means favorites. Turning auto-save on goes through a confirmation
                            // popup, while turning it off applies at once with no popup.
                            TorroLioAutoSave(
                                currentTabIndex,
                                isAutoSaveEnabled = isCurrentOpen,
                                isTooltipDismissed = isMenuEnabled,
                                isPending = hasManyWords,
                                onWordbookClick = { tabIndex ->
                                    webNavigator?.loadUrl(viewModel.buildTorroLioUrl(tabIndex, false), false)
                                },
                                onQuizClick = { tabIndex ->
                                    webNavigator?.loadUrl(viewModel.buildTorroLioUrl(tabIndex, true), false)
                                },
                                onAutoSaveEnabledChange = { tabIndex, isChecked ->
                                    val isRecent = tabIndex == 0
                                    if (isChecked) {
                                        viewModel.sendPopupEvent(
                                            if (isRecent) PopupEvent.OpenRecents else PopupEvent.OpenFavorites
                                        )
                                    } else if (isRecent) {
                                        viewModel.setEnableAutoSaveRecent(false)
                                    } else {
                                        viewModel.setEnableAutoSaveFavorite(false)
                                    }
                                },
                                onCloseTooltip = { tabIndex ->
                                    if (tabIndex == 0) {
                                        viewModel.hideAutoSaveRecentTooltip()
                                    } else {
                                        viewModel.hideAutoSaveFavoriteTooltip()
                                    }
                                },
                            )
                        }
                    }

                    // The popups are composed inside the drawer sheet after the Box. Because a
                    // single state value holds the event, at most one popup shows, and events with
                    // no matching branch show nothing.
                    when (currentPopupEvent) {
                        PopupEvent.DeleteAll -> {
                            // The popup is closed before the list is emptied. The toast follows
                            // the clear.
                            TorroLioCommonPopup(
                                text = i18n("platform.reviewedword.deleteall.confirm").text,
                                confirmText = i18n("platform.reviewedword.mess.delete").text,
                                cancelText = i18n("platform.reviewedword.mess.cancle").text,
                                onConfirmClick = {
                                    currentPopupEvent = null
                                    AceSender.send("rnt.askdelyes")
                                    viewModel.deleteRecentWords(recentWords)
                                    viewModel.sendMessageEvent(TorroLioMessageEvent("platform.reviewedword.toast.deleteall"))
                                },
                                onCancelClick = {
                                    currentPopupEvent = null
                                    AceSender.send("rnt.askdelno")
                                },
                            )
                        }

                        // Both events show the same text. Confirming turns the whole feature off
                        // through setEnableTorroLio(false), and each button also calls
                        // AceSender.send with its own tag.
                        PopupEvent.RecentsOff, PopupEvent.DisableTorroLio -> {
                            TorroLioCommonPopup(
                                text = i18n("platform.reviewedword.recents.off.confirm").text,
                                confirmText = i18n("platform.reviewedword.mess.yes").text,
                                cancelText = i18n("platform.reviewedword.mess.maybelater").text,
                                onConfirmClick = {
                                    currentPopupEvent = null
                                    AceSender.send("rnt.askoffyes")
                                    viewModel.setEnableTorroLio(false)
                                },
                                onCancelClick = {
                                    currentPopupEvent = null
                                    AceSender.send("rnt.askoffno")
                                },
                            )
                        }

                        // Confirming turns on favorite auto-save, and cancelling leaves the
                        // setting untouched.
                        PopupEvent.OpenFavorites -> {
                            TorroLioCommonPopup(
                                text = i18n("platform.reviewedword.wb.open.favorites.confirm").text,
                                confirmText = i18n("platform.reviewedword.mess.saveon").text,
                                cancelText = i18n("platform.reviewedword.mess.cancle").text,
                                onConfirmClick = {
                                    currentPopupEvent = null
                                    viewModel.setEnableAutoSaveFavorite(true)
                                },
                                onCancelClick = {
                                    currentPopupEvent = null
                                },
                            )
                        }

                        // Confirming turns on recent auto-save, and cancelling leaves the setting
                        // untouched.
                        PopupEvent.OpenRecents -> {
                            TorroLioCommonPopup(
                                text = i18n("platform.reviewedword.wb.open.recents.confirm").text,
                                confirmText = i18n("platform.reviewedword.mess.saveon").text,
                                cancelText = i18n("platform.reviewedword.mess.cancle").text,
                                onConfirmClick = {
                                    currentPopupEvent = null
                                    viewModel.setEnableAutoSaveRecent(true)
                                },
                                onCancelClick = {
                                    currentPopupEvent = null
                                },
                            )
                        }

                        // The recents and favorites offline popups differ only in their text key.
                        // Both leave offline mode through setOfflineModeEnabled(false).
                        PopupEvent.RecentsOfflineToOnline -> {
                            TorroLioCommonPopup(
                                text = i18n("platform.reviewedword.offline.to.online.confirm").text,
                                confirmText = i18n("platform.reviewedword.mess.confirm").text,
                                cancelText = i18n("platform.reviewedword.mess.cancle").text,
                                onConfirmClick = {
                                    currentPopupEvent = null
                                    viewModel.setOfflineModeEnabled(false)
                                },
                                onCancelClick = {
                                    currentPopupEvent = null
                                },
                            )
                        }

                        PopupEvent.FavoritesOfflineToOnline -> {
                            TorroLioCommonPopup(
                                text = i18n("platform.favoritesword.offline.to.online.confirm").text,
                                confirmText = i18n("platform.reviewedword.mess.confirm").text,
                                cancelText = i18n("platform.reviewedword.mess.cancle").text,
                                onConfirmClick = {
                                    currentPopupEvent = null
                                    viewModel.setOfflineModeEnabled(false)
                                },
                                onCancelClick = {
                                    currentPopupEvent = null
                                },
                            )
                        }

                        else -> {}
                    }
                }
            },
            drawerState = drawerState,
            gesturesEnabled = gesturesEnabled,
            content = {
                CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                    content()
                }
            }
        )
    }

    // Keyed by lifecycleOwner, so the collection restarts only if the owner changes.
    // repeatOnLifecycle collects only while the lifecycle is at least STARTED, cancels when it
    // drops below, and starts again on return. A new event replaces any popup already showing.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.popupEventsFlow.collect { popupEvent ->
                currentPopupEvent = popupEvent
            }
        }
    }
}

/**
 * Draws the two-button confirmation dialog used for every drawer popup, with cancel on the left,
 * then a divider, then a bold confirm on the right. onDismissRequest does nothing, so a back press
 * or an outside tap does not close it. Only the buttons close it, and that works only because each
 * caller resets its own state in both callbacks.
 */
@Composable
fun TorroLioCommonPopup(
    text: String,
    confirmText: String,
    cancelText: String,
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // The theme is read once per composition and picks the button and divider colors.
    val isDarkTheme = isSystemInDarkTheme()
    CommonPopup(
        text = text,
        onDismissRequest = {},
    ) {
        CommonPopupButton(
            text = cancelText,
            color = Color(if (isDarkTheme) 0x80FFFFFF else 0xFF666666),
            onClick = onCancelClick,
        )
        // The divider is fixed at 48dp tall to match the button row.
        VerticalDivider(
            modifier = Modifier.height(48.dp),
            thickness = 1.dp,
            color = if (isDarkTheme) Color(0x1AEDF0F2) else Color(0xFFEDF0F2),
        )
        CommonPopupButton(
            text = confirmText,
            color = Color(if (isDarkTheme) 0xFF87CDF4 else 0xFF3EA7E3),
            style = FontWeight.Bold,
            onClick = onConfirmClick,
        )
    }
}

/**
 * Previews the drawer already open, with the default view model, no webNavigator, empty content
 * and no-op callbacks.
 */
@Preview
@Composable
internal fun TorroLioDrawerPreview() {
    val drawerState = rememberDrawerState(DrawerValue.Open)
    TorroLioDrawer(
        drawerState = drawerState,
        onWordbookAgreementClick = { },
        onLoginClick = { },
        content = { },
    )
}
