/*
 * Stores each dictionary's service setting as JSON in SharedPreferences under its dictionary id. A
 * counter flow is bumped after every save, and each observer re-reads its own id from the
 * preferences on every bump.
 */
package com.nhn.android.naverdic.core.data.preferences.common

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import service.settings.ServiceSettingData

/**
 * The service setting of each dictionary, kept as JSON under the dictionary id. Observers get the
 * stored setting (an empty one when none is stored) and every later change.
 */
@Singleton
class CommonSettingsStore @Inject constructor(
    @ApplicationContext context: Context
) {
    companion object {
        const val PREF_NAME = "service_setting"
    }

    private val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Unknown stored keys are ignored when decoding, and null fields are left out when encoding.
     */
    private val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    /**
     * Starts at 0, so a new observer reads once right away; each save raises it so every observer
     * reads again.
     */
    private val changes = MutableStateFlow(0)

    suspend fun saveSettings(dictId: String, setting: ServiceSettingData) {
        // apply() updates the in-memory preferences before returning, so the re-read caused by the
        // bump below already sees this value.
        sharedPreferences.edit().putString(dictId, json.encodeToString(ServiceSettingData.serializer(), setting)).apply()
        changes.value++
    }

    /**
     * A save for another dictionary also bumps the counter, but distinctUntilChanged drops the
     * re-read when this id's setting is equal to the last one.
     */
    fun observeSettings(dictId: String): Flow<ServiceSettingData> =
        changes.map { read(dictId) }.distinctUntilChanged()

    /**
     * A missing entry, or one that fails to decode, yields a default ServiceSettingData().
     */
    private fun read(dictId: String): ServiceSettingData =
        sharedPreferences.getString(dictId, null)
            ?.let { runCatching { json.decodeFromString(ServiceSettingData.serializer(), it) }.getOrNull() }
            ?: ServiceSettingData()
}
