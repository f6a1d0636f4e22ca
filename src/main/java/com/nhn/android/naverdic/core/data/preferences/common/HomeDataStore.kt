/*
 * Stores three boolean flags per dictionary in the "home" Preferences DataStore and exposes each
 * one as a Flow plus a suspend setter. Every public pair goes through observe and set, which both
 * build the key from dictId and a flag name, so a getter and its setter meet only if they pass
 * identical flag text. A missing key reads as a default: false for the top notice, true for both
 * tooltips.
 */
package com.nhn.android.naverdic.core.data.preferences.common

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps a single DataStore for the file "home" in the process, and the class's
 * methods share it.
 */
private val Context.homeDataStore by preferencesDataStore(name = "home")

/**
 * Per-dictionary home flags: whether the top notice was closed and whether the offline and
 * thesaurus tooltips are still to be shown. Keys are "<dictId>_<FLAG>".
 */
@Singleton
class HomeDataStore @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.homeDataStore

    // Each emission maps the whole store to one flag. distinctUntilChanged drops emissions caused
    // by edits to other keys, so setting dict A's tooltip does not re-emit dict B's notice flag.
    private fun observe(dictId: String, flag: String, default: Boolean): Flow<Boolean> =
        dataStore.data.map { it[booleanPreferencesKey("${dictId}_$flag")] ?: default }.distinctUntilChanged()

    // edit writes atomically and suspends until the change is stored, after which observe emits
    // the new value for that key.
    private suspend fun set(dictId: String, flag: String, value: Boolean) {
        dataStore.edit { it[booleanPreferencesKey("${dictId}_$flag")] = value }
    }

    fun observeShouldCloseTopNotice(dictId: String): Flow<Boolean> = observe(dictId, "SHOULD_CLOSE_TOP_NOTICE", false)

    suspend fun setShouldCloseTopNotice(dictId: String, value: Boolean) = set(dictId, "SHOULD_CLOSE_TOP_NOTICE", value)

    fun observeShouldShowOfflineTooltip(dictId: String): Flow<Boolean> = observe(dictId, "SHOULD_SHOW_OFFLINE_TOOLTIP", true)

    suspend fun setShouldShowOfflineTooltip(dictId: String, value: Boolean) = set(dictId, "SHOULD_SHOW_OFFLINE_TOOLTIP", value)

    fun observeShouldShowThesaurusTooltip(dictId: String): Flow<Boolean> = observe(dictId, "SHOULD_SHOW_THESAURUS_TOOLTIP", true)

    suspend fun setShouldShowThesaurusTooltip(dictId: String, value: Boolean) = set(dictId, "SHOULD_SHOW_THESAURUS_TOOLTIP", value)
}
