/*
 * String-valued NasFlags.BaseFlag that writes to SharedPreferences and reads from preferences,
 * extras or metadata bundles, each read falling back to defaultValue.
 */
package ads.runtime

import android.content.SharedPreferences
import android.os.Bundle
import consent.PreferenceValue

internal class StringPreference(
    key: String,
    defaultValue: String,
    @PreferenceValue.FlagValues flags: Int,
    @PreferenceValue.ModeValues mode: Int
) : NasFlags.BaseFlag<String>(key, defaultValue, flags, mode) {

    override fun writePreference(sharedPreferences: SharedPreferences, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun readPreference(sharedPreferences: SharedPreferences): String {
        // A null from getString is replaced by defaultValue, so the result is never null.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun readExtra(extras: Bundle): String {
        return extras.getString(key, defaultValue)
    }

    override fun readMetaData(metadata: Bundle): String {
        return metadata.getString(key, defaultValue)
    }
}
