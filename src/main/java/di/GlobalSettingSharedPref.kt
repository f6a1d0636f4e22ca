/*
 * Saves each setting under its own key in a single private SharedPreferences file. JSON arrays and
 * objects are stored as their toString text and parsed again on every read. The file is opened
 * lazily through the application context the first time any getter or setter runs. Each setter
 * opens its own edit block, and each getter supplies a default when the key is absent: 0, an empty
 * string, false, true, 100, the current epoch second, or empty JSON.
 */
package di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * A single instance means every caller shares the same lazily opened preferences object.
 */
@Singleton
class GlobalSettingSharedPref @Inject constructor(
    @ApplicationContext
    context: Context
) {
    /**
     * These strings are the identifiers on disk, so changing one makes existing stored values
     * unreadable under the new name.
     */
    companion object {
        private const val PREFS_NAME = "naverdicapp"
        private const val LAST_ENGAGEMENT_TIME_KEY = "LAST_ENGAGEMENT_TIME"
        private const val INSTALLED_APP_VERSION_CODE_KEY = "INSTALLED_APP_VER_CODE"
        private const val MY_MENU_SETTING_INFO_KEY = "MY_MENU_SETTING_INFO_TAG"
        private const val ORG_LANG_LIST_KEY = "ORG_LANG_LIST_TAG"
        private const val LEARN_LANG_LIST_KEY = "LEARN_LANG_LIST_TAG"
        private const val RECENT_DICT_LIST_KEY = "RECENT_DICT_LIST_TAG"
        private const val FAVORITE_DICT_LIST_KEY = "FAVORITE_DICT_LIST_TAG"
        private const val DEFAULT_LAYER_SHOW_FAVORITE_KEY = "IS_DEFAULT_LAYER_SHOW_FAVORITE"
        private const val SERVICE_MENU_HELP_SHOWN_KEY = "IS_SERVICE_MENU_HELP_SHOWN"
        private const val SERVICE_MENU_EDIT_HELP_SHOWN_KEY = "IS_SERVICE_MENU_EDIT_HELP_SHOWN"
        private const val COPY_QUICK_SEARCH_ENABLE_KEY = "IS_COPY_QUICK_SEARCH_ENABLE_TAG"
        private const val COPIED_TEXT_KEY = "COPIED_TEXT_TAG"
        private const val CLEAR_CACHE_TIME_KEY = "CLEAR_CACHE_TIME_TAG"
        private const val EVENT_UUID_KEY = "EVENT_UUID_KEY"
        private const val POPUP_MESSAGE_INFO_CATCH_TIME_KEY = "POPUP_MESSAGE_INFO_CATCH_TIME"
    }

    /**
     * Lazy loading means the file is not touched during construction, only on first use.
     */
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun setEventUuid(uuid: String) {
        // The core-ktx edit block defaults to commit = false, so it ends with apply(): reads see
        // the change at once, while the disk write happens in the background.
        preferences.edit {
            putString(EVENT_UUID_KEY, uuid)
        }
    }

    fun setPopupMessageInfoCatchTime(time: Long) {
        preferences.edit {
            putLong(POPUP_MESSAGE_INFO_CATCH_TIME_KEY, time)
        }
    }

    fun setRecentDictList(arr: JSONArray) {
        preferences.edit {
            // Stored as compact JSON text, which getRecentDictList parses back into an array.
            putString(RECENT_DICT_LIST_KEY, arr.toString())
        }
    }

    fun setServiceMenuHelpShown(isShown: Boolean) {
        preferences.edit {
            putBoolean(SERVICE_MENU_HELP_SHOWN_KEY, isShown)
        }
    }

    fun getClearCacheTime(): Long =
        preferences.getLong(CLEAR_CACHE_TIME_KEY, 0)

    /**
     * The ?: "" only satisfies getString's nullable return type; the default is already an empty
     * string.
     */
    fun getCopiedText(): String =
        preferences.getString(COPIED_TEXT_KEY, "") ?: ""

    fun getFavoriteDictList(): JSONArray {
        // The default is "[]", so a missing key parses to an empty array; malformed text is logged
        // at debug level and also yields an empty array.
        val jsonArrayStr = preferences.getString(FAVORITE_DICT_LIST_KEY, JSONArray().toString())
        try {
            return JSONArray(jsonArrayStr)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
        return JSONArray()
    }

    fun getInstalledAppVersionCode(): Int {
        // 100 is returned until setInstalledAppVersionCode stores a value.
        return preferences.getInt(INSTALLED_APP_VERSION_CODE_KEY, 100)
    }

    fun getLastEngagementTime(): Long {
        // The default is worked out on every call in whole seconds, not milliseconds; for example,
        // 5,000 ms gives 5.
        return preferences.getLong(LAST_ENGAGEMENT_TIME_KEY, System.currentTimeMillis() / 1000)
    }

    fun getLearnLangList(): JSONArray {
        val jsonArrayStr = preferences.getString(LEARN_LANG_LIST_KEY, JSONArray().toString())
        try {
            return JSONArray(jsonArrayStr)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
        return JSONArray()
    }

    fun getMyMenuSettingInfo(): JSONObject? {
        // The default text "{}" is not empty, so a missing key returns an empty object; null comes
        // back only for stored empty text or text that fails to parse.
        val jsonObjectStr = preferences.getString(MY_MENU_SETTING_INFO_KEY, JSONObject().toString())
        if (!jsonObjectStr.isNullOrEmpty()) {
            try {
                return JSONObject(jsonObjectStr)
            } catch (e: Exception) {
                Timber.d(e.stackTraceToString())
            }
        }
        return null
    }

    fun getOrgLangList(): JSONArray {
        val jsonArrayStr = preferences.getString(ORG_LANG_LIST_KEY, JSONArray().toString())
        try {
            return JSONArray(jsonArrayStr)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
        return JSONArray()
    }

    fun getEventUuid(): String =
        preferences.getString(EVENT_UUID_KEY, "") ?: ""

    fun getRecentDictList(): JSONArray {
        val jsonArrayStr = preferences.getString(RECENT_DICT_LIST_KEY, JSONArray().toString())
        try {
            return JSONArray(jsonArrayStr)
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
        }
        return JSONArray()
    }

    fun isCopyQuickSearchEnable(): Boolean =
        preferences.getBoolean(COPY_QUICK_SEARCH_ENABLE_KEY, false)

    /**
     * Unlike the other flags here, this one defaults to true.
     */
    fun isDefaultLayerShowFavorite(): Boolean =
        preferences.getBoolean(DEFAULT_LAYER_SHOW_FAVORITE_KEY, true)

    fun isServiceMenuHelpShown(): Boolean {
        return preferences.getBoolean(SERVICE_MENU_HELP_SHOWN_KEY, false)
    }

    fun removeMyMenuSettingInfo() {
        preferences.edit {
            // Removing the key makes the getter fall back to "{}", which returns an empty object.
            remove(MY_MENU_SETTING_INFO_KEY)
        }
    }

    fun setClearCacheTime(time: Long) {
        preferences.edit {
            putLong(CLEAR_CACHE_TIME_KEY, time)
        }
    }

    fun setCopiedText(copiedText: String) {
        preferences.edit {
            putString(COPIED_TEXT_KEY, copiedText)
        }
    }

    fun setCopyQuickSearchEnable(isEnable: Boolean) {
        preferences.edit {
            putBoolean(COPY_QUICK_SEARCH_ENABLE_KEY, isEnable)
        }
    }

    fun setDefaultLayerShowFavorite(showFavorite: Boolean) {
        preferences.edit {
            putBoolean(DEFAULT_LAYER_SHOW_FAVORITE_KEY, showFavorite)
        }
    }

    fun setFavoriteDictList(arr: JSONArray) {
        preferences.edit {
            putString(FAVORITE_DICT_LIST_KEY, arr.toString())
        }
    }

    fun setInstalledAppVersionCode(AppVersionCode: Int) {
        preferences.edit {
            putInt(INSTALLED_APP_VERSION_CODE_KEY, AppVersionCode)
        }
    }

    fun setLastEngagementTime(time: Long) {
        preferences.edit {
            putLong(LAST_ENGAGEMENT_TIME_KEY, time)
        }
    }

    fun setLearnLangList(arr: JSONArray) {
        preferences.edit {
            putString(LEARN_LANG_LIST_KEY, arr.toString())
        }
    }

    fun setMyMenuSettingInfo(myMenuSettingInfoObj: JSONObject) {
        preferences.edit {
            putString(MY_MENU_SETTING_INFO_KEY, myMenuSettingInfoObj.toString())
        }
    }

    fun setOrgLangList(arr: JSONArray) {
        preferences.edit {
            putString(ORG_LANG_LIST_KEY, arr.toString())
        }
    }
}
