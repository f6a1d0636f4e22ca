/*
 * Wraps one private Bundle so that several threads can share typed key-value state, with every
 * read and write going through a method synchronized on the store. Callers get a snapshot through
 * copy() rather than the live bundle. replaceAll() swaps the whole contents under the same lock,
 * so no reader sees a half-replaced bundle. The typed getters return the stored value, or the
 * default or null when the key is absent.
 */
package app.ads.core

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

internal class BundleStore {

    private val bundle: Bundle = Bundle()

    @Synchronized
    fun copy(): Bundle {
        // Bundle's copy constructor copies the mappings, so later puts or clears on the store
        // don't reach the returned bundle.
        return Bundle(bundle)
    }

    @Synchronized
    fun replaceAll(bundle: Bundle) {
        // Clearing first makes keys that are absent from the new bundle disappear, rather than
        // survive the merge done by putAll.
        this.bundle.clear()
        this.bundle.putAll(bundle)
    }

    @Synchronized
    fun putString(key: String, value: String?) = bundle.putString(key, value)

    @Synchronized
    fun getString(key: String): String? = bundle.getString(key)

    @Synchronized
    fun getStringOr(key: String, defaultValue: String): String? =
        bundle.getString(key, defaultValue)

    @Synchronized
    fun putInt(key: String, value: Int) = bundle.putInt(key, value)

    @JvmOverloads
    @Synchronized
    fun getIntOr(key: String, defaultValue: Int = 0): Int = bundle.getInt(key, defaultValue)

    @Synchronized
    fun putLong(key: String, value: Long) = bundle.putLong(key, value)

    @JvmOverloads
    @Synchronized
    fun getLongOr(key: String, defaultValue: Long = 0L): Long = bundle.getLong(key, defaultValue)

    @Synchronized
    fun putBoolean(key: String, value: Boolean) {
        bundle.putBoolean(key, value)
    }

    @JvmOverloads
    @Synchronized
    fun getBooleanOr(key: String, defaultValue: Boolean = false): Boolean {
        return bundle.getBoolean(key, defaultValue)
    }

    @Synchronized
    fun putParcelable(key: String, value: Parcelable?) = bundle.putParcelable(key, value)

    @Synchronized
    fun <T : Parcelable> getParcelable(key: String): T? = bundle.getParcelable(key)

    @Synchronized
    fun putSerializable(key: String, value: Serializable?) = bundle.putSerializable(key, value)

    @Synchronized
    fun getSerializable(key: String): Serializable? = bundle.getSerializable(key)

    @Synchronized
    fun putStringArrayList(key: String, value: java.util.ArrayList<String>?) = bundle.putStringArrayList(key, value)

    @Synchronized
    fun getStringArrayList(key: String): java.util.ArrayList<String>? = bundle.getStringArrayList(key)

    @Synchronized
    fun putStringArray(key: String, value: Array<String>?) = bundle.putStringArray(key, value)

    @Synchronized
    fun getStringArray(key: String): Array<String>? = bundle.getStringArray(key)
}
