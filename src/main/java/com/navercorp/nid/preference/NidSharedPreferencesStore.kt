package com.navercorp.nid.preference

import android.content.Context
import android.content.SharedPreferences
import com.navercorp.nid.NidAppContext

/**
 * One SharedPreferences file of the sign-in library, read and written value by value
 * (NidPreferenceManager picks the file).
 */
open class NidSharedPreferencesStore(name: String) {

    private val prefs: SharedPreferences =
        NidAppContext.ctx.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun getString(key: String, def: String?): String? = prefs.getString(key, def)
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun getFloat(key: String, def: Float): Float = prefs.getFloat(key, def)
    fun getAll(): Map<String, *> = prefs.all

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()
    fun clear() = prefs.edit().clear().apply()
}

/**
 * The older store "NidAESSharedPreferencesData", read only to move its entries into the current
 * store. Its values are taken as stored: no key for them is in this tree.
 */
class NidAesPreferences : NidSharedPreferencesStore("NidAESSharedPreferencesData")

/**
 * The current store "NidEncryptedSharedPreferencesData". The encrypted-preferences library it was
 * written for is not on the build's class path, so it is the app-private file itself.
 */
class NidEncryptedPreferences : NidSharedPreferencesStore("NidEncryptedSharedPreferencesData")
