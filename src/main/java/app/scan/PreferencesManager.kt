/*
 * Reads and writes the module's settings in one private SharedPreferences file. It holds three
 * one-time hint flags, which default to false and can only be set to true, the latest photo path
 * and lists of services. Lists are saved as a single '#'-joined string by saveServiceList and
 * split back by getServiceList. Entries must not contain '#', or they will come back as several
 * entries. All writes use apply, so they are saved in the background.
 */
package app.scan

import android.content.Context
import android.text.TextUtils

object PreferencesManager {

    const val PREF_NAME = "melveza_module"

    const val servicesSelectorShownKey = "services_selector_has_been_first_shown"
    const val ocrRestoreHintShownKey = "ocr_restore_hint_has_been_first_shown"
    const val historyHintShownKey = "history_hint_has_been_first_shown"

    const val recentServicesKey = "recently_used_services_dict_home"

    const val latestPhotoPathKey = "latest_photo_path"

    const val LIST_SEPARATOR = "#"

    fun isHistoryHintShown(context: Context): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(historyHintShownKey, false)
    }

    fun isOcrRestoreHintShown(context: Context): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(ocrRestoreHintShownKey, false)
    }

    fun isServicesSelectorShown(context: Context): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(servicesSelectorShownKey, false)
    }

    /**
     * A missing value gives "" and not null.
     */
    fun getLatestPhotoPath(context: Context): String? {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(latestPhotoPathKey, "")
    }

    /**
     * Returns an empty array when nothing is stored under the key, when the stored value is empty,
     * or when every entry is empty.
     */
    fun getServiceList(context: Context, key: String?): Array<String> {
        val result = arrayOf<String>()
        val services = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "")
        if (!TextUtils.isEmpty(services)) {
            // Kotlin's split keeps trailing empty strings, so "a#b##" gives ["a","b","",""]. The
            // loop below trims them.
            val arrayServices = services!!.split(Regex(LIST_SEPARATOR))
            if (arrayServices.isNotEmpty()) {
                val iter = arrayServices.listIterator(arrayServices.size)
                while (iter.hasPrevious()) {
                    val service = iter.previous()
                    if (service.isNotEmpty()) {
                        // drop trailing empty values
                        val actualSize = iter.nextIndex() + 1
                        return arrayServices.take(actualSize).toTypedArray()
                    }
                }
            }
            return arrayOf()
        }
        return result
    }

    fun getRecentlyUsedServices(context: Context): Array<String> {
        return getServiceList(context, recentServicesKey)
    }

    fun setLatestPhotoPath(context: Context, photoPath: String?) {
        val editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putString(latestPhotoPathKey, photoPath)
        editor.apply()
    }

    /**
     * An empty list writes nothing, so the value already stored is kept and not cleared. Entries
     * are joined in order with the separator only between them, so ["a","b"] is stored as "a#b".
     */
    fun saveServiceList(context: Context, servicesArrayList: ArrayList<String>, key: String) {
        if (servicesArrayList.size > 0) {
            val services = StringBuilder()
            val size = servicesArrayList.size
            for (i in 0 until size) {
                services.append(servicesArrayList[i])
                if (i < size - 1) { // not last one
                    services.append(LIST_SEPARATOR)
                }
            }
            // A list holding one empty string builds an empty string and is skipped, but ["",""]
            // is stored as "#".
            if (services.isNotEmpty()) {
                val editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                editor.putString(key, services.toString())
                editor.apply()
            }
        }
    }

    fun saveRecentlyUsedServices(context: Context, servicesArrayList: ArrayList<String>) {
        saveServiceList(context, servicesArrayList, recentServicesKey)
    }

    fun setHistoryHintShown(context: Context) {
        val editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(historyHintShownKey, true)
        editor.apply()
    }

    fun setOcrRestoreHintShown(context: Context) {
        val editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(ocrRestoreHintShownKey, true)
        editor.apply()
    }

    fun setServicesSelectorShown(context: Context) {
        val editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(servicesSelectorShownKey, true)
        editor.apply()
    }
}
