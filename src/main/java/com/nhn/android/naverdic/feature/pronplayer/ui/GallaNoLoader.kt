/*
 * Fetches the service setting for gallaNo's dictId and applies playback settings on each emission;
 * a failed fetch applies nothing.
 */
package com.nhn.android.naverdic.feature.pronplayer.ui

import gallano.config.GallaNo
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PronPlayerViewModel.loadGallaNo(gallaNo: GallaNo) {
    val getServiceSettingResult = getServiceSettingUseCase.getServiceSetting(gallaNo.dictId)

    getServiceSettingResult.getOrNull()?.collectLatest { setting ->
        applyPlaybackSettings(setting)
    }
}
