/*
 * Applies each emitted service setting to the home UI state. It then rebuilds the dictionary items
 * for the GallaNo from that setting and the offline-mode flag.
 */
package com.nhn.android.naverdic.feature.home

import gallano.config.GallaNo
import kotlinx.coroutines.flow.update
import service.settings.ServiceSettingData

internal class CollectServiceSettingCollector(
    private val viewModel: HomeViewModel,
    private val gallaNo: GallaNo
) {

    suspend operator fun invoke(serviceSetting: ServiceSettingData) {
        viewModel.uiStateMutable.update {
            it.copy(serviceSetting = serviceSetting)
        }
        // Offline mode is read fresh from the current UI state on every emission and is not cached
        // in this class.
        viewModel.updateDictItemsFor(
            gallaNo,
            offlineModeEnabled = viewModel.uiStateFlow.value.isOfflineModeEnable,
            serviceSetting = serviceSetting
        )
    }
}
