package app.dict.datastore

import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import kotlinx.coroutines.flow.Flow
import repository.CommonRepository
import service.settings.ServiceSettingData
import javax.inject.Inject

/**
 * Passes every call straight to the settings store, keyed by dictId, with no caching or defaults.
 */
internal class DictPreferencesRepository @Inject constructor(
    private val dataStore: CommonSettingsStore
) : CommonRepository {

    override suspend fun save(dictId: String, setting: ServiceSettingData) {
        dataStore.saveSettings(dictId, setting)
    }

    override fun observe(dictId: String): Flow<ServiceSettingData> {
        return dataStore.observeSettings(dictId)
    }
}
