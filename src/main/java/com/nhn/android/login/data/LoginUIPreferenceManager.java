/*
 * Adds two setters to LoginDefaultPreferenceManager that store the last simple-login id tried and
 * the last one that succeeded, each under its own PREF_KEY entry.
 */
package com.nhn.android.login.data;

import android.content.Context;

/**
 * ui layer 전용 preference manager
 *
 */
public class LoginUIPreferenceManager extends LoginDefaultPreferenceManager {
	public LoginUIPreferenceManager(Context context) {
		super(context);
	}

    /**
     * 성공아이디 저장
     */
    public void setLastSuccessSimpleId(String item) {
        PREF_KEY.LAST_SUCCESS_SIMPLE_ID.set(item);
    }

    public void setLastTrySimpleId(String item) {
        PREF_KEY.LAST_TRY_SIMPLE_ID.set(item);
    }
}
