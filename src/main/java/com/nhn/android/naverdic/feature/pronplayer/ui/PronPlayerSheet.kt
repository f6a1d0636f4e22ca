/*
 * Draws the bottom sheet of the pronunciation player, driven by the uiState of
 * PronPlayerViewModel. The sheet slides and fades in or out as showPlayer changes. Its handle
 * calls toggleExpanded to switch between the expanded and collapsed bodies. When the sheet's
 * content leaves composition, the view model is told to stop the player.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.R
import com.nhn.android.naverdic.core.common.util.ext.preventDispatchTouch
import fontsize.compose.scalableSp
import i18n.compose.i18n

@Composable
fun PronPlayerSheet(
    modifier: Modifier = Modifier,
    viewModel: PronPlayerViewModel = viewModel()
) {
    val isDarkThemeState = isSystemInDarkTheme()
    // Collected with the lifecycle, so updates are gathered only while the host is at least
    // started, and each new value recomposes the sheet.
    val playerState by viewModel.uiState.collectAsStateWithLifecycle()

    // 페이드 + 슬라이드 애니메이션 정의
    val fadeSlideIn = slideInVertically(
        initialOffsetY = { fullHeight -> fullHeight },
        animationSpec = tween(300)
    ) + fadeIn(animationSpec = tween(300))

    // This mirrors the enter transition, whose start offset is also the full height. For a sheet
    // 200 px tall, exit moves it from 0 to 200 px down while it fades out over the same 300 ms.
    val fadeAndOut = slideOutVertically(
        targetOffsetY = { fullHeight -> fullHeight },
        animationSpec = tween(300)
    ) + fadeOut(animationSpec = tween(300))

    AnimatedVisibility(
        visible = playerState.showPlayer,
        modifier = modifier
            .fillMaxWidth()
            .preventDispatchTouch(),
        enter = fadeSlideIn,
        exit = fadeAndOut,
    ) {
        // Dark theme picks a dark grey fill and light theme picks white.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(12.dp)
                .background(color = if (isDarkThemeState) Color(0xFF272D33) else Color(0xFFFFFFFF))
        ) {
            // animateContentSize smooths the height change when the body below switches between
            // expanded and collapsed modes.
            Column(
                modifier = Modifier.animateContentSize(),
                horizontalAlignment = Alignment.CenterHorizontally // 가로축 중앙 정렬
            ) {
                IconButton(
                    onClick = {
                        viewModel.toggleExpanded()
                    },
                    modifier = Modifier
                        .padding(top = 12.dp, bottom = 8.dp)
                        .height(10.dp)
                        .width(25.dp),
                ) {
                    Icon(
                        painter = if (playerState.expandPlayer) {
                            painterResource(R.drawable.icon_collapse_player)
                        } else {
                            painterResource(R.drawable.icon_expand_player)
                        },
                        contentDescription = "",
                        tint = Color(0xFF8F8F8F)
                    )
                }
                // The handle's art is a placeholder: its word under it.
                Text(
                    text = if (playerState.expandPlayer) i18n("pronlist.collapse") else i18n("pronlist.expand"),
                    style = TextStyle(color = Color(0xFF8F8F8F), fontSize = scalableSp(11)),
                )

                // Only one body is composed at a time, so any remembered state inside the body
                // that is swapped out is dropped on each toggle.
                if (playerState.expandPlayer) {
                    PronPlayerExpandMode()
                } else {
                    PronPlayerCollapseMode(
                        modifier = Modifier.padding(bottom = 16.dp)
                    )
                }
            }
        }

        // Keyed on Unit, the effect starts once each time the content enters composition. Its
        // dispose runs after the exit animation ends or when the host leaves, so playback stops
        // whenever the sheet is gone.
        DisposableEffect(Unit) {
            onDispose {
                viewModel.stopPlayer()
            }
        }
    }
}

@Preview
@Composable
fun PronPlayerSheetPreview() {
    // Relies on the default viewModel() argument, so the preview obtains the view model itself.
    PronPlayerSheet()
}
