package com.nhn.android.naverdic.core.data.preferences.search

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.nhn.android.naverdic.core.common.util.getJson
import dagger.hilt.android.qualifiers.ApplicationContext
import dictionary2.SearchConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private val Context.searchDataStore by preferencesDataStore(name = "search")

/** Search settings of each dictionary, as JSON under "<dictId>_SEARCH_CONFIG". */
@Singleton
class SearchDataStore @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.searchDataStore

    /** Emits whenever any dictionary's settings change. */
    fun observeConfigs(): Flow<Unit> = dataStore.data.map { }

    /** The stored settings of [dictId], or the defaults when none are stored or they cannot be read. */
    fun getConfig(dictId: String): Flow<SearchConfig> = dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("${dictId}_SEARCH_CONFIG")]
            ?.let { runCatching { getJson().decodeFromString<SearchConfig>(it) }.getOrNull() }
            ?: SearchConfig.DEFAULT
    }.distinctUntilChanged()

    suspend fun updateConfig(dictId: String, config: SearchConfig) {
        dataStore.edit { setSearchConfigPreferences(dictId, config, it) }
    }
}
