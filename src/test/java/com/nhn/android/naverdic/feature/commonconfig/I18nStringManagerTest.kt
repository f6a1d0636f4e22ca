package com.nhn.android.naverdic.feature.commonconfig

import app.dict.datastore.DictPreferencesRepository
import app.dictionary.selection.DictionarySelector
import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.feature.commonconfig.i18n.I18nStringManager
import com.nhn.android.naverdic.feature.commonconfig.i18n.Language
import gallano.config.EnvConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import service.settings.ServiceSettingData

/** App strings come from assets i18n/n<lang>.json in the dictionary's language, with fallbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class I18nStringManagerTest {
    @Test
    fun stringsFollowTheDeviceAndTheServiceLocale() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val repository = DictPreferencesRepository(CommonSettingsStore(app))
        val manager = I18nStringManager(app, Dispatchers.IO, DictionarySelector(EnvConfig()), GetServiceSettingUseCase(Dispatchers.IO, repository))
        val until = System.currentTimeMillis() + 3000
        while (manager.getString("ham_font_setting", "") != "Font size" && System.currentTimeMillis() < until) Thread.sleep(10)

        assertEquals(Language.English, manager.currentLanguageFlow.value)
        assertEquals("Font size", manager.getString("ham_font_setting", "?"))
        // Missing in English: the dictionary's fallback language (Korean) answers, then the caller's default.
        assertEquals("목록", manager.getString("platform.setting.List.nav.tit", "?"))
        assertEquals("Quiz", manager.getString("quiz.main.menu.tit", "Quiz"))

        // The page sets Korean in the service setting.
        SaveServiceSettingUseCase(Dispatchers.IO, repository)("enendict", ServiceSettingData(locale = "ko"))
        val until2 = System.currentTimeMillis() + 3000
        while (manager.getString("ham_font_setting", "") != "글자 크기" && System.currentTimeMillis() < until2) Thread.sleep(10)
        assertEquals("글자 크기", manager.getString("ham_font_setting", "?"))
    }
}
