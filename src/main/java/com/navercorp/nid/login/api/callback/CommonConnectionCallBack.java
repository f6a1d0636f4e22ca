package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.model.ResponseData;

/**
 * What a plain request of the sign-in server (cookie refresh, OTP) tells its caller.
 */
public abstract class CommonConnectionCallBack {

	public void onRequestStart() {
	}

	public void onResult(ResponseData responseData) {
	}

	public void onExceptionOccured(Exception e) {
	}
}
