/*
 * Renders recent words as a scrollable list with an optional header row, thin dividers between
 * rows and a fading guide tooltip drawn over the top of the list. Two effects drive the behaviour.
 * Each time the drawer opens, the list scrolls back to the first item, and if recent words are
 * unused the tooltip is shown for one second. While the user scrolls, the direction is worked out
 * from the first visible item and its offset and reported through onShowAutoSave: true when moving
 * up, false when moving down.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import torrolio.TorroLioMode as RecentWordMode
import recent.TorroLio

/**
 * Key of the header row; LazyColumn keys must be unique, so no word id may equal this string.
 */
const val HEADER_KEY = "__header__"

@Composable
fun TorroLioList(
    drawerState: DrawerState,
    recentWords: List<TorroLio>,
    mode: RecentWordMode,
    isTorroLioUsed: Boolean,
    onItemClick: (TorroLio) -> Unit,
    onActionClick: (TorroLio, RecentWordMode) -> Unit,
    onShowAutoSave: (Boolean) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    headerContent: (@Composable () -> Unit)? = null,
) {
    val isDarkTheme = isSystemInDarkTheme()
    // Last combined scroll position seen by the scroll effect, kept in state so the next emission
    // can be compared against it.
    var previousListOffset by remember {
        mutableFloatStateOf(0f)
    }
    // Keyed on isTorroLioUsed, so the flag resets whenever that value changes. It starts visible
    // only while recent words have not been used.
    var shouldShowFavoriteGuideTooltip by remember(isTorroLioUsed) {
        mutableStateOf(isTorroLioUsed.not())
    }

    Box(
        modifier =
        Modifier
            .fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            if (headerContent != null) {
                item(key = HEADER_KEY) {
                    headerContent()
                }
            }
            // Rows are keyed by word id, so ids in recentWords must be distinct. DeleteEventMode
            // gives each row the Delete action, and every other mode gives Register.
            items(
                count = recentWords.size, key = { index -> recentWords[index].id },
            ) { index ->
                TorroLioItem(
                    word = recentWords[index],
                    index = 0,
                    mode = if (mode == RecentWordMode.DeleteEventMode) RecentWordMode.Delete else RecentWordMode.Register,
                    onItemClick = onItemClick,
                    onActionClick = onActionClick,
                )
                // Draws dividers only between rows, never after the last one, so a single word
                // gets none.
                if (index != recentWords.lastIndex) {
                    HorizontalDivider(
                        modifier =
                        Modifier.padding(
                            horizontal = 16.dp,
                        ),
                        thickness = 0.5.dp,
                        color =
                        if (isDarkTheme) {
                            Color(0x1AEDF0F2)
                        } else {
                            Color(0xFFEDF0F2)
                        },
                    )
                }
            }
        }
        // Declared after the LazyColumn in the Box, so it draws above the list. It sits lower
        // (98dp instead of 50dp) when a header takes up the top of the list.
        AnimatedVisibility(
            visible = shouldShowFavoriteGuideTooltip,
            modifier =
            Modifier
                .align(Alignment.TopCenter)
                .offset(x = (-8).dp, y = if (headerContent == null) 50.dp else 98.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            TorroLioFavoriteGuideTooltip()
        }
    }

    // Drawer 가 열릴 때마다 리스트의 첫번째 아이템부터 보여줌
    LaunchedEffect(drawerState.currentValue) {
        // The effect restarts on every drawer value change but only acts on Open; closing exits
        // here at once.
        if (drawerState.currentValue != DrawerValue.Open) {
            return@LaunchedEffect
        }
        // Suspends until the scroll ends, so the tooltip appears only after the list has reached
        // the top.
        listState.animateScrollToItem(0)
        if (!isTorroLioUsed) {
            shouldShowFavoriteGuideTooltip = true
            delay(1000L)
            shouldShowFavoriteGuideTooltip = false
        }
    }

    // 스크롤 방향에 따라 onShowAutoSave 호출
    LaunchedEffect(listState) {
        // With distinctUntilChanged only real position changes emit, and collectLatest drops a
        // stale handler when a newer position arrives.
        snapshotFlow {
            Pair(
                listState.firstVisibleItemIndex,
                listState.firstVisibleItemScrollOffset,
            )
        }.distinctUntilChanged().collectLatest { (
                        firstVisibleItemIndex,
                        firstVisibleItemScrollOffset,
                    ) ->
            val currentListOffset =
                firstVisibleItemIndex + (
                        firstVisibleItemScrollOffset / 1000.0f
                        ) // 리스트의 인덱스 + (아이템의 스크롤 오프셋 / 1000.0f)

            // Example: index 3 with offset 250 gives 3.25. Against a previous 3.10 that means
            // downward, so every branch below ends in onShowAutoSave(false). Equal values set
            // neither flag, and nothing is reported.
            val goDownList = currentListOffset > previousListOffset
            val goUpList = currentListOffset < previousListOffset

            // 리스트가 가장 상단에 있을 때, 위로 스크롤하면 보여주고
            if (listState.canScrollBackward.not() && goUpList) {
                // The edge checks and the middle branch give the same result: upward reports true
                // and downward reports false, whatever the list's position.
                onShowAutoSave(true)
            }
                // 리스트가 가장 하단에 있을 때, 아래로 스크롤하면 가림.
            else if (listState.canScrollForward.not() && goDownList) {
                onShowAutoSave(false)
            }
                // 중간에 있을 때
            else {
                // 아래로 스크롤하면 가림
                if (goDownList) {
                    onShowAutoSave(false)
                }
                    // 위로 스크롤하면 보여줌
                else if (goUpList) {
                    onShowAutoSave(true)
                }
            }
            // Stored after reporting, so the next emission is compared with this position.
            previousListOffset = currentListOffset
        }
    }
}

@Preview
@Composable
fun TorroLioListPreview() {
    // Preview with a closed drawer and an empty list; isTorroLioUsed is false, so the tooltip
    // starts visible.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed, confirmStateChange = { true })

    TorroLioList(
        drawerState = drawerState,
        recentWords = listOf(),
        mode = RecentWordMode.Default,
        isTorroLioUsed = false,
        onItemClick = {},
        onActionClick = { _, _ -> },
        onShowAutoSave = {},
    )
}
