/*
 * Shows favorite words as a scrolling list of TorroLioItem rows with thin dividers between them,
 * and lays a fading first-visit tooltip over the list's center. The list state is shared by two
 * effects, and a third effect drives the tooltip. One effect turns scroll movement into show or
 * hide calls to onShowAutoSave. Another measures the first visible row once and uses that height
 * as the tooltip's vertical padding. The tooltip effect hides the tooltip after a delay.
 */
package com.nhn.android.naverdic.feature.torrolio.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nhn.android.naverdic.feature.torrolio.R
import torrolio.TorroLioMode as RecentWordMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import recent.TorroLio

@Composable
fun FavoriteWordList(
    tooltipDismissed: Boolean,
    favoriteWords: List<TorroLio>,
    onItemClick: (TorroLio) -> Unit,
    onActionClick: (TorroLio, RecentWordMode) -> Unit,
    onShowAutoSave: (Boolean) -> Unit,
    onTorroLioUsed: () -> Unit,
) {
    val isDark = isSystemInDarkTheme()
    val density = LocalDensity.current
    val lazyListState = rememberLazyListState()

    // Keyed on tooltipDismissed, so a new flag value recreates this state: false starts the
    // tooltip visible and true starts it hidden.
    var shouldShowFirstFavoriteTooltip by remember(tooltipDismissed) {
        mutableStateOf(tooltipDismissed.not())
    }
    // Starts at 0 so that a first emission at index 0, offset 0 counts as neither up nor down and
    // triggers no callback.
    var previousListOffset by remember { mutableFloatStateOf(0f) }

    // 전체 리스트 기준 첫번째 아이템인 즐겨찾기실행되기 버튼 높이에 따라 툴팁의 위치를 조정하기 위한 변수
    var firstItemHeight by remember { mutableStateOf(0.dp) }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        LazyColumn(state = lazyListState) {
            // Each word's id is used as the item key, so ids must be distinct within the list, as
            // LazyColumn requires unique keys.
            items(
                count = favoriteWords.size,
                key = { index -> favoriteWords[index].id },
            ) { index ->
                TorroLioItem(
                    word = favoriteWords[index],
                    index = index,
                    onItemClick = onItemClick,
                    onActionClick = onActionClick,
                )
                // Draws a divider only between rows, so three words get two dividers and a single
                // word gets none.
                if (index != favoriteWords.lastIndex) {
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        thickness = 0.5.dp,
                        color = if (isDark) Color(0x1AEDF0F2) else Color(0xFFEDF0F2),
                    )
                }
            }
        }

        // 첫 방문 튜토리얼
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 18.dp, vertical = firstItemHeight),
            visible = shouldShowFirstFavoriteTooltip,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            TorroLioFirstFavoriteTooltip()
        }
    }

    // Runs once on entry and reads the flag only then. The tooltip stays for one second, then
    // hides and reports onTorroLioUsed.
    LaunchedEffect(Unit) {
        if (shouldShowFirstFavoriteTooltip) {
            delay(1000)
            shouldShowFirstFavoriteTooltip = false
            onTorroLioUsed()
        }
    }

    // 스크롤 시 자동 저장하기 버튼 숨김 처리용
    LaunchedEffect(lazyListState) {
        snapshotFlow {
            // Emits whenever either the index or the pixel offset changes; distinctUntilChanged
            // then drops repeated pairs.
            lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset
        }
            .distinctUntilChanged()
            .collectLatest { (index, scrollOffset) ->
                val currentOffset = index + (scrollOffset / 1000f)
                // The index and pixel offset are folded into one number, e.g. index 3 scrolled
                // 250px gives 3.25, which is compared with the previous value to find the
                // direction.
                val isScrollingDown = currentOffset > previousListOffset
                val isScrollingUp = currentOffset < previousListOffset
                // At the top edge, moving up shows the auto-save button, and at the bottom edge,
                // moving down hides it. Otherwise down hides it and up shows it, and an unchanged
                // value calls nothing.
                if (lazyListState.canScrollBackward.not() && isScrollingUp) {
                    onShowAutoSave(true)
                } else if (lazyListState.canScrollForward.not() && isScrollingDown) {
                    onShowAutoSave(false)
                } else {
                    if (isScrollingDown) {
                        onShowAutoSave(false)
                    } else if (isScrollingUp) {
                        onShowAutoSave(true)
                    }
                }
                // Stored after the decision so the next emission is compared against this
                // position.
                previousListOffset = currentOffset
            }
    }

    // 첫 레이아웃 정보로 첫번째 아이템 높이를 한 번만 측정
    LaunchedEffect(lazyListState) {
        // The predicate always returns true, so first() completes on the first layout emission and
        // the height is set only once.
        snapshotFlow {
            lazyListState.layoutInfo
        }.first { layoutInfo ->
            firstItemHeight = layoutInfo.visibleItemsInfo.firstOrNull()?.let {
                // Item size is in pixels, so it is converted to dp with the current density.
                with(density) { it.size.toDp() }
            } ?: 0.dp
            true
        }
    }
}

@Preview
@Composable
fun FavoriteWordListPreview() {
    // An empty list with the tooltip not dismissed renders only the tooltip, with zero vertical
    // padding.
    FavoriteWordList(
        tooltipDismissed = false,
        favoriteWords = emptyList(),
        onItemClick = {},
        onActionClick = { _, _ -> },
        onShowAutoSave = {},
        onTorroLioUsed = {},
    )
}
