/*
 * Implements CommonRepository by passing each dictionary's service settings straight to the
 * injected CommonSettingsStore, keyed by dictId.
 */
package app.dict.datastore

import com.nhn.android.naverdic.core.data.preferences.common.CommonSettingsStore
import kotlinx.coroutines.flow.Flow
import commonrepository.CommonRepository
import service.settings.ServiceSettingData
import javax.inject.Inject

internal class DictPreferencesRepository @Inject constructor(
    private val dataStore: CommonSettingsStore
) : CommonRepository {

    override suspend fun setServiceSetting(dictId: String, setting: ServiceSettingData) {
        dataStore.saveSettings(dictId, setting)
    }

    /**
     * Returns the store's flow unchanged, with no caching or mapping here.
     */
    override fun getServiceSetting(dictId: String): Flow<ServiceSettingData> {
        return dataStore.observeSettings(dictId)
    }
}
