package com.nhn.android.naverdic.core.data.preferences.search

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.nhn.android.naverdic.core.common.util.getJson
import dictionary2.SearchConfig

// Stores the search config as JSON under a key specific to the dictionary.
internal suspend fun setSearchConfigPreferences(
    dictId: String,
    config: SearchConfig,
    preferences: MutablePreferences,
) {
    // One key per dictionary, e.g. dictId "en" gives "en_SEARCH_CONFIG"; reads must build the same
    // name.
    val key = stringPreferencesKey("${dictId}_SEARCH_CONFIG")
    val json = getJson()
    val value = json.encodeToString(config)

    // Replaces any config stored earlier for this dictionary.
    preferences[key] = value
}
