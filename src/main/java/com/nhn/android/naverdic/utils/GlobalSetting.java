/*
 * Wraps one private SharedPreferences file as a single shared instance with typed getters and
 * setters for app state. It stores timestamps, the previous system language, an installed version
 * code, first-launch and quick-search flags, copied text and two JSON values. Each setter writes
 * one key and commits. JSON values are saved as strings and parsed on each read, giving null when
 * parsing fails. getMyMenuSettingInfoForPostToWeb reduces the stored menu setting to a list of
 * type strings and an optional home value.
 */
package com.nhn.android.naverdic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.nhn.android.naverdic.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalSetting {

    /**
     * The stored key is the string literal, not the constant name; changing a literal orphans
     * values already saved under the old key.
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

    private SharedPreferences settingStorePreference;

    /**
     * Opens the "naverdicapp" preferences file, so the BaseApplication instance must exist when
     * getInstance is first called.
     */
    private GlobalSetting() {
        settingStorePreference = BaseApplication.getBaseApplication().getSharedPreferences("naverdicapp", Context.MODE_PRIVATE);
    }

    public static GlobalSetting getInstance() {
        return GlobalSettingBuilder.globalSettingInstance;
    }

    public long getClearCacheTime() {
        // Returns 0 when no value has been stored, as does getLastTimeUpdateHotAndNew.
        return settingStorePreference.getLong(CLEAR_CACHE_TIME_TAG, 0);
    }

    public void setClearCacheTime(long clearCacheTime) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putLong(CLEAR_CACHE_TIME_TAG, clearCacheTime);
        // commit writes to storage synchronously on the calling thread; every setter here does the
        // same.
        sharedPreEditor.commit();
    }
    
    public long getLastTimeUpdateHotAndNew() {
        return settingStorePreference.getLong(LAST_TIME_UPDATE_HOT_AND_NEW_TAG, 0);
    }

    public void setLastTimeUpdateHotAndNew(long lastTimeUpdateHotAndNew) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putLong(LAST_TIME_UPDATE_HOT_AND_NEW_TAG, lastTimeUpdateHotAndNew);
        sharedPreEditor.commit();
    }
    
    public void setPreviousSysLang(String lang) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putString(PREVIOUS_SYS_LANG_TAG, lang);
        sharedPreEditor.commit();
    }

    public String getPreviousSysLang() {
        // Returns an empty string when no language has been stored yet.
        return settingStorePreference.getString(PREVIOUS_SYS_LANG_TAG, "");
    }

    public int getInstalledAppVerCode() {
        // Returns 100 until setInstalledAppVerCode has stored a value.
        return settingStorePreference.getInt(INSTALLED_APP_VER_CODE_TAG, 100);
    }

    public void setInstalledAppVerCode(int verCode) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putInt(INSTALLED_APP_VER_CODE_TAG, verCode);
        sharedPreEditor.commit();
    }

    public JSONObject getMyMenuHotAndNewInfo() {
        JSONObject hotAndNewInfoObj = null;

        // The empty-string default is not valid JSON, so before the first setMyMenuHotAndNewInfo
        // the constructor throws and null is returned; getMyMenuSettingInfo behaves the same.
        String hotAndNewInfo = settingStorePreference.getString(MY_MENU_HOT_AND_NEW_INFO_TAG, "");
        
        try {
            hotAndNewInfoObj = new JSONObject(hotAndNewInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return hotAndNewInfoObj;
    }
    
    public JSONObject getMyMenuSettingInfo() {
        JSONObject myMenuSettingInfoObj = null;

        String myMenuSettingInfo = settingStorePreference.getString(MY_MENU_SETTING_INFO_TAG, "");
        
        try {
            myMenuSettingInfoObj = new JSONObject(myMenuSettingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return myMenuSettingInfoObj;
    }    

    /**
     * Stored {"lst":[{"type":"endic"},{"type":""},"x"],"home":"krdic"} yields
     * {"lst":["endic"],"home":"krdic"}: "x" is skipped because optJSONObject returns null for it,
     * and the empty type is dropped. With nothing stored, an empty object without "lst" is
     * returned.
     */
    public JSONObject getMyMenuSettingInfoForPostToWeb() {  
        JSONObject myMenuInfoPostToWeb = new JSONObject();
        JSONArray favorLstPostToWeb = new JSONArray();
        
        JSONObject myMenuInfoObj = getMyMenuSettingInfo();
                
        if (myMenuInfoObj != null) {
            JSONArray lst = myMenuInfoObj.optJSONArray("lst");
            
            if (lst != null) {
                int lstSize = lst.length();
                
                for (int i = 0; i < lstSize; i ++) {
                    JSONObject favorItem = lst.optJSONObject(i);
                    
                    if (favorItem != null) {
                        String dicType = favorItem.optString("type");
                        
                        if (!TextUtils.isEmpty(dicType)) {
                            favorLstPostToWeb.put(dicType);
                        }
                    }
                }
            }

            try {
                // JSONObject.put declares a checked JSONException, which is why these puts sit in
                // a try block.
                myMenuInfoPostToWeb.put("lst", favorLstPostToWeb);
                
                String dicHome = myMenuInfoObj.optString("home");
                
                if (!TextUtils.isEmpty(dicHome)) {
                    myMenuInfoPostToWeb.put("home", dicHome);
                }            
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
         
        return myMenuInfoPostToWeb;
    }    
    
    public void setMyMenuHotAndNewInfo(JSONObject hotAndNewInfo) {
        Editor sharedPreEditor = settingStorePreference.edit();
        // A null argument throws NullPointerException from toString before anything is written.
        sharedPreEditor.putString(MY_MENU_HOT_AND_NEW_INFO_TAG, hotAndNewInfo.toString());
        sharedPreEditor.commit();
    }
    
    public void setMyMenuSettingInfo(JSONObject myMenuSettingInfoObj) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putString(MY_MENU_SETTING_INFO_TAG, myMenuSettingInfoObj.toString());
        sharedPreEditor.commit();
    }    
    public boolean isLaunchedFirstTime() {
        // Defaults to true until setLaunchedFirstTime stores a value.
        return settingStorePreference.getBoolean(IS_LAUNCHED_FIRST_TIME_TAG, true);
    }

    public void setLaunchedFirstTime(boolean launchedFirstTime) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putBoolean(IS_LAUNCHED_FIRST_TIME_TAG, launchedFirstTime);
        sharedPreEditor.commit();
    }
    
    public boolean isCopyQuickSearchEnable() {
        // Defaults to false, so quick search on copy stays off until it is enabled.
        return settingStorePreference.getBoolean(IS_COPY_QUICK_SEARCH_ENABLE_TAG, false);
    }

    public void setCopyQuickSearchEnable(boolean isEnable) {
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putBoolean(IS_COPY_QUICK_SEARCH_ENABLE_TAG, isEnable);
        sharedPreEditor.commit();
    }

    public void storeCopiedText(String copiedText){
        Editor sharedPreEditor = settingStorePreference.edit();
        sharedPreEditor.putString(COPIED_TEXT_TAG, copiedText);
        sharedPreEditor.commit();
    }

    public String getCopiedText(){
        return settingStorePreference.getString(COPIED_TEXT_TAG, "");
    }
    
    /**
     * The holder creates the single instance the first time getInstance reads this field.
     */
    private static class GlobalSettingBuilder {

        private static GlobalSetting globalSettingInstance = new GlobalSetting();

    }    
}
