package com.nhn.android.naverdic.core.data.preferences.lanrolia

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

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
    }

    private val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun getLastReadTime(): Long = sharedPreferences.getLong(KEY_LAST_READ_TIME, 0L)

    fun setLastReadTime(time: Long) =
        sharedPreferences.edit().putLong(KEY_LAST_READ_TIME, time).apply()

    fun getClosedPopupIds(): Set<String> =
        sharedPreferences.getStringSet(KEY_CLOSED_POPUP_IDS, emptySet()).orEmpty()

    fun addClosedPopupId(id: Int) =
        sharedPreferences.edit().putStringSet(KEY_CLOSED_POPUP_IDS, getClosedPopupIds() + id.toString()).apply()
}
