/*
 * Keeps the age-signals snapshot in a preferences DataStore, one optional int per status field.
 * Writes go through saveSnapshot, and reads come from snapshotFlow or loadSnapshot.
 */
package com.nhn.android.naverdic.core.data.preferences.common

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore for the "common" file, shared by every Context that uses it.
 */
private val Context.commonDataStore by preferencesDataStore(name = "common")

/** The last age-signals verdict ([AgeSignalsSnapshot]) kept on the device; null until one is saved. */
@Singleton
class CommonPreferences @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.commonDataStore
    private val ageStatusKey = intPreferencesKey("AGE_SIGNALS_STATUS")
    private val changeStatusKey = intPreferencesKey("AGE_SIGNALS_SIGNIFICANT_CHANGE_STATUS")

    // Null only when both keys are missing; if just one is stored, the snapshot has the other
    // field null.
    val snapshotFlow: Flow<AgeSignalsSnapshot?> = dataStore.data.map { prefs ->
        if (prefs[ageStatusKey] == null && prefs[changeStatusKey] == null) null
        else AgeSignalsSnapshot(prefs[ageStatusKey], prefs[changeStatusKey])
    }

    /** Reads the store once, so later reads of [snapshotFlow] answer from memory. */
    suspend fun loadSnapshot(): AgeSignalsSnapshot? = snapshotFlow.first()

    suspend fun saveSnapshot(snapshot: AgeSignalsSnapshot) {
        dataStore.edit { prefs ->
            snapshot.ageSignalsStatus?.let { prefs[ageStatusKey] = it } ?: prefs.remove(ageStatusKey)
            // A null field removes its key, so saving a snapshot with both fields null makes
            // snapshotFlow emit null.
            snapshot.significantChangeStatus?.let { prefs[changeStatusKey] = it } ?: prefs.remove(changeStatusKey)
        }
    }
}
