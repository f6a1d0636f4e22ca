package com.nhn.android.naverdic.feature.threelinemenu

import com.nhn.android.naverdic.core.common.util.getJson
import service.settings.ServiceSettingData

/**
 * 변경된 Setting JSON 을 파싱하여 저장.
 *
 * @param settingData 서비스 설정 데이터.
 */
internal fun ThreeLineMenuViewModel.ParseServiceSettingChangeTask(settingData: String) {
    val serviceSettingData =
        try {
            // Any decode failure is swallowed: nothing is saved and no error reaches the caller.
            getJson().decodeFromString<ServiceSettingData>(settingData)
        } catch (_: Exception) {
            null
        }

    serviceSettingData?.let {
        saveServiceSetting(it, false)
    }
}
