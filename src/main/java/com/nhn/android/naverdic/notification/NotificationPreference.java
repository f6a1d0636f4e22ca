/*
 * Stores notification settings and push-registration state in one private SharedPreferences file,
 * behind a single lazily created instance. Each setter writes one key through apply, which updates
 * the in-memory values at once and writes to disk in the background, so a getter called right
 * after sees the new value. When a key is absent, each getter returns a fixed default: true for
 * receiving notifications, false for the other flags, an empty string for text and zero for the
 * cached time.
 */
package com.nhn.android.naverdic.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.naverdic.BaseApplication;

public class NotificationPreference {
    /**
     * Name of the preferences file; every key below lives in this one file.
     */
    private static final String NOTIFICATION_PREFERENCE_KEY = "NOTIFICATION_PREFERENCE";

    private static final String ITEM_KEY_IS_RECEIVE_NOTIFICATION = "IS_RECEIVE_NOTIFICATION";
    private static final String ITEM_KEY_IS_SILENCE_MODE = "IS_SILENCE_MODE";
    private static final String ITEM_KEY_IS_ETIQUETTE_MODE = "IS_ETIQUETTE_MODE";
    private static final String CURRENT_PUSH_DEVICE_TYPE = "CURRENT_PUSH_DEVICE_TYPE";
    private static final String CURRENT_PUSH_DEVICE_ID = "CURRENT_PUSH_DEVICE_ID";
    /**
     * The current and older device ids are separate keys, so setting one never changes the other.
     */
    private static final String OLDER_PUSH_DEVICE_ID = "OLDER_PUSH_DEVICE_ID";

    /**
     * 사용자 푸시 셋팅 정보
     */
    private static final String PUSH_SETTING_INFO = "PUSH_SETTING_INFO";

    /**
     * PUSH_SETTING_INFO 받은 시각의 시스템 시간
     */
    private static final String PUSH_SETTING_INFO_CACHED_TIME = "PUSH_SETTING_INFO_CACHED_TIME";

    /**
     * App Server 에 등록이 되었는지에 대한 여부를 저장.
     */
    private static final String IS_REGISTER_AT_APP_SERVER_SUCCESS = "IS_REGISTER_AT_APP_SERVER_SUCCESS";
    private static final String NOTI_LANGUAGE_CODE = "NOTI_LANGUAGE_CODE";

    /**
     * 저장된 네이버 사용자 아이디
     */
    private static final String NAVER_USER_ID = "NAVER_USER_ID";


    /**
     * The instance, and with it the SharedPreferences lookup, is created on the first
     * getSingletonPre call. That call therefore needs BaseApplication to be available.
     */
    private static class SingletonHolder {
        private static final NotificationPreference INSTANCE = new NotificationPreference();
    }

    private SharedPreferences mSharedPreferences;

    private NotificationPreference() {
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = BaseApplication.getBaseApplication().getSharedPreferences(NOTIFICATION_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public static NotificationPreference getSingletonPre() {
        return SingletonHolder.INSTANCE;
    }

    public void setReceiveNotification(boolean isReceiveNotification) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(ITEM_KEY_IS_RECEIVE_NOTIFICATION, isReceiveNotification);
        editor.apply();
    }

    /**
     * Defaults to true, so notifications count as on until false is stored.
     */
    public boolean isReceiveNotification() {
        final boolean DEFAULT_VALUE = true;
        return mSharedPreferences.getBoolean(ITEM_KEY_IS_RECEIVE_NOTIFICATION, DEFAULT_VALUE);
    }

    public void setSilenceMode(boolean isSilenceMode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(ITEM_KEY_IS_SILENCE_MODE, isSilenceMode);
        editor.apply();
    }

    public boolean isSilenceMode() {
        final boolean DEFAULT_VALUE = false;
        return mSharedPreferences.getBoolean(ITEM_KEY_IS_SILENCE_MODE, DEFAULT_VALUE);
    }

    public void setEtiquetteMode(boolean isEtiquetteMode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(ITEM_KEY_IS_ETIQUETTE_MODE, isEtiquetteMode);
        editor.apply();

    }

    public boolean isEtiquetteMode() {
        final boolean DEFAULT_VALUE = false;
        return mSharedPreferences.getBoolean(ITEM_KEY_IS_ETIQUETTE_MODE, DEFAULT_VALUE);
    }

    public void setCurrentPushDeviceType(String type) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(CURRENT_PUSH_DEVICE_TYPE, type);
        editor.apply();
    }

    /**
     * An empty string comes back both when nothing was stored and when an empty string was stored,
     * so callers cannot tell the two apart. Passing null to the setter removes the key, which also
     * reads back as an empty string.
     */
    public String getCurrentPushDeviceType() {
        final String DEFAULT_VALUE = "";
        return mSharedPreferences.getString(CURRENT_PUSH_DEVICE_TYPE, DEFAULT_VALUE);

    }

    public void setCurrentPushDeviceId(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(CURRENT_PUSH_DEVICE_ID, value);
        editor.apply();
    }

    public String getCurrentPushDeviceId() {
        final String DEFAULT_VALUE = "";
        return mSharedPreferences.getString(CURRENT_PUSH_DEVICE_ID, DEFAULT_VALUE);


    }

    public void setOlderPushDeviceId(String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(OLDER_PUSH_DEVICE_ID, value);
        editor.apply();
    }

    public String getOlderPushDeviceId() {
        final String DEFAULT_VALUE = "";
        return mSharedPreferences.getString(OLDER_PUSH_DEVICE_ID, DEFAULT_VALUE);
    }

    /**
     * Stores the JSON text as given; it is not parsed or checked here.
     */
    public void setPushSettingInfo(String jsonString) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PUSH_SETTING_INFO, jsonString);
        editor.apply();
    }

    public String getPushSettingInfo() {
        final String DEFAULT_VALUE = "";
        return mSharedPreferences.getString(PUSH_SETTING_INFO, DEFAULT_VALUE);
    }

    /**
     * Holds a millisecond time for the setting info. The two keys are written separately, so
     * updating one leaves the other unchanged.
     */
    public void setPushSettingInfoCachedTime(long timeMillis) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(PUSH_SETTING_INFO_CACHED_TIME, timeMillis);
        editor.apply();
    }

    /**
     * Returns 0 when unset. An age computed as now minus this value is then the full time since
     * the epoch.
     */
    public long getPushSettingInfoCachedTime() {
        final long DEFAULT_VALUE = 0L;
        return mSharedPreferences.getLong(PUSH_SETTING_INFO_CACHED_TIME, DEFAULT_VALUE);
    }

    public void setRegisterAtAppServerSuccess(boolean isRegisterAtAppServerSuccess) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_REGISTER_AT_APP_SERVER_SUCCESS, isRegisterAtAppServerSuccess);
        editor.apply();
    }

    /**
     * Reflects only what was last stored with the setter; it does not contact the server.
     */
    public boolean isRegisterAtAppServerSuccess() {
        final boolean DEFAULT_VALUE = false;
        return mSharedPreferences.getBoolean(IS_REGISTER_AT_APP_SERVER_SUCCESS, DEFAULT_VALUE);
    }

    public void setNotiLanguageCode(String notiLanguageCode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(NOTI_LANGUAGE_CODE, notiLanguageCode);
        editor.apply();
    }

    public String getNotiLanguageCode() {
        final String DEFAULT_VALUE = "";
        return mSharedPreferences.getString(NOTI_LANGUAGE_CODE, DEFAULT_VALUE);

    }

    /**
     * Same pattern as the other string keys: written through apply, and read back as an empty
     * string when absent.
     */
    public void setNaverUserId(String id) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(NAVER_USER_ID, id);
        editor.apply();
    }

    public String getNaverUserId() {
        final String DEFAULT_VALUE = "";
        return mSharedPreferences.getString(NAVER_USER_ID, DEFAULT_VALUE);
    }

}
