/*
 * Records in the "wordbook" DataStore whether a user id has agreed, using one boolean key per id.
 * setUserAgreed only ever writes true, so an observed value is either true or null.
 */
package com.nhn.android.naverdic.core.data.preferences.wordbook

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.wordbookDataStore by preferencesDataStore(name = "wordbook")

/** Whether the signed-in user (by id) has agreed to the wordbook terms; null when never stored. */
@Singleton
class WordbookDataStore @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.wordbookDataStore

    // There is no distinctUntilChanged, so this re-emits the same value whenever any key in the
    // store changes, for example when another id agrees.
    fun observeUserAgreed(nid: String): Flow<Boolean?> =
        dataStore.data.map { it[booleanPreferencesKey("${nid}_USER_AGREED")] }

    // Calling this twice has no further effect, because the key is already true.
    suspend fun setUserAgreed(nid: String) {
        dataStore.edit { it[booleanPreferencesKey("${nid}_USER_AGREED")] = true }
    }
}
