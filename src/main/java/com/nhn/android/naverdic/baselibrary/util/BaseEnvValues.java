/*
 * Process-wide holder for the user agent string, created once through class initialization of the
 * nested holder on the first getInstance call.
 */
package com.nhn.android.naverdic.baselibrary.util;

import android.text.TextUtils;

/**
 * 각종 정보값을 저장한다. (UserAgent 등)
 */
public class BaseEnvValues {

    private static final String DEFAULT_USER_AGENT = "";

    private String userAgent;

    private static class SingletonHolder {
        private static final BaseEnvValues INSTANCE = new BaseEnvValues();
    }

    public static BaseEnvValues getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BaseEnvValues() {
    }

    public String getUserAgent() {
        // Falls back to the default constant when the value is unset or empty, so callers never
        // get null.
        return TextUtils.isEmpty(userAgent) ? DEFAULT_USER_AGENT : userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
