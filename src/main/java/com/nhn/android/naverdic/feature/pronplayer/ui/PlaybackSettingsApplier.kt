/*
 * Copies the speed and interval from a service setting into the UI state and into the player.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import com.nhn.android.naverdic.feature.pronplayer.player.PlayerSetting
import kotlinx.coroutines.flow.update
import service.settings.ServiceSettingData

internal fun PronPlayerViewModel.applyPlaybackSettings(setting: ServiceSettingData) {
    // The 0.8 and 0 defaults reach only the UI state; below, the player is changed only when the
    // setting holds a value.
    val speed = setting.fetchPronPlayerSpeed() ?: 0.8f
    val interval = setting.fetchPronPlayerInterval() ?: 0

    mutableUiState.update {
        it.copy(
            playerSpeed = PlayerSetting.Speed(speed),
            playerInterval = PlayerSetting.Interval(interval),
        )
    }

    setting.fetchPronPlayerSpeed()?.let { pronPlayer.setSpeed(it.toFloat()) }
    setting.fetchPronPlayerInterval()?.let { pronPlayer.setPositionSeconds(it.toInt()) }
}
