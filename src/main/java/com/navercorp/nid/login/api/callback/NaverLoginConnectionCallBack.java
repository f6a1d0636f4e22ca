package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;

import app.login2.ResponseFormat;

/**
 * What a sign-in request tells its caller: it started, its result, or the exception that stopped
 * it. Every step does nothing unless overridden.
 */
public abstract class NaverLoginConnectionCallBack {

	/** Format the answers are read in. */
	public ResponseFormat getStorageType() {
		return ResponseFormat.XML;
	}

	public void onRequestStart(LoginType loginType, String id) {
	}

	public void onResult(LoginType loginType, String id, LoginResult loginResult) {
	}

	public void onExceptionOccured(Exception e) {
	}
}
