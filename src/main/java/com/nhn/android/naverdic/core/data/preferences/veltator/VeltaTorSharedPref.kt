/*
 * Stores one version string for each type and file id pair in a private shared-preferences file.
 * The key is the type and the file id joined by an underscore.
 */
package com.nhn.android.naverdic.core.data.preferences.veltator

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class VeltaTorSharedPref @Inject constructor(
    @ApplicationContext context: Context
) {

    companion object {
        const val PREF_NAME = "offline_dict_module"
        const val KEY_SEPARATOR = "_"
    }

    private val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun remove(type: String, fileId: String) = sharedPreferences.edit()
        .remove("$type$KEY_SEPARATOR$fileId")
        .apply()

    /**
     * Returns an empty string when no version is stored for the key. Callers therefore cannot tell
     * a missing entry from an empty saved version.
     */
    fun getVersion(type: String, fileId: String): String =
        sharedPreferences.getString("$type$KEY_SEPARATOR$fileId", "").orEmpty()

    /**
     * apply() writes in the background without reporting failure.
     */
    fun saveVersion(type: String, fileId: String, version: String) =
        sharedPreferences.edit()
            .putString("$type$KEY_SEPARATOR$fileId", version)
            .apply()
}
