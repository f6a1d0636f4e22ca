package commonrepository

import kotlinx.coroutines.flow.Flow
import service.settings.ServiceSettingData

/**
 * Per-dictionary service settings (font size, locale, pronunciation player and menu options),
 * read by GetServiceSettingUseCase and written by SaveServiceSettingUseCase.
 */
interface CommonRepository {
    fun getServiceSetting(dictId: String): Flow<ServiceSettingData>

    suspend fun setServiceSetting(dictId: String, setting: ServiceSettingData)
}
