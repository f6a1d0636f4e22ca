/*
 * Decodes a settings JSON string and saves it through saveServiceSetting with false.
 */
package com.nhn.android.naverdic.feature.threelinemenu

import com.nhn.android.naverdic.core.common.util.getJson
import service.settings.ServiceSettingData

/**
 * 서비스 설정 정보를 파싱하여 저장.
 *
 * @param settingData 서비스 설정 데이터.
 */
internal fun ThreeLineMenuViewModel.ParseServiceSettingTask(settingData: String) {
    val serviceSettingData =
        try {
            getJson().decodeFromString<ServiceSettingData>(settingData)
        } catch (_: Exception) {
            // Any decoding exception becomes null, so bad input is silently skipped and nothing is
            // saved.
            null
        }

    serviceSettingData?.let {
        saveServiceSetting(it, false)
    }
}
