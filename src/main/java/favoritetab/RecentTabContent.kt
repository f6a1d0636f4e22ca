/*
 * Renders the recent-words tab by collecting three view model flows and choosing a layout from the
 * enabled flag, the login state and whether any recent words exist. The settings header is built
 * once as a composable lambda. It is drawn inline above the empty and login-required content, but
 * handed to the list as a slot only while showHeader is true. A nested scroll connection around
 * the list watches for a downward drag at the very top while the header is hidden, and asks the
 * caller through onHeaderAddedChange to bring it back. Setting actions check login first;
 * logged-out users get onLoginClick instead.
 */
package favoritetab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import torrolio.TorroLioMode
import app.web.WebNavigator
import com.nhn.android.naverdic.feature.torrolio.TorroLioViewModel
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioEmpty
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioIntroduceCard
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioList
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioLoginRequired
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioOff
import com.nhn.android.naverdic.feature.torrolio.ui.component.TorroLioSetting

internal const val MAX_VISIBLE_COUNT = 10

@Composable
fun RecentTabContent(
    drawerState: DrawerState,
    showHeader: Boolean,
    onHeaderAddedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TorroLioViewModel = viewModel(),
    webNavigator: WebNavigator? = null,
    // listState 상태를 밖에서 받아옴
    listState: LazyListState = rememberLazyListState(),
    onShowAutoSave: (Boolean) -> Unit,
    onCloseDrawer: () -> Unit,
    onTabChange: (Int) -> Unit,
    onLoginClick: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values can lag while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val recentWords by viewModel.recentWords.collectAsStateWithLifecycle()
    val appConfig by viewModel.currentDictFlow.collectAsStateWithLifecycle()


    // The remembered connection below is not keyed on showHeader, so it reads this updated state
    // to see the latest value without being rebuilt on every header toggle.
    val showHeaderState by rememberUpdatedState(showHeader)

    // Keyed on the callback and listState; if either changes identity, a new connection is created
    // so it never calls a stale callback or reads a stale list.
    val nestedScrollConnection = remember(onHeaderAddedChange, listState) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // 헤더가 안 보일 때만 위로 스크롤 감지
                if (!showHeaderState) {
                    // The list counts as at the top only when item 0 is first and not scrolled at
                    // all; any partial offset disables the reveal.
                    val isAtTop = listState.firstVisibleItemIndex == 0 && 
                                  listState.firstVisibleItemScrollOffset == 0
                    
                    // 유저가 손가락으로 위를 터치해서 스크롤을 올리려 할 때
                    if (isAtTop && source == NestedScrollSource.Drag && available.y > 10f) {
                        // This can fire on several consecutive drag frames until the parent flips
                        // showHeader to true, so the callback should tolerate repeated true
                        // values. For example, a drag delta of y = 15f at the top triggers it,
                        // while 5f or a fling delta does not.
                        onHeaderAddedChange(true)
                    }
                }
                // Consuming nothing leaves the whole delta for the list, so revealing the header
                // never blocks normal scrolling.
                return Offset.Zero
            }
        }
    }

    // 헤더를 먼저 정의
    val headerContent: @Composable () -> Unit = {
        TorroLioSetting(
            isOn = uiState.torroLioEnabled,
            mode = uiState.torroLioUiMode,
            isEnabled = recentWords.isNotEmpty(),
            onEnableTorroLio = {
                if (uiState.isLoggedIn) {
                    // Only enabling is routed here; logged-out users are sent to login rather than
                    // changing the setting.
                    viewModel.setEnableTorroLio(true)
                }
                else onLoginClick()
            },
            onModeChange = {
                if (uiState.isLoggedIn) {
                    viewModel.setMode(it)
                } else {
                    onLoginClick()
                }
            },
            onSendPopupEvent = {
                if (uiState.isLoggedIn) {
                    viewModel.sendPopupEvent(it)
                } else {
                    onLoginClick()
                }
            }
        )
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // 소개 카드
        if (uiState.shouldShowIntroduceCard) {
            // The introduce card is shown above every branch below, whether or not the feature is
            // enabled.
            TorroLioIntroduceCard(
                onClickIntroduce = {
                    webNavigator?.loadUrl(appConfig.wordbookUrls.goWordBookUrl, false)
                },
                onClose = {
                    viewModel.hideIntroduceCard()
                }
            )
        }

        // 최근검색어 on
        if (uiState.torroLioEnabled) {
            if (uiState.isLoggedIn) {
                if (recentWords.isNotEmpty()) {
                    // The nested scroll modifier sits on this Box so scroll deltas from
                    // TorroLioList pass through the connection above.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            // NestedScrollConnection을 Box에 등록하여 하위 리스트의 스크롤 이벤트를 감지
                            .nestedScroll(nestedScrollConnection),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        // On item click, the text after the first "#/" in callbackUrl is appended
                        // to dictionaryBase. For example, "a#/entry/x" loads dictionaryBase +
                        // "entry/x". If "#/" is missing, substringAfter returns the whole
                        // callbackUrl.
                        TorroLioList(
                            drawerState = drawerState,
                            recentWords = recentWords,
                            mode = uiState.torroLioUiMode,
                            isTorroLioUsed = uiState.isTorroLioUsed,
                            onItemClick = { torroLio ->
                                val hash = torroLio.callbackUrl.substringAfter("#/")
                                webNavigator?.loadUrl(appConfig.dictionaryBase + hash, false)
                                onCloseDrawer()
                            },
                            onActionClick = { torroLio, userMode ->
                                when (userMode) {
                                    TorroLioMode.Register -> {
                                        // The favorite change is requested first; the tab switch
                                        // below reads isTorroLioUsed from the state captured at
                                        // this composition.
                                        viewModel.changeFavoriteStatus(torroLio.id)
                                        if (!uiState.isTorroLioUsed) {
                                            // Switching to tab index 1 happens only while
                                            // isTorroLioUsed is false.
                                            onTabChange(1)
                                        }
                                    }

                                    // A single tapped word is wrapped in a one-element list for
                                    // the bulk delete call.
                                    TorroLioMode.Delete -> viewModel.deleteRecentWords(listOf(torroLio))
                                    else -> {}
                                }
                            },
                            onShowAutoSave = onShowAutoSave,
                            listState = listState,
                            // 헤더가 보일 때만 슬롯을 넘김
                            headerContent = if (showHeader) headerContent else null
                        )
                    }
                } else {
                    // With no recent words, the header is drawn inline regardless of showHeader,
                    // because there is no list to host it.
                    headerContent()
                    TorroLioEmpty(Modifier.padding(top = 120.dp), 0)
                }
            }
            else {
                // Logged-out users also see the header inline; its callbacks redirect every action
                // to onLoginClick.
                headerContent()
                TorroLioLoginRequired(
                    onLoginClick = onLoginClick
                )
            }
        }
        // 최근검색어 off
        else {
            // When the feature is off, neither the header nor the list is shown; only the enable
            // prompt is drawn, and it uses the same login check.
            TorroLioOff(
                modifier = Modifier.padding(top = 65.dp),
                onEnableTorroLio = {
                    if (uiState.isLoggedIn) {
                        viewModel.setEnableTorroLio(true)
                    }
                    else onLoginClick()
                }
            )
        }
    }
}

@Preview
@Composable
fun RecentTabContentPreview() {
    // The lambda approves every drawer state change.
    val dummyDrawerState = rememberDrawerState(DrawerValue.Closed) { true }

    // With showHeader false, any list shown would get no header slot.
    RecentTabContent(
        drawerState = dummyDrawerState,
        showHeader = false,
        onHeaderAddedChange = {}, 
        onShowAutoSave = {},
        onCloseDrawer = {},
        onTabChange = {},
        onLoginClick = {}
    )
}
