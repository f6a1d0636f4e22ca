package com.nhn.android.naverdic.feature.commonconfig

import app.dict.datastore.DictPreferencesRepository
import app.dictionary.selection.DictionarySelector
import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import com.nhn.android.naverdic.core.domain.usecase.common.GetServiceSettingUseCase
import com.nhn.android.naverdic.core.domain.usecase.common.SaveServiceSettingUseCase
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSize
import com.nhn.android.naverdic.feature.commonconfig.fontsize.FontSizeManager
import gallano.config.EnvConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import service.settings.ServiceSettingData

/** The font size follows the service setting of the selected dictionary. */
@RunWith(RobolectricTestRunner::class)
class FontSizeManagerTest {
    private fun waitFor(expected: FontSize, manager: FontSizeManager) {
        val until = System.currentTimeMillis() + 3000
        while (manager.fontSize != expected && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(expected, manager.fontSize)
    }

    @Test
    fun fontSizeFollowsTheSelectedDictionarysSetting() = runBlocking {
        val repository = DictPreferencesRepository(CommonSettingsStore(RuntimeEnvironment.getApplication()))
        val selector = DictionarySelector(EnvConfig())
        val manager = FontSizeManager(Dispatchers.IO, selector, GetServiceSettingUseCase(Dispatchers.IO, repository))
        waitFor(FontSize.Normal, manager)

        // The page stores a new setting for the English-English dictionary.
        SaveServiceSettingUseCase(Dispatchers.IO, repository)("enendict", ServiceSettingData(fontSize = 4))
        waitFor(FontSize.VeryLarge, manager)

        // Another dictionary without a stored size shows the normal size; switching back restores it.
        selector.selectDictionary("enkodict")
        waitFor(FontSize.Normal, manager)
        selector.selectDictionary("enendict")
        waitFor(FontSize.VeryLarge, manager)
    }
}
