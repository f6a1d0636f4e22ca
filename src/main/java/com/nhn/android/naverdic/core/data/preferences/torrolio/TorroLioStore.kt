/*
 * Reads and writes each dictionary's TorroLioConfig as JSON in the "recent_word" DataStore.
 * observeConfig decodes the string under the dictionary's key, and setConfig hands the encoding to
 * SetTorroLioConfigPreferences. Both sides build the key text separately, so it must stay the same
 * in both places for a saved config to be read back.
 */
package com.nhn.android.naverdic.core.data.preferences.torrolio

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.nhn.android.naverdic.core.common.util.getJson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import recent.TorroLioConfig

private val Context.torroLioDataStore by preferencesDataStore(name = "recent_word")

/** The recent-word drawer's settings of each dictionary, as JSON under "<dictId>_RECENT_WORD_CONFIG". */
@Singleton
class TorroLioStore @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.torroLioDataStore

    /** The stored settings, or [TorroLioConfig.getDefault] when none are stored or they cannot be read. */
    fun observeConfig(dictId: String): Flow<TorroLioConfig> = dataStore.data.map { prefs ->
        prefs[stringPreferencesKey("${dictId}_RECENT_WORD_CONFIG")]
            ?.let { runCatching { getJson().decodeFromString<TorroLioConfig>(it) }.getOrNull() }
            ?: TorroLioConfig.getDefault()
    }.distinctUntilChanged()

    // The write runs inside one edit transaction. Only the entry for dictId is overwritten, and
    // other dictionaries' entries stay as they are.
    suspend fun setConfig(dictId: String, config: TorroLioConfig) {
        dataStore.edit { SetTorroLioConfigPreferences(dictId, config)(it) }
    }
}
