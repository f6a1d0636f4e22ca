/*
 * Persists app-wide settings in one private SharedPreferences file and exposes them through a
 * single instance that is created lazily. Each setter opens an editor, writes one key and calls
 * apply, so the new value is visible to later getters at once while the disk write happens in the
 * background. Each getter returns a fixed default when its key is absent. Popup event UUIDs are
 * stored under a key built from a prefix and a sequence number. The two menu values are stored as
 * JSON text and parsed back on read. getMyMenuSettingInfoForPostToWeb reshapes the stored menu
 * setting into a smaller JSON object.
 */
package com.nhn.android.naverdic.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nhn.android.naverdic.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalSetting {
    /**
     * The prefix is joined with a sequence number, so each seqNum gets its own key; for example,
     * seqNum 3 is stored under "EVENT_UUID_KEY_3".
     */
    private final String EVENT_UUID_KEY_PREFIX = "EVENT_UUID_KEY_";

    /**
     * The key strings, not the constant names, identify stored values, and some differ from their
     * names; changing a string would leave values saved under the old string unreachable.
     */
    private final String PREVIOUS_SYS_LANG_TAG = "PREVIOUS_RES_LANG_TAG";
    private final String LAST_TIME_UPDATE_HOT_AND_NEW_TAG = "LAST_TIME_UPDATE_HOT_AND_NEW_TAG";
    private final String MY_MENU_HOT_AND_NEW_INFO_TAG = "MY_MENU_HOT_AND_NEW_INFO_TAG";
    private final String INSTALLED_APP_VER_CODE_TAG = "INSTALLED_APP_VER_CODE";
    private final String MY_MENU_SETTING_INFO_TAG = "MY_MENU_SETTING_INFO_TAG";
    private final String IS_LAUNCHED_FIRST_TIME_TAG = "isLanchedFirstTime";
    private final String IS_COPY_QUICK_SEARCH_ENABLE_TAG = "IS_COPY_QUICK_SEARCH_ENABLE_TAG";
    private final String COPIED_TEXT_TAG = "COPIED_TEXT_TAG";
    private final String CLEAR_CACHE_TIME_TAG = "CLEAR_CACHE_TIME_TAG";

    private static final String POPUP_MESSAGE_INFO_CATCH_TIME = "POPUP_MESSAGE_INFO_CATCH_TIME";

    /**
     * Opened once in the constructor; every getter and setter reads and writes through this one
     * preferences file.
     */
    private SharedPreferences settingStorePreference;

    private GlobalSetting () {
        // This runs inside the holder's static initializer, so BaseApplication must already be
        // usable the first time getInstance is called.
        settingStorePreference = BaseApplication.getBaseApplication().getSharedPreferences("naverdicapp", Context.MODE_PRIVATE);
    }

    /**
     * The instance is created when GlobalSettingBuilder is first loaded, which happens on this
     * first call; JVM class initialization ensures it is created only once.
     */
    public static GlobalSetting getInstance () {
        return GlobalSettingBuilder.globalSettingInstance;
    }

    /**
     * Overwrites any UUID already stored for the same seqNum.
     */
    public void setPopupEventUUID (String eventUUID, int seqNum) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();

        String uuidKey = EVENT_UUID_KEY_PREFIX + seqNum;
        sharedPreEditor.putString(uuidKey, eventUUID);

        sharedPreEditor.apply();
    }

    public String getPopupEventUUID (int seqNum) {
        String uuidKey = EVENT_UUID_KEY_PREFIX + seqNum;
        // Returns an empty string when no UUID has been stored for this seqNum.
        return settingStorePreference.getString(uuidKey, "");
    }

    public long getClearCacheTime () {
        return settingStorePreference.getLong(CLEAR_CACHE_TIME_TAG, 0);
    }

    public void setClearCacheTime (long clearCacheTime) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putLong(CLEAR_CACHE_TIME_TAG, clearCacheTime);
        sharedPreEditor.apply();
    }

    public long getLastTimeUpdateHotAndNew () {
        return settingStorePreference.getLong(LAST_TIME_UPDATE_HOT_AND_NEW_TAG, 0);
    }
    public void setLastTimeUpdateHotAndNew (long lastTimeUpdateHotAndNew) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putLong(LAST_TIME_UPDATE_HOT_AND_NEW_TAG, lastTimeUpdateHotAndNew);
        sharedPreEditor.apply();
    }

    public void setPreviousSysLang (String lang) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putString(PREVIOUS_SYS_LANG_TAG, lang);
        sharedPreEditor.apply();
    }

    public String getPreviousSysLang () {
        return settingStorePreference.getString(PREVIOUS_SYS_LANG_TAG, "");
    }

    public int getInstalledAppVerCode () {
        // Returns 100 until setInstalledAppVerCode has stored a value.
        return settingStorePreference.getInt(INSTALLED_APP_VER_CODE_TAG, 100);
    }

    public void setInstalledAppVerCode (int verCode) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putInt(INSTALLED_APP_VER_CODE_TAG, verCode);
        sharedPreEditor.apply();
    }

    public JSONObject getMyMenuHotAndNewInfo () {
        JSONObject hotAndNewInfoObj = null;
        // When nothing is stored, the default "" makes the JSONObject constructor throw. The
        // exception is caught and the method returns null, as it also does for malformed text, so
        // callers must check for null.
        String hotAndNewInfo = settingStorePreference.getString(MY_MENU_HOT_AND_NEW_INFO_TAG, "");
        try {
            hotAndNewInfoObj = new JSONObject(hotAndNewInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotAndNewInfoObj;
    }
    public JSONObject getMyMenuSettingInfo () {
        JSONObject myMenuSettingInfoObj = null;
        // As with hot-and-new info, returns null when the setting is missing or unparsable.
        String myMenuSettingInfo = settingStorePreference.getString(MY_MENU_SETTING_INFO_TAG, "");
        try {
            myMenuSettingInfoObj = new JSONObject(myMenuSettingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myMenuSettingInfoObj;
    }
    /**
     * Builds {"lst": [types], "home": home} from the stored setting. Only elements of the stored
     * "lst" that are objects with a non-empty "type" contribute, and each contributes that string
     * alone. For example, {"lst":[{"type":"en"},{"x":1}],"home":"ko"} becomes
     * {"lst":["en"],"home":"ko"}. Returns an empty object, never null, when no setting is stored.
     */
    public JSONObject getMyMenuSettingInfoForPostToWeb () {
        JSONObject myMenuInfoPostToWeb = new JSONObject();
        JSONArray favorLstPostToWeb = new JSONArray();
        JSONObject myMenuInfoObj = getMyMenuSettingInfo();
        JSONObject favorItem;
        String dicType, dicHome;
        if (myMenuInfoObj != null) {
            JSONArray lst = myMenuInfoObj.optJSONArray("lst");
            if (lst != null) {
                int lstSize = lst.length();
                for (int i = 0; i < lstSize; i++) {
                    favorItem = lst.optJSONObject(i);
                    if (favorItem != null) {
                        dicType = favorItem.optString("type");
                        if (!TextUtils.isEmpty(dicType)) {
                            favorLstPostToWeb.put(dicType);
                        }
                    }
                }
            }
            try {
                // "lst" is written even when it is empty, provided a setting exists; "home" is
                // added only when it is non-empty.
                myMenuInfoPostToWeb.put("lst", favorLstPostToWeb);
                dicHome = myMenuInfoObj.optString("home");
                if (!TextUtils.isEmpty(dicHome)) {
                    myMenuInfoPostToWeb.put("home", dicHome);
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        return myMenuInfoPostToWeb;
    }
    public void setMyMenuHotAndNewInfo (JSONObject hotAndNewInfo) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        // hotAndNewInfo must not be null, because toString is called on it directly.
        sharedPreEditor.putString(MY_MENU_HOT_AND_NEW_INFO_TAG, hotAndNewInfo.toString());
        sharedPreEditor.apply();
    }
    public void setMyMenuSettingInfo (JSONObject myMenuSettingInfoObj) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        // The object is stored as its JSON text; getMyMenuSettingInfo parses it back into a new
        // object.
        sharedPreEditor.putString(MY_MENU_SETTING_INFO_TAG, myMenuSettingInfoObj.toString());
        sharedPreEditor.apply();
    }

    public boolean isLaunchedFirstTime () {
        // Defaults to true, so the app reports a first launch until false is stored.
        return settingStorePreference.getBoolean(IS_LAUNCHED_FIRST_TIME_TAG, true);
    }
    public void setLaunchedFirstTime (boolean  isLaunchedFirstTime) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putBoolean(IS_LAUNCHED_FIRST_TIME_TAG, isLaunchedFirstTime);
        sharedPreEditor.apply();
    }

    public boolean isCopyQuickSearchEnable () {
        // Copy quick search stays off until it is explicitly enabled.
        return settingStorePreference.getBoolean(IS_COPY_QUICK_SEARCH_ENABLE_TAG, false);
    }
    public void setCopyQuickSearchEnable (boolean isEnable) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putBoolean(IS_COPY_QUICK_SEARCH_ENABLE_TAG, isEnable);
        sharedPreEditor.apply();
    }
    public void storeCopiedText (String copiedText) {
        SharedPreferences.Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putString(COPIED_TEXT_TAG, copiedText);
        sharedPreEditor.apply();
    }
    public String getCopiedText () {
        // Returns an empty string when no copied text has been stored.
        return settingStorePreference.getString(COPIED_TEXT_TAG, "");
    }

    public void setPopupMessageInfoCatchTime (long popupMessageInfoCatchTime) {
        SharedPreferences.Editor editor = settingStorePreference.edit();
        editor.putLong(POPUP_MESSAGE_INFO_CATCH_TIME, popupMessageInfoCatchTime);
        editor.apply();
    }

    public long getPopupMessageInfoCatchTime () {
        // Returns 0 when no catch time has been stored.
        return settingStorePreference.getLong(POPUP_MESSAGE_INFO_CATCH_TIME, 0);
    }


    //--------------static class to get singleton object of this class -----------------------------
    private static class GlobalSettingBuilder {
        /**
         * Static initialization of this nested class creates the single GlobalSetting.
         */
        private static GlobalSetting globalSettingInstance = new GlobalSetting();
    }
}
