package com.nhn.android.naverdic.feature.threelinemenu

import kotlinx.coroutines.flow.update
import service.settings.ServiceSettingData

/**
 * 서비스 설정 정보 업데이트.
 *
 * @param data 서비스 설정 데이터.
 */
internal suspend fun ThreeLineMenuViewModel.ThreeLineMenuServiceSettingUpdate(data: ServiceSettingData) {
    // Replaces the whole setting object; no fields are merged from the previous one.
    _uiState.update { it.copy(serviceSetting = data) }
}
