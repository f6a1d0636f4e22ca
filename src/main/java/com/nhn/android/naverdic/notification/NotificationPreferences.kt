/*
 * Keeps push-registration and advertising-consent state in one private SharedPreferences file,
 * with a typed getter and setter for each key. The file is opened lazily on first access through
 * the application instance, so DictApplication.instance must already be set by then. Writes go
 * through apply(), which updates the in-memory values at once and saves to disk in the background.
 * A getter called right after a setter therefore sees the new value.
 */
package com.nhn.android.naverdic.notification

import android.content.Context
import android.content.SharedPreferences
import com.nhn.android.naverdic.DictApplication

object NotificationPreferences {

    /**
     * Name of the SharedPreferences file. Changing it leaves values stored earlier behind in the
     * old file.
     */
    const val PREFERENCE_NAME = "NOTIFICATION_PREFERENCE"

    /**
     * These strings are the names stored on disk. Renaming one makes values saved under the old
     * name unreachable.
     */
    const val KEY_CURRENT_PUSH_DEVICE_TYPE = "CURRENT_PUSH_DEVICE_TYPE"
    const val KEY_CURRENT_PUSH_DEVICE_ID = "CURRENT_PUSH_DEVICE_ID"
    const val KEY_OLDER_PUSH_DEVICE_ID = "OLDER_PUSH_DEVICE_ID"
    const val KEY_REGISTER_AT_APP_SERVER_SUCCESS = "IS_REGISTER_AT_APP_SERVER_SUCCESS"
    const val KEY_NOTI_LANGUAGE_CODE = "NOTI_LANGUAGE_CODE"
    const val KEY_ADVERTISING_INFO_RECEIVE_AGREE = "ADVERTISING_INFO_RECEIVE_AGREE"
    const val KEY_ADVERTISING_INFO_RECEIVE_LAST_CHECK_TIME = "ADVERTISING_INFO_RECEIVE_LAST_CHECK_TIME"
    const val KEY_ADVERTISING_INFO_RECEIVE_EARLIEST_AGREE_TIME = "ADVERTISING_INFO_RECEIVE_EARLIEST_AGREE_TIME"
    const val KEY_ADVERTISING_INFO_TYPE_SERVICE_USAGE_GUIDE_RECEIVE = "ADVERTISING_INFO_TYPE_SERVICE_USAGE_GUIDE_RECEIVE"
    const val KEY_ADVERTISING_INFO_TYPE_CUSTOM_RECOMMEND_GUIDE_RECEIVE = "ADVERTISING_INFO_TYPE_CUSTOM_RECOMMEND_GUIDE_RECEIVE"
    const val KEY_ADVERTISING_INFO_TYPE_MARKETING_INFO_RECEIVE = "ADVERTISING_INFO_TYPE_MARKETING_INFO_RECEIVE"

    private fun createPreferences(): SharedPreferences {
        return DictApplication.instance.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * lazy is synchronized by default, so concurrent first calls open the file only once and every
     * later call reuses the same instance.
     */
    private val preferencesLazy = lazy { createPreferences() }

    private fun getPreferences(): SharedPreferences {
        return preferencesLazy.value
    }

    /**
     * Returns 0 when no time was ever stored, so callers cannot tell an unset time from a stored
     * 0.
     */
    fun getEarliestAgreeTime(): Long {
        return getPreferences().getLong(KEY_ADVERTISING_INFO_RECEIVE_EARLIEST_AGREE_TIME, 0)
    }

    fun getLastCheckTime(): Long {
        return getPreferences().getLong(KEY_ADVERTISING_INFO_RECEIVE_LAST_CHECK_TIME, 0)
    }

    /**
     * Because a non-null default is passed, a missing key returns that default rather than null.
     * The !! only asserts this.
     */
    fun getCurrentPushDeviceId(): String {
        return getPreferences().getString(KEY_CURRENT_PUSH_DEVICE_ID, "")!!
    }

    fun getCurrentPushDeviceType(): String {
        return getPreferences().getString(KEY_CURRENT_PUSH_DEVICE_TYPE, "")!!
    }

    fun getNotiLanguageCode(): String {
        return getPreferences().getString(KEY_NOTI_LANGUAGE_CODE, "")!!
    }

    fun getOlderPushDeviceId(): String {
        return getPreferences().getString(KEY_OLDER_PUSH_DEVICE_ID, "")!!
    }

    /**
     * All boolean flags default to false, so a fresh install reads as not agreed, not subscribed
     * and not registered.
     */
    fun isAdvertisingInfoReceiveAgree(): Boolean {
        return getPreferences().getBoolean(KEY_ADVERTISING_INFO_RECEIVE_AGREE, false)
    }

    fun isCustomRecommendGuideReceive(): Boolean {
        return getPreferences().getBoolean(KEY_ADVERTISING_INFO_TYPE_CUSTOM_RECOMMEND_GUIDE_RECEIVE, false)
    }

    fun isMarketingInfoReceive(): Boolean {
        return getPreferences().getBoolean(KEY_ADVERTISING_INFO_TYPE_MARKETING_INFO_RECEIVE, false)
    }

    fun isServiceUsageGuideReceive(): Boolean {
        return getPreferences().getBoolean(KEY_ADVERTISING_INFO_TYPE_SERVICE_USAGE_GUIDE_RECEIVE, false)
    }

    fun isRegisterAtAppServerSuccess(): Boolean {
        return getPreferences().getBoolean(KEY_REGISTER_AT_APP_SERVER_SUCCESS, false)
    }

    /**
     * Each setter opens and applies its own editor. Changing several keys therefore means several
     * separate writes, none grouped with another.
     */
    fun setAdvertisingInfoReceiveAgree(value: Boolean) {
        val editor = getPreferences().edit()
        editor.putBoolean(KEY_ADVERTISING_INFO_RECEIVE_AGREE, value)
        editor.apply()
    }

    fun setEarliestAgreeTime(time: Long) {
        val editor = getPreferences().edit()
        editor.putLong(KEY_ADVERTISING_INFO_RECEIVE_EARLIEST_AGREE_TIME, time)
        editor.apply()
    }

    fun setLastCheckTime(time: Long) {
        val editor = getPreferences().edit()
        editor.putLong(KEY_ADVERTISING_INFO_RECEIVE_LAST_CHECK_TIME, time)
        editor.apply()
    }

    fun setCustomRecommendGuideReceive(value: Boolean) {
        val editor = getPreferences().edit()
        editor.putBoolean(KEY_ADVERTISING_INFO_TYPE_CUSTOM_RECOMMEND_GUIDE_RECEIVE, value)
        editor.apply()
    }

    fun setMarketingInfoReceive(value: Boolean) {
        val editor = getPreferences().edit()
        editor.putBoolean(KEY_ADVERTISING_INFO_TYPE_MARKETING_INFO_RECEIVE, value)
        editor.apply()
    }

    fun setServiceUsageGuideReceive(value: Boolean) {
        val editor = getPreferences().edit()
        editor.putBoolean(KEY_ADVERTISING_INFO_TYPE_SERVICE_USAGE_GUIDE_RECEIVE, value)
        editor.apply()
    }

    /**
     * Storing a new current id does not move the previous one into the older-id key. Callers that
     * need the old id must call setOlderPushDeviceId themselves, before overwriting.
     */
    fun setCurrentPushDeviceId(currentPushDeviceId: String) {
        val editor = getPreferences().edit()
        editor.putString(KEY_CURRENT_PUSH_DEVICE_ID, currentPushDeviceId)
        editor.apply()
    }

    fun setCurrentPushDeviceType(currentPushDeviceType: String) {
        val editor = getPreferences().edit()
        editor.putString(KEY_CURRENT_PUSH_DEVICE_TYPE, currentPushDeviceType)
        editor.apply()
    }

    fun setNotiLanguageCode(notiLanguageCode: String) {
        val editor = getPreferences().edit()
        editor.putString(KEY_NOTI_LANGUAGE_CODE, notiLanguageCode)
        editor.apply()
    }

    fun setOlderPushDeviceId(olderPushDeviceId: String) {
        val editor = getPreferences().edit()
        editor.putString(KEY_OLDER_PUSH_DEVICE_ID, olderPushDeviceId)
        editor.apply()
    }

    fun setRegisterAtAppServerSuccess(value: Boolean) {
        val editor = getPreferences().edit()
        editor.putBoolean(KEY_REGISTER_AT_APP_SERVER_SUCCESS, value)
        editor.apply()
    }
}
