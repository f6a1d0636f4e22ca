/*
 * Turns each collected language into the home UI state's disableUrlConvert flag, copying the state
 * so its other fields are kept.
 */
package com.nhn.android.naverdic.feature.home

import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import kotlinx.coroutines.flow.update

/**
 * Helper for language change flow: language 변경 감지 및 disableUrlConvert 상태 업데이트를 담당합니다.
 */
internal class LanguageChangeCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(language: Language) {
        // Matches by code string, so English yields true and any code outside the three listed
        // yields false.
        val disableUrlConvert = DISABLE_URL_CONVERT_LANGUAGES.contains(language.code)
        viewModel.uiStateMutable.update { it.copy(disableUrlConvert = disableUrlConvert) }
    }

    private companion object {
        val DISABLE_URL_CONVERT_LANGUAGES =
            listOf(
                Language.English.code,
                Language.ChineseLanguage.code,
                Language.JapaneseLanguage.code,
            )
    }
}
