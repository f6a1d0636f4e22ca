/*
 * Gives the rest of the app one place to read and write its global settings, and every call is
 * passed straight on to the injected GlobalSettingSharedPref. The companion object repeats each
 * instance method so that code without injection can reach the same settings through a single
 * registered instance. setInstance must run before any companion accessor; otherwise
 * requireInstance throws. Values pass through unchanged in both directions, except that
 * setCopiedText stores a null as an empty string.
 */
package di

import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hilt creates a single instance and injects the same preferences wrapper into it, so the
 * companion and injected callers share one store.
 */
@Singleton
class GlobalSetting @Inject constructor(
    private val globalSettingSharedPref: GlobalSettingSharedPref
) {
    // Static access to the injected instance
    companion object {
        /**
         * Stays null until setInstance runs, and every static accessor reads it only through
         * requireInstance.
         */
        private var instance: GlobalSetting? = null

        /**
         * checkNotNull throws IllegalStateException with this message when no instance has been
         * registered yet.
         */
        fun requireInstance(): GlobalSetting =
            checkNotNull(instance) { "GlobalSetting not initialized. Make sure the application is using Hilt." }

        /**
         * Replaces any earlier registration, so later static calls reach whichever instance was
         * passed in last.
         */
        fun setInstance(globalSetting: GlobalSetting) {
            instance = globalSetting
        }

        fun setPopupMessageInfoCatchTime(time: Long) {
            requireInstance().setPopupMessageInfoCatchTime(time)
        }

        fun setRecentDictList(arr: JSONArray) {
            requireInstance().setRecentDictList(arr)
        }

        fun setServiceMenuHelpShown(isShow: Boolean) {
            requireInstance().setServiceMenuHelpShown(isShow)
        }

        /**
         * A null argument is allowed here and is turned into an empty string by the instance
         * method.
         */
        fun setCopiedText(copiedText: String?) {
            requireInstance().setCopiedText(copiedText)
        }

        fun getClearCacheTime(): Long {
            return requireInstance().getClearCacheTime()
        }

        fun getCopiedText(): String {
            return requireInstance().getCopiedText()
        }

        fun getFavoriteDictList(): JSONArray {
            return requireInstance().getFavoriteDictList()
        }

        fun getInstalledAppVersionCode(): Int {
            return requireInstance().getInstalledAppVersionCode()
        }

        fun getLastEngagementTime(): Long {
            return requireInstance().getLastEngagementTime()
        }

        fun getLearnLangList(): JSONArray {
            return requireInstance().getLearnLangList()
        }

        /**
         * The result is nullable because the preferences layer returns null when the stored text
         * fails to parse.
         */
        fun getMyMenuSettingInfo(): JSONObject? {
            return requireInstance().getMyMenuSettingInfo()
        }

        fun getOrgLangList(): JSONArray {
            return requireInstance().getOrgLangList()
        }

        fun getEventUuid(): String {
            return requireInstance().getEventUuid()
        }

        fun getRecentDictList(): JSONArray {
            return requireInstance().getRecentDictList()
        }

        fun isCopyQuickSearchEnable(): Boolean {
            return requireInstance().isCopyQuickSearchEnable()
        }

        fun isDefaultLayerShowFavorite(): Boolean {
            return requireInstance().isDefaultLayerShowFavorite()
        }

        fun isServiceMenuHelpShown(): Boolean {
            return requireInstance().isServiceMenuHelpShown()
        }

        fun removeMyMenuSettingInfo() {
            requireInstance().removeMyMenuSettingInfo()
        }

        fun setClearCacheTime(time: Long) {
            requireInstance().setClearCacheTime(time)
        }

        fun setCopyQuickSearchEnable(enable: Boolean) {
            requireInstance().setCopyQuickSearchEnable(enable)
        }

        fun setDefaultLayerShowFavorite(showFavorite: Boolean) {
            requireInstance().setDefaultLayerShowFavorite(showFavorite)
        }

        fun setFavoriteDictList(arr: JSONArray) {
            requireInstance().setFavoriteDictList(arr)
        }

        fun setInstalledAppVersionCode(versionCode: Int) {
            requireInstance().setInstalledAppVersionCode(versionCode)
        }

        fun setLastEngagementTime(time: Long) {
            requireInstance().setLastEngagementTime(time)
        }

        fun setLearnLangList(arr: JSONArray) {
            requireInstance().setLearnLangList(arr)
        }

        fun setMyMenuSettingInfo(myMenuSettingInfoObj: JSONObject) {
            requireInstance().setMyMenuSettingInfo(myMenuSettingInfoObj)
        }

        fun setOrgLangList(arr: JSONArray) {
            requireInstance().setOrgLangList(arr)
        }

        fun setEventUuid(uuid: String) {
            requireInstance().setEventUuid(uuid)
        }
    }

    fun setPopupMessageInfoCatchTime(time: Long) {
        globalSettingSharedPref.setPopupMessageInfoCatchTime(time)
    }

    fun setRecentDictList(arr: JSONArray) {
        globalSettingSharedPref.setRecentDictList(arr)
    }

    fun setServiceMenuHelpShown(isShow: Boolean) {
        globalSettingSharedPref.setServiceMenuHelpShown(isShow)
    }

    fun setCopiedText(copiedText: String?) {
        // Null and an empty copy are stored the same way, so getCopiedText cannot tell a cleared
        // value from one that was never set.
        globalSettingSharedPref.setCopiedText(copiedText ?: "")
    }

    fun getClearCacheTime(): Long {
        return globalSettingSharedPref.getClearCacheTime()
    }

    fun getCopiedText(): String {
        return globalSettingSharedPref.getCopiedText()
    }

    /**
     * Each call parses the stored text into a new array, so editing the result changes nothing on
     * disk until it is passed back through setFavoriteDictList.
     */
    fun getFavoriteDictList(): JSONArray {
        return globalSettingSharedPref.getFavoriteDictList()
    }

    /**
     * Returns 100 when no version code has been stored yet.
     */
    fun getInstalledAppVersionCode(): Int {
        return globalSettingSharedPref.getInstalledAppVersionCode()
    }

    /**
     * Returns the current time in seconds when nothing has been stored, so a first read looks like
     * an engagement happening now.
     */
    fun getLastEngagementTime(): Long {
        return globalSettingSharedPref.getLastEngagementTime()
    }

    fun getLearnLangList(): JSONArray {
        return globalSettingSharedPref.getLearnLangList()
    }

    /**
     * A missing key gives an empty JSONObject rather than null, because the preferences layer
     * defaults to the text of an empty object.
     */
    fun getMyMenuSettingInfo(): JSONObject? {
        return globalSettingSharedPref.getMyMenuSettingInfo()
    }

    fun getOrgLangList(): JSONArray {
        return globalSettingSharedPref.getOrgLangList()
    }

    fun getEventUuid(): String {
        return globalSettingSharedPref.getEventUuid()
    }

    fun getRecentDictList(): JSONArray {
        return globalSettingSharedPref.getRecentDictList()
    }

    fun isCopyQuickSearchEnable(): Boolean {
        return globalSettingSharedPref.isCopyQuickSearchEnable()
    }

    fun isDefaultLayerShowFavorite(): Boolean {
        return globalSettingSharedPref.isDefaultLayerShowFavorite()
    }

    fun isServiceMenuHelpShown(): Boolean {
        return globalSettingSharedPref.isServiceMenuHelpShown()
    }

    /**
     * After removal, getMyMenuSettingInfo returns an empty object rather than null.
     */
    fun removeMyMenuSettingInfo() {
        globalSettingSharedPref.removeMyMenuSettingInfo()
    }

    fun setClearCacheTime(time: Long) {
        globalSettingSharedPref.setClearCacheTime(time)
    }

    fun setCopyQuickSearchEnable(enable: Boolean) {
        globalSettingSharedPref.setCopyQuickSearchEnable(enable)
    }

    fun setDefaultLayerShowFavorite(showFavorite: Boolean) {
        globalSettingSharedPref.setDefaultLayerShowFavorite(showFavorite)
    }

    /**
     * The whole array is serialized and replaces the earlier list; nothing is merged with it.
     */
    fun setFavoriteDictList(arr: JSONArray) {
        globalSettingSharedPref.setFavoriteDictList(arr)
    }

    fun setInstalledAppVersionCode(versionCode: Int) {
        globalSettingSharedPref.setInstalledAppVersionCode(versionCode)
    }

    fun setLastEngagementTime(time: Long) {
        globalSettingSharedPref.setLastEngagementTime(time)
    }

    fun setLearnLangList(arr: JSONArray) {
        globalSettingSharedPref.setLearnLangList(arr)
    }

    fun setMyMenuSettingInfo(myMenuSettingInfoObj: JSONObject) {
        globalSettingSharedPref.setMyMenuSettingInfo(myMenuSettingInfoObj)
    }

    fun setOrgLangList(arr: JSONArray) {
        globalSettingSharedPref.setOrgLangList(arr)
    }

    fun setEventUuid(uuid: String) {
        globalSettingSharedPref.setEventUuid(uuid)
    }
}
