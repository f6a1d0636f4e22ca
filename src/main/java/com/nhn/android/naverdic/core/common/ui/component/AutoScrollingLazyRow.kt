/*
 * Shows a list as a row that scrolls by itself in an endless loop and takes no touch scrolling.
 * The list is padded to at least MinItemCount entries and exposed as Int.MAX_VALUE virtual items
 * read by index modulo its size. A LaunchedEffect repeats autoScroll, each pass animating 1,500 px
 * at a linear pace; if a pass consumes no scroll within AutoScrollCanceRangeMillis, the callback
 * clears autoScrollEnabled, which ends the loop.
 */
package com.nhn.android.naverdic.core.common.ui.component

import androidx.compose.animation.core.withInfiniteAnimationFrameMillis
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

private const val AutoScrollCanceRangeMillis = 300
private const val MinItemCount = 8
private const val MaxScrollDistance = 1_500f
/**
 * 1,500 / 0.25 gives 6,000 ms per pass, so the tween moves 0.25 px per ms.
 */
private const val AutoScrollDurationMillis = (MaxScrollDistance / 0.25f).toInt()

@Composable
fun <T> AutoScrollingLazyRow(
    items: List<T>,
    modifier: Modifier = Modifier,
    itemContent: @Composable (T) -> Unit,
    isPlaying: Boolean = true,
) {
    // Start in the middle so the row can scroll on without reaching an end.
    val lazyListState = rememberLazyListState(initialFirstVisibleItemIndex = Int.MAX_VALUE / 2)

    // Padded again only when the items list changes, not on each recomposition.
    val currentItems: List<IdentifiedValue<T>> by remember(items) {
        mutableStateOf(items.padItem())
    }

    // Cleared by the cancel callback when a pass makes no scroll progress.
    var autoScrollEnabled by remember {
        mutableStateOf<Boolean>(true)
    }

    val horizontalArrangement = Arrangement.Start
    val verticalAlignment = Alignment.CenterVertically

    LazyRow(
        modifier = modifier,
        state = lazyListState,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment,
        userScrollEnabled = false,
    ) {
        // An empty list gives 0 items, so index % currentItems.size never divides by zero.
        items(
            count = if (currentItems.isEmpty()) 0 else Int.MAX_VALUE,
            key = { index: Int -> index },
        ) { index: Int ->
            val item = currentItems[index % currentItems.size].value
            itemContent(item)
        }
    }

    // A change to either key cancels the running coroutine and relaunches, so clearing
    // autoScrollEnabled stops a pass mid-animation.
    LaunchedEffect(isPlaying, autoScrollEnabled) {
        while (isPlaying && autoScrollEnabled) {
            // An endless animation: each pass first takes a frame as an infinite animation, so a
            // policy that holds infinite animations (as Compose's test hosts set) holds it too.
            withInfiniteAnimationFrameMillis { }
            lazyListState.autoScroll(
                onCancelScroll = {
                    autoScrollEnabled = false
                }
            )
        }
    }
}

// Repeats the items until the list holds MinItemCount entries.
private fun <T> List<T>.padItem(): List<IdentifiedValue<T>> {
    var padCount = 0
    return map { IdentifiedValue(value = it) }
        .toMutableList()
        .apply {
            // Empty lists and lists of MinItemCount or more keep their entries; for example [a, b,
            // c] becomes a, b, c, a, b, c, a, b.
            if (this@padItem.isNotEmpty() && this@padItem.size < MinItemCount) {
                while (this.size != MinItemCount) {
                    // Wraps padCount back to the first source item after the last one.
                    if (padCount > this@padItem.size - 1) {
                        padCount = 0
                    }
                    add(IdentifiedValue(value = this@padItem[padCount]))
                    padCount++
                }
            }
        }
}

private suspend fun ScrollableState.autoScroll(
    animationSpec: AnimationSpec<Float> = tween(
        durationMillis = AutoScrollDurationMillis,
        easing = LinearEasing,
    ),
    onCancelScroll: () -> Unit,
) {
    // Wall-clock start of this pass, checked against AutoScrollCanceRangeMillis on each frame.
    val startScrollTime = System.currentTimeMillis()
    var previousValue = 0f

    scroll(MutatePriority.PreventUserInput) {
        animate(
            initialValue = 0f,
            targetValue = MaxScrollDistance,
            animationSpec = animationSpec
        ) { value, _ ->
            // Nothing has scrolled within the cancel range: stop auto-scrolling.
            if (previousValue == 0f &&
                System.currentTimeMillis() - startScrollTime >= AutoScrollCanceRangeMillis
            ) {
                onCancelScroll()
            } else {
                // scrollBy returns the distance actually consumed, so previousValue tracks real
                // movement; if it stays 0, the check above fires once 300 ms pass, when the target
                // is 75 px.
                previousValue += scrollBy(value - previousValue)
            }
        }
    }
}
