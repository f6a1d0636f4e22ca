package com.navercorp.nid.login.callback;

import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Told when a background SSO login starts and how it ended. The result is null when the
 * login failed before a result was made.
 */
public interface SSOLoginCallback {

	void onSSOLoginStarted();

	void onSSOLoginFinished(boolean isSuccess, LoginResult loginResult);
}
