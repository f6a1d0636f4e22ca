/*
 * Keeps three string sets and one boolean for the side menu in the "three_line_menu" DataStore,
 * each under a fixed key. The three sets share observeSet and saveSet, while the boolean has its
 * own pair of methods. Each save replaces the whole stored set, so a caller adding one item must
 * read the current set, add to it and save the result. A missing set reads as empty, and a missing
 * boolean reads as true.
 */
package com.nhn.android.naverdic.core.data.preferences.threelinemenu

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private val Context.threeLineMenuDataStore by preferencesDataStore(name = "three_line_menu")

/**
 * Side-menu choices: recent services (menu items), learning languages (selected items), native
 * languages (hidden items) and whether the guide is still to be shown (menu enabled).
 */
@Singleton
class ThreeLineMenuDataStore @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.threeLineMenuDataStore
    // These key strings are what is persisted on the device, so changing one leaves values saved
    // under the old name unread.
    private val recentServicesKey = stringSetPreferencesKey("RECENT_SERVICES")
    private val learnLanguagesKey = stringSetPreferencesKey("LEARN_LANGUAGES")
    private val nativeLanguagesKey = stringSetPreferencesKey("NATIVE_LANGUAGES")
    private val showGuideKey = booleanPreferencesKey("SHOULD_SHOW_GUIDE")

    // distinctUntilChanged compares sets by content, so saving an equal set, or editing another
    // key, emits nothing new.
    private fun observeSet(key: androidx.datastore.preferences.core.Preferences.Key<Set<String>>): Flow<Set<String>> =
        dataStore.data.map { it[key] ?: emptySet() }.distinctUntilChanged()

    // Replaces rather than merges: saving setOf("a") over {"a", "b"} leaves {"a"}.
    private suspend fun saveSet(key: androidx.datastore.preferences.core.Preferences.Key<Set<String>>, items: Set<String>) {
        dataStore.edit { it[key] = items }
    }

    fun observeMenuItems(): Flow<Set<String>> = observeSet(recentServicesKey)

    suspend fun saveMenuItems(items: Set<String>) = saveSet(recentServicesKey, items)

    fun observeSelectedMenuItems(): Flow<Set<String>> = observeSet(learnLanguagesKey)

    suspend fun saveSelectedMenuItems(items: Set<String>) = saveSet(learnLanguagesKey, items)

    fun observeHiddenMenuItems(): Flow<Set<String>> = observeSet(nativeLanguagesKey)

    suspend fun saveHiddenMenuItems(items: Set<String>) = saveSet(nativeLanguagesKey, items)

    // Before the first save the flag reads as true. After saveMenuEnabled(false) it reads as false
    // until it is saved again.
    fun observeMenuEnabled(): Flow<Boolean> = dataStore.data.map { it[showGuideKey] ?: true }.distinctUntilChanged()

    suspend fun saveMenuEnabled(enabled: Boolean) {
        dataStore.edit { it[showGuideKey] = enabled }
    }
}
