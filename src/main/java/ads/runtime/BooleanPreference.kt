/*
 * Defines a Boolean flag that can be read from shared preferences, from an extras Bundle or from a
 * metadata Bundle, and that returns defaultValue whenever the key is absent. Writes go through
 * apply, which updates the in-memory value at once and saves to disk in the background.
 */
package ads.runtime

import android.content.SharedPreferences
import android.os.Bundle
import consent.PreferenceValue.FlagValues
import consent.PreferenceValue.ModeValues

internal class BooleanPreference(
    key: String,
    defaultValue: Boolean,
    @FlagValues flags: Int,
    @ModeValues mode: Int,
) : NasFlags.BaseFlag<Boolean>(key, defaultValue, flags, mode) {

    override fun readPreference(sharedPreferences: SharedPreferences): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    override fun writePreference(sharedPreferences: SharedPreferences, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun readExtra(extras: Bundle): Boolean = extras.getBoolean(key, defaultValue)

    override fun readMetaData(metadata: Bundle): Boolean = metadata.getBoolean(key, defaultValue)
}
