/*
 * Draws the compact pronunciation-player bar: a circular image, the provider name and three
 * labelled buttons (listen, repeat, close), all read from PronPlayerViewModel's uiState. Each
 * click first sends a tracking code through AceSender and then calls the view model. A separate
 * effect watches the view model's playerState while the screen is at least STARTED. When playback
 * ends, that effect stops the player and hides it, the same two calls the close button makes. The
 * preview renders the bar with the default view model.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nhn.android.naverdic.baselibrary.util.AceSender
import com.nhn.android.naverdic.feature.pronplayer.player.PlaybackScope
import com.nhn.android.naverdic.feature.pronplayer.player.PlayerEvent
import coil3.compose.AsyncImage
import com.nhn.android.naverdic.feature.pronplayer.R
import fontsize.compose.scalableSp
import i18n.compose.i18n
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * 발음 플레이어의 접힌(Collapsed) UI 상태를 표시하는 Composable
 *
 * 프로필 이미지, 발음 제공자 이름, 재생 제어 버튼(바로듣기, 반복재생, 닫기)을 포함합니다.
 * PlayerEvent 이벤트를 관찰하여 전체 재생 종료 이벤트가 발생하면 플레이어를 자동으로 닫습니다.
 *
 * @param modifier 최상위 레이아웃에 적용할 Modifier
 */
@Composable
fun PronPlayerCollapseMode(
    modifier: Modifier = Modifier,
    viewModel: PronPlayerViewModel = viewModel()
) {
    // Read once per composition and used to pick every light/dark colour pair in the row and in
    // the button labels.
    val isDarkTheme = isSystemInDarkTheme()


    // Keys the LaunchedEffect at the bottom, so a different lifecycle owner cancels and restarts
    // the event collector.
    val lifecycleOwner = LocalLifecycleOwner.current
    // collectAsStateWithLifecycle only gathers new uiState values while the lifecycle is at least
    // STARTED, and each new value recomposes the row.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Spacing is 20dp at both edges and 16dp between items. The name text, weighted 1f, takes
    // whatever width the fixed-size image and buttons leave.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(20.dp))

        // Coil loads playingPronImgUrl into a 40dp circle. The clip comes before the border so the
        // thin, nearly transparent outline follows the circle.
        AsyncImage(
            model = uiState.playingPronImgUrl,
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(width = 0.5.dp, color = Color(0x0A000000), shape = CircleShape)
        )


        Spacer(modifier = Modifier.width(16.dp))

        // With maxLines = 1 a long name is cut to one line inside its weighted space. Its click
        // only sends a tracking code and triggers no player action.
        Text(
            text = uiState.playingPronCpName,
            modifier = Modifier
                .weight(1f)
                .clickable {
                    AceSender.trackClick(
                        code = "alt.nickname"
                    )
                },
            maxLines = 1,
            style = TextStyle(
                color = if (isDarkTheme) Color(0xCCFFFFFF) else Color(0xFF222222),
                fontSize = scalableSp(14),
                fontWeight = FontWeight.Bold,
            )
        )

        Spacer(modifier = Modifier.width(16.dp))

        //바로듣기
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Sends the tracking code first, then calls closePlayer on the view model.
            IconButton(
                onClick = {
                    AceSender.trackClick(
                        code = "alt.simpleplayone"
                    )
                    // Plays or stops the current item alone (the player's togglePlayStop), as the expanded Listen does.
                    viewModel.closePlayer()
                },
                modifier = Modifier.size(24.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_listen_mp3),
                    contentDescription = "",
                    // The placeholder shapes are tinted alike; each button's own colour rims its shape.
                    modifier = Modifier.background(Color(0xFF1E88E5)),
                    tint = if (uiState.isPlaying && uiState.playMode != PlaybackScope.ReplayScope.INSTANCE) {
                        if (isDarkTheme) Color(0xFF51D5FF) else Color(0xFF0092E5)
                    } else {
                        if (isDarkTheme) Color(0xFFACACAC) else Color(0xFF666666)
                    },
                )

            }
            // The three buttons' art is a placeholder: each has its word under it, leaving the name its room.
            PronPlayerButtonWord("listen", isDarkTheme, Modifier)
        }

        Spacer(modifier = Modifier.width(16.dp))

        //반복재생
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The tracking code depends on the mode at click time: in ReplayScope it sends the
            // "norepeat" code, otherwise the "repeat" code. playPrevious is then called in both
            // cases.
            IconButton(
                onClick = {
                    AceSender.trackClick(
                        code = if(uiState.playMode == PlaybackScope.ReplayScope.INSTANCE)
                            "alt.simpleplayonenorepeat" else "alt.simpleplayonerepeat"
                    )
                    viewModel.playPrevious()

                },
                modifier = Modifier.size(24.dp)
            ) {

                // While the mode is ReplayScope, the stop-replay art with a red tint replaces the
                // plain replay art, marking the repeat as active.
                Icon(
                    painter = if (uiState.playMode == PlaybackScope.ReplayScope.INSTANCE) painterResource(id = R.drawable.icon_stop_replay_pron)
                    else painterResource(
                        id = R.drawable.icon_replay_pron
                    ),
                    contentDescription = "",
                    modifier = Modifier.background(Color(0xFF558B2F)),
                    tint = if (uiState.playMode == PlaybackScope.ReplayScope.INSTANCE) {
                        if (isDarkTheme) Color(0xFFFF7B7B) else Color(0xFFDC0000)
                    } else {
                        if (isDarkTheme) Color(0xFFACACAC) else Color(0xFF666666)
                    },
                )


            }
            PronPlayerButtonWord("pronlist.repeat", isDarkTheme, Modifier)
        }

        Spacer(modifier = Modifier.width(16.dp))

        // 닫기
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Calls stopPlayer before setPlayerVisible(false), the same order the completion
            // handler below uses.
            IconButton(
                onClick = {
                    AceSender.trackClick(
                        code = "alt.close"
                    )
                    viewModel.stopPlayer()
                    viewModel.setPlayerVisible(false)
                },
                modifier = Modifier.size(24.dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_new_close_x_small),
                    contentDescription = "",
                    modifier = Modifier.background(Color(0xFF5D4037)),
                    tint = if (isDarkTheme) Color(0xff8d98b7) else Color(0xff797979),
                )
            }
            PronPlayerButtonWord("close", isDarkTheme, Modifier)
        }

        Spacer(modifier = Modifier.width(20.dp))
    }

    // repeatOnLifecycle(STARTED) runs the inner block each time the lifecycle reaches STARTED and
    // cancels it when the lifecycle drops below. Events are therefore only handled while the
    // screen is visible.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // onEach with collect() keeps this collector running for as long as the STARTED block
            // is active. Only PlayCompleted is acted on, and every other PlayerEvent passes
            // through unhandled.
            viewModel.playerState.onEach { event ->
                // 전체 재생이 완료되면 플레이어를 중지하고 화면에서 숨김
                if (event is PlayerEvent.PlayCompleted) {
                    viewModel.stopPlayer()
                    viewModel.setPlayerVisible(false)
                }
            }.collect()
        }
    }
}

/**
 * Obtains its view model through the default viewModel() parameter, so the preview needs an
 * environment that can create PronPlayerViewModel.
 */
@Preview
@Composable
fun PronPlayerCollapseModePreview() {
    PronPlayerCollapseMode()
}

// The word beside or under a player button whose art is a placeholder.
@Composable
internal fun PronPlayerButtonWord(key: String, isDarkTheme: Boolean, modifier: Modifier) {
    // i18n(key) looks up the label text for the key. Its grey colour pair is the same one the
    // buttons use when idle.
    Text(
        text = i18n(key),
        modifier = modifier,
        style = TextStyle(color = if (isDarkTheme) Color(0xFFACACAC) else Color(0xFF666666), fontSize = scalableSp(12)),
    )
}
