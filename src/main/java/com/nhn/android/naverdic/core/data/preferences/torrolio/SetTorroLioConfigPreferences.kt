/*
 * Stores one dictionary's TorroLioConfig as a JSON string in caller-supplied MutablePreferences,
 * under a key derived from the dictionary id.
 */
package com.nhn.android.naverdic.core.data.preferences.torrolio

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.nhn.android.naverdic.core.common.util.getJson
import recent.TorroLioConfig

/**
 * 각 사전별 TorroLioConfig 를 저장하는 메서드
 */
internal class SetTorroLioConfigPreferences(
    private val dictId: String,
    private val config: TorroLioConfig,
) {
    /**
     * TorroLioConfig 업데이트 메서드
     *
     * "$dictId_RECENT_WORD_CONFIG" 로 key 를 추가한다.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The key depends only on dictId, so calling again for the same dictionary replaces the
        // earlier config.
        val key =
            stringPreferencesKey(
                name = "${dictId}_RECENT_WORD_CONFIG",
            )

        // Stored as text via getJson(), so reading it back needs matching Json settings.
        preferences[key] =
            getJson().encodeToString(config)
    }
}
