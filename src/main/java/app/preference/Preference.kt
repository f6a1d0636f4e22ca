package app.preference

import android.content.SharedPreferences
import java.util.concurrent.Future

/**
 * One value kept in the SDK's shared preferences (loaded asynchronously), stored as text through
 * its Converter; the default is returned while nothing is stored.
 */
abstract class Preference<T>(
    private val loadStoredPreferences: Future<SharedPreferences>,
    private val key: String,
    private val converter: Converter<T>,
) {
    interface Converter<T> {
        fun getDefaultValue(): T
        fun parseValue(value: String): T
        fun toStringValue(value: T): String
    }

    fun get(): T {
        val stored = loadStoredPreferences.get().getString(key, null) ?: return converter.getDefaultValue()
        return converter.parseValue(stored)
    }

    fun set(value: T) {
        loadStoredPreferences.get().edit().putString(key, converter.toStringValue(value)).apply()
    }
}
