package ads.runtime

import android.content.SharedPreferences
import android.os.Bundle
import consent.PreferenceValue

/**
 * Integer preference value read from shared preferences, extras or metadata.
 */
internal class IntPreference(
    key: String,
    defaultValue: Int,
    @PreferenceValue.FlagValues flags: Int,
    @PreferenceValue.ModeValues mode: Int
) : NasFlags.BaseFlag<Int>(key, defaultValue, flags, mode) {

    override fun writePreference(preferences: SharedPreferences, `object`: Int) {
        // Any Number is accepted and truncated, so 3.9 is written as 3. A value that is not a
        // Number throws ClassCastException.
        writeInt(preferences, (`object` as Number).toInt())
    }

    /**
     * Writes the integer value to the provided [SharedPreferences].
     *
     * @param preferences [SharedPreferences] to write to.
     * @param value The integer value to save.
     */
    fun writeInt(preferences: SharedPreferences, value: Int) {
        // apply() updates memory at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply()
    }

    override fun readPreference(preferences: SharedPreferences) =
        preferences.getInt(key, defaultValue)

    /**
     * A missing key returns defaultValue.
     */
    override fun readExtra(extras: Bundle) = extras.getInt(key, defaultValue)

    override fun readMetaData(metadata: Bundle) = metadata.getInt(key, defaultValue)
}
