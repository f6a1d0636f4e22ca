/*
 * Binds the logs cache size key to a Long preference, defaulting to -1 and converting stored
 * strings.
 */
package app.preference

import android.content.SharedPreferences
import app.preference.PersistentLoader.Keys
import java.util.concurrent.Future

class LogsCacheSizePreference(loadStoredPreferences: Future<SharedPreferences>) :
    Preference<Long>(loadStoredPreferences, Keys.LOGS_CACHE_SIZE_KEY,
        object : Preference.Converter<Long> {

            override fun getDefaultValue(): Long = -1L

            /**
             * Throws NumberFormatException if the stored text is not a valid long.
             */
            override fun parseValue(value: String): Long = java.lang.Long.valueOf(value)

            override fun toStringValue(value: Long): String = value.toString()
        })
