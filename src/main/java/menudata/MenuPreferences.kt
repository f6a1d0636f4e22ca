package menudata

import kotlinx.coroutines.flow.Flow

/** Side-menu choices kept on the device: languages, recent services and the guide flag. */
interface MenuPreferences {
    fun getLearnLanguages(): Flow<Set<String>>

    suspend fun setLearnLanguages(languages: Set<String>)

    fun getNativeLanguages(): Flow<Set<String>>

    suspend fun setNativeLanguages(languages: Set<String>)

    fun getRecentServices(): Flow<Set<String>>

    suspend fun setRecentServices(services: Set<String>)

    fun getShouldShowGuide(): Flow<Boolean>

    suspend fun setShouldShowGuide(shouldShow: Boolean)
}
