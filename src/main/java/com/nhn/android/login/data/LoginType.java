/*
 * Lists the kinds of login, each with four behaviour flags read through the getters; fromString
 * turns a name back into a constant.
 */
package com.nhn.android.login.data;

public enum LoginType {
    /**
     * Arguments after the name are, in order, makeTokenInvalidWhenAuthFail, saveResult,
     * simpleLogin and saveSimpleToken, which differs from the field order below. E.g. TOKEN
     * invalidates its token on auth failure and saves its result, but does not save a simple
     * token.
     */
    NONE("NONE", false, false, false, false), AUTO("AUTO", false, true, false, false), 
    			GET_TOKEN("GET_TOKEN", false, true, true, true), 
    			TOKEN("TOKEN", true, true, true, false), 
    			GET_TOKEN_NOCOOKIE("GET_TOKEN_NOCOOKIE", false, false, true, true),
    			NORMAL("NORMAL", false, true, false, false), 
    			OTN("OTN", false, true, false, false),
    			THIRD_PARTY_LOGIN("THIRD_PARTY_LOGIN", false, false, false, false),
    			SNS_LOGIN("SNS_LOGIN", false, true, true, true),
    			XID("XID", false, true, false, false),
    			BS_TOKEN_LOGIN("BS_TOKEN_LOGIN", false, true, false, false),
    			FIND_ID_LOGIN("FIND_ID_LOGIN", false, true, false, false);

    private String value;
    private boolean saveResult;
    private boolean makeTokenInvalidWhenAuthFail;
    private boolean simpleLogin;
    private boolean saveSimpleToken;

    LoginType(String value, boolean makeTokenInvalidWhenAuthFail, boolean saveResult, boolean simpleLogin, boolean saveSimpleToken) {
        this.value = value;
        this.makeTokenInvalidWhenAuthFail = makeTokenInvalidWhenAuthFail;
        this.saveResult = saveResult;
        this.simpleLogin = simpleLogin;
        this.saveSimpleToken = saveSimpleToken;
    }

    public static LoginType fromString(String value) {
        if (value != null) {
            // Only an exact name match, ignoring case, counts; e.g. "auto" gives AUTO, and null or
            // unknown text gives NONE.
            for (LoginType type : LoginType.values())
                if (value.equalsIgnoreCase(type.value))
                    return type;
        }
        return NONE;
    }

    public String getValue() {
        return value;
    }

    public boolean isAutoLogin() {
    	// Compares value strings, so only AUTO returns true.
    	return value.equals(LoginType.AUTO.getValue());
    }

    public boolean isMakeTokenInvalidWhenAuthFail() {
        return makeTokenInvalidWhenAuthFail;
    }

    public boolean isSaveResult() {
        return saveResult;
    }
    public boolean isSaveSimpleToken() {
        return saveSimpleToken;
    }
    public boolean isSimpleLogin() {
    	return simpleLogin;	
    }
}
