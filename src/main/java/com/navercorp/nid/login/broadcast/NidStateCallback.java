package com.navercorp.nid.login.broadcast;

/**
 * The app's listener for sign-in state: the library's login/logout started and finished broadcasts.
 */
public interface NidStateCallback {

	void onLoginStarted(String id);

	void onLoginFinished(boolean isLoggedIn);

	void onLogoutStarted(String id);

	void onLogoutFinished();
}
