/*
 * Holds the module's fixed UI texts, each with an app string resource name and built-in English
 * and Korean fallbacks. getLocalizedString looks the name up by reflection in the host app's
 * R$string class; any failure switches to the built-in text chosen by device language.
 */
package com.nhn.android.login.data;

import android.content.Context;

import com.navercorp.nid.legacy.util.DeviceUtil;

import java.lang.reflect.Field;

/**
 * 본 모듈에 들어가는 모든 File Text 는 해당 enum안에 등록되고, {@link #getLocalizedString(Context)} 안에서 각 호출 시 언어에 맞게 Text 를 뱉어낸다.
 */
public enum NLoginGlobalString {
    
    NETWORK_STATE_NOT_AVAILABLE("nloginresource_network_state_not_available","Network is not available. Please check your network connection and try again.","네트워크에 접속할 수 없습니다. 네트워크 연결상태를 확인해 주세요."),
    OTN_NEED_SESSION("nloginresource_otn_need_session","Please, sign-in to see One-time number.","일회용 로그인 번호를 이용하시려면 로그인이 필요합니다."),
    CANCEL("nloginglobal_common_cancel","Cancel","취소"),
    RETRY("nloginresource_common_retry","Retry","재시도"),
    CONFIRM("nloginglobal_common_ok","OK", "확인");

    private String resourceName;
    private String defaultText;
    private String koreanText;

    NLoginGlobalString(String resourceName, String defaultText, String korean){
        this.resourceName = resourceName;
        this.koreanText = korean;
        this.defaultText = defaultText;
    }

    /**
     * 앱의 R.string 리소스에서 Text를 찾고, 찾지 못하면 디바이스 언어 정보를 참조해서 해당 언어에 해당하는 Text를 리턴한다.
     */
    public String getLocalizedString(Context context){
        String result = "";

        try {
            String packageName = context.getPackageName();
            // The R class is resolved from the runtime package name, so when no such class exists
            // Class.forName throws and the built-in text is used.
            Class<?> string = Class.forName(packageName + ".R$string");
            // Stays 0 when no field matches, and getString(0) then throws, which also leads to the
            // fallback.
            Integer number = 0;
            for (Field field : string.getDeclaredFields()) {
                field.setAccessible(true);
                if (!field.getName().equals(resourceName)){
                    continue;
                }
                // The fields are static, so the argument to get is ignored; field names are
                // unique, so at most one match sets number.
                number = (Integer) field.get(string);
            }
            result = context.getResources().getString(number);
        } catch (Exception e) {
            try {
                if(DeviceUtil.isKorean(context)){
                    result = koreanText;
                } else {
                    result = defaultText;
                }
            }catch (Exception ex) {
                // If the language check itself throws, the English text is returned.
                result = defaultText;
            }
        }
        return result;
    }
}
