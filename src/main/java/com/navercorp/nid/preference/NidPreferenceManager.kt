/*
 * Keeps key-value data in one of two stores, NidAesPreferences or NidEncryptedPreferences, behind
 * a single shared instance whose companion offers typed load, save, remove and clear calls. Each
 * companion call creates that instance on first use from NidAppContext.ctx and hands off to a
 * private underscore method, which passes the call to the current store. A boolean flag in the
 * separate NidPrefType file, read once in the constructor, decides which store is current.
 * switchPreferenceToAES() sets the flag and swaps the store, while migration() copies AES entries
 * into a non-AES current store and then removes the AES data unless the copy throws.
 */
package com.navercorp.nid.preference

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import kotlin.jvm.JvmStatic

/**
 * Only getInstance constructs this class in the shown code, and the context passed in is used only
 * to read and write the store-type flag.
 */
@Keep
class NidPreferenceManager(val context: Context) {

    /**
     * The store type is chosen once, from the flag saved in a separate "NidPrefType" file. With no
     * flag saved, it defaults to NidEncryptedPreferences. Only switchPreferenceToAES() changes it afterwards.
     */
    private var preferences = if (isAESPreference()) {
        NidAesPreferences()
    } else {
        NidEncryptedPreferences()
    }

    /**
     * Both _isPreferencesEnabled and the deletion after migration use this name, so both steps
     * refer to the same file.
     */
    private val AES_PREF_NAME = "NidAESSharedPreferencesData"

    private fun _load(key: String, def: Boolean = false): Boolean {
        return preferences.getBoolean(key, def)
    }

    private fun _load(key: String, def: String? = null): String? {
        return preferences.getString(key, def)
    }

    private fun _load(key: String, def: Int = 0): Int {
        return preferences.getInt(key, def)
    }

    private fun _load(key: String, def: Long = 0): Long {
        return preferences.getLong(key, def)
    }

    private fun _load(key: String, def: Float = 0f): Float {
        return preferences.getFloat(key, def)
    }

    /**
     * Picks the load overload from the runtime type of def but always passes a fixed default,
     * never def itself; for example, def = 7 calls load(key, 0) and returns 0 when the key is
     * missing, and a null def reads as a String defaulting to "". Calls go back through the
     * companion, so they reach the singleton and take its lock again on the same thread.
     */
    private fun get(key: String, def: Any?): Any? {
        return if (def is Int)
            load(key, 0)
        else if (def is Long)
            load(key, 0L)
        else if (def == null || def is String)
            load(key, "")
        else if (def is Boolean)
            load(key, false)
        else if (def is Float)
            load(key, 0f)
        else null
    }

    private fun _save(key: String, value: Boolean) {
        preferences.putBoolean(key, value)
    }

    private fun _save(key: String, value: String?) {
        preferences.putString(key, value)
    }

    private fun _save(key: String, value: Int) {
        preferences.putInt(key, value)
    }

    private fun _save(key: String, value: Long) {
        preferences.putLong(key, value)
    }

    private fun _save(key: String, value: Float) {
        preferences.putFloat(key, value)
    }

    /**
     * Dispatches on the runtime type of value: null is stored as a null String, and a type outside
     * the five handled ones, such as Double, is only logged and not stored.
     */
    private fun set(key: String, value: Any?) {
        if (value is Int) save(key, value)
        else if (value is Long) save(key, value)
        else if (value == null || value is String) save(key, value as String?)
        else if (value is Boolean) save(key, value)
        else if (value is Float) save(key, value)
        else {
            NidLog.d(TAG, "Preferences Set() fail | key:$key")
        }
    }

    private fun _remove(key: String) {
        preferences.remove(key)
    }

    private fun _clear() {
        preferences.clear()
    }

    /**
     * Reads the raw SharedPreferences file of the current store instead of going through the
     * store. The result is true only if an entry remains once the two keyset entries are dropped,
     * so a file that holds only keysets counts as empty.
     */
    private fun _isPreferencesEnabled(): Boolean {
        NidLog.d(TAG, "called _isPreferencesEnabled()")
        val data = NidAppContext.ctx.getSharedPreferences(
            when(preferences) {
                is NidAesPreferences -> AES_PREF_NAME
                is NidEncryptedPreferences -> "NidEncryptedSharedPreferencesData"
                else -> ""
            }, Context.MODE_PRIVATE
        )
        val all = data.all
        // Keyset entries are stored by the encryption library itself, not by callers.
        all.remove("__androidx_security_crypto_encrypted_prefs_key_keyset__")
        all.remove("__androidx_security_crypto_encrypted_prefs_value_keyset__")
        NidLog.d(TAG, "_isPreferencesEnabled() | sharedPreferences data : $all")
        return all.isNotEmpty()
    }

    /**
     * The flag is written with apply(), so later reads in this process see it at once while the
     * disk write finishes in the background.
     */
    private fun setAESPreference(isAES: Boolean) {
        val sharedPreferences = context.getSharedPreferences(NID_PREF_TYPE_PREF_NAME, Context.MODE_PRIVATE)
        sharedPreferences.edit().run {
            putBoolean(IS_AES_PREFERENCE, isAES)
            apply()
        }
    }

    /**
     * A missing flag reads as false, which selects NidEncryptedPreferences.
     */
    private fun isAESPreference() : Boolean {
        val sharedPreferences = context.getSharedPreferences(NID_PREF_TYPE_PREF_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(IS_AES_PREFERENCE, false)
    }

    // Copies every AES-stored entry into the current store (up to three attempts each), then drops the AES store if the copy completed.
    private fun _migration() {
        if (preferences !is NidAesPreferences) {
            // This runs only when the current store is not NidAesPreferences, so entries are copied out of a
            // separate AES store into the current one.
            NidAesPreferences().let { aesPrefs ->
                runCatching {
                    aesPrefs.getAll().forEach { (key, value) ->
                        for (attempt in 0 until 3) {
                            set(key, value)
                            // For example, value 42 is saved as an Int and read back with
                            // load(key, 0), and a match ends the attempts early. A null value can
                            // never match, so it is written three times. A value that still
                            // differs after three attempts is left as it is and does not stop the
                            // migration.
                            val stored = get(key, value)
                            if (value != null && value == stored) {
                                break
                            }
                        }
                    }
                }.onFailure { e ->
                    NidLog.e(TAG, "aesPreferenceMigration Failed. e : ${e.message}")
                    // An exception stops the migration before the AES data is removed, so a later
                    // run can retry; entries copied so far stay in the current store.
                    return
                }

                // deleteSharedPreferences exists only from API 24, so older versions clear the AES
                // entries and leave the file in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    NidAppContext.ctx.run {
                        deleteSharedPreferences(AES_PREF_NAME)
                    }
                } else {
                    aesPrefs.clear()
                }
            }
        }
    }

    /**
     * Goes through the companion clear(), which empties whichever store the singleton currently
     * holds.
     */
    private fun _removeAll() {
        clear()
    }

    /**
     * Only the flag and the in-memory store change, and existing encrypted entries are not copied
     * into the AES store.
     */
    private fun _switchPreferenceToAES() {
        setAESPreference(true)
        preferences = NidAesPreferences()
    }

    @Keep
    companion object {
        private val TAG = "NidPreferenceManager"
        private const val NID_PREF_TYPE_PREF_NAME = "NidPrefType"
        private const val IS_AES_PREFERENCE = "IS_AES_PREFERENCE"

        private var instance: NidPreferenceManager? = null

        /**
         * Synchronized on the companion, so two threads cannot each create an instance.
         */
        @Synchronized
        @JvmStatic
        private fun getInstance(): NidPreferenceManager {
            if (instance == null) {
                instance = NidPreferenceManager(NidAppContext.ctx)
            }
            return instance!!
        }

        @Synchronized
        @JvmStatic
        fun load(key: String, def: Boolean = false): Boolean {
            return getInstance()._load(key, def)
        }

        @Synchronized
        @JvmStatic
        fun load(key: String, def: String? = null): String? {
            return getInstance()._load(key, def)
        }

        @Synchronized
        @JvmStatic
        fun load(key: String, def: Int = 0): Int {
            return getInstance()._load(key, def)
        }

        @Synchronized
        @JvmStatic
        fun load(key: String, def: Long = 0L): Long {
            return getInstance()._load(key, def)
        }

        @Synchronized
        @JvmStatic
        fun load(key: String, def: Float = 0f): Float {
            return getInstance()._load(key, def)
        }

        @Synchronized
        @JvmStatic
        fun save(key: String, value: Boolean) {
            getInstance()._save(key, value)
        }

        @Synchronized
        @JvmStatic
        fun save(key: String, value: String?) {
            getInstance()._save(key, value)
        }

        @Synchronized
        @JvmStatic
        fun save(key: String, value: Int) {
            getInstance()._save(key, value)
        }

        @Synchronized
        @JvmStatic
        fun save(key: String, value: Long) {
            getInstance()._save(key, value)
        }

        @Synchronized
        @JvmStatic
        fun save(key: String, value: Float) {
            getInstance()._save(key, value)
        }

        @Synchronized
        @JvmStatic
        fun remove(key: String) {
            getInstance()._remove(key)
        }

        @Synchronized
        @JvmStatic
        fun clear() {
            getInstance()._clear()
        }

        /**
         * Unlike the other entry points, this one is not synchronized.
         */
        @JvmStatic
        fun isPreferencesEnabled(): Boolean {
            return getInstance()._isPreferencesEnabled()
        }

        @Synchronized
        @JvmStatic
        fun migration() {
            getInstance()._migration()
        }

        @Synchronized
        @JvmStatic
        fun removeAll() {
            getInstance()._removeAll()
        }

        @Synchronized
        @JvmStatic
        fun switchPreferenceToAES() {
            getInstance()._switchPreferenceToAES()
        }
    }
}
