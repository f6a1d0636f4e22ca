package com.nhn.android.naverdic.core.data.preferences.lanrolia

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Notice state kept on the device: when the notice list was last read, and which popup notices
 * the user has already closed.
 */
class LanroLiaPreferences @Inject constructor(
    @ApplicationContext context: Context
) {

    companion object {
        const val PREF_NAME = "uns_notice"
        const val KEY_LAST_READ_TIME = "last_read_time"
        const val KEY_CLOSED_POPUP_IDS = "closed_popup_ids"
        const val KEY_LATEST_VERSION = "latest_version"
    }

    private val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getLastReadTime(): Long = sharedPreferences.getLong(KEY_LAST_READ_TIME, 0L)

    fun setLastReadTime(time: Long) =
        sharedPreferences.edit().putLong(KEY_LAST_READ_TIME, time).apply()

    fun getClosedPopupIds(): Set<String> =
        sharedPreferences.getStringSet(KEY_CLOSED_POPUP_IDS, emptySet()).orEmpty()

    fun addClosedPopupId(id: Int) =
        sharedPreferences.edit().putStringSet(KEY_CLOSED_POPUP_IDS, getClosedPopupIds() + id.toString()).apply()

    /** The newest app version code an update notice announced; null until one was seen. */
    private val latestVersion = MutableStateFlow(
        sharedPreferences.getInt(KEY_LATEST_VERSION, 0).takeIf { it > 0 }
    )

    fun getLatestVersion(): Flow<Int?> = latestVersion

    fun setLatestVersion(version: Int) {
        sharedPreferences.edit().putInt(KEY_LATEST_VERSION, version).apply()
        latestVersion.value = version
    }
}
