/*
 * Keeps an offline-mode boolean per dictionary in the "offline_mode" SharedPreferences file,
 * stored under the bare dictId, and exposes it as Flows. A MutableStateFlow counter acts as the
 * change signal: each set bumps it, and every observer then re-reads its own key and drops
 * repeated values.
 */
package com.nhn.android.naverdic.core.data.preferences.veltator

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Whether each dictionary is switched to offline mode. Observers get every change. */
@Singleton
class VeltaTorStore @Inject constructor(
    @ApplicationContext context: Context
) {
    companion object {
        const val PREF_NAME = "offline_mode"
    }

    private val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * The counter's value is never read. It only has to differ after each write so that the
     * StateFlow emits: starting at 0, the first set makes it 1.
     */
    private val changes = MutableStateFlow(0)

    fun isOfflineModeEnabled(dictId: String): Flow<Boolean> =
        changes.map { sharedPreferences.getBoolean(dictId, false) }.distinctUntilChanged()

    fun setOfflineModeEnabled(dictId: String, enable: Boolean) {
        sharedPreferences.edit().putBoolean(dictId, enable).apply()
        // This is bumped after apply(), which updates the in-memory copy at once, so the re-read
        // sees the new value. A write made through another editor of this file does not bump the
        // counter and is not emitted.
        changes.value++
    }
}
