/*
 * Holds process-wide login state in static fields: the application context, three preference
 * managers, the account manager, the cookie sync manager and a background executor. initialize
 * stores the context and creates each missing object once, and the getters for the login, UI and
 * identity-provider preference managers build one from the stored context if initialize has not
 * done so. Those getters read the stored context, so they rely on initialize having run first. The
 * two public handler fields are plain slots that other code sets and reads.
 */
package com.nhn.android.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.naver.login.idp.NidIDPPreferenceManager;
import com.navercorp.nid.preference.LoginPreferenceManager;
import com.nhn.android.login.data.LoginUIPreferenceManager;
import com.navercorp.nid.log.NidLog;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.nhn.android.login.util.CookieManager;
import com.nhn.android.login.util.CookieSyncManager;

import java.util.concurrent.Executor;

public class NLoginGlobalStatus {

	private static Context appContext = null;
	/**
	 * Guards the one-time session-cookie removal and Facebook SDK setup, so later initialize calls
	 * repeat neither.
	 */
	private static boolean sdkInitialized = false;

	private static LoginPreferenceManager loginPreferenceManager = null;
	private static LoginUIPreferenceManager loginUiPreferenceManager = null;
	private static NidIDPPreferenceManager nidIdpPreferenceManager = null;
	private static AccountManager accountManager = null;
	private static CookieSyncManager cookieSyncManager = null;
	private static Executor executor = null;


	public static NLoginGlobalUIHandlerOnActivityStarted activityStartedHandler = null;
	public static NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler = null;

	public static LoginPreferenceManager getLoginPreferenceManager() {
		if (loginPreferenceManager == null) {
			loginPreferenceManager = new LoginPreferenceManager(appContext);
		}
		return loginPreferenceManager;
	}

	public static void initialize(Context context) {
		appContext = context;

		if (cookieSyncManager == null) {
			// A failure here is printed and swallowed, which leaves the field null so the next
			// initialize call tries again.
			try {
				cookieSyncManager = CookieSyncManager.createInstance(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if (!sdkInitialized) {
			CookieManager.getInstance().removeSessionCookie();
			FacebookSdk.sdkInitialize(context);
			sdkInitialized = true;
		}

		// The log line is written only on the call that first creates the login preference
		// manager.
		if (loginPreferenceManager == null) {
			NidLog.i("NLoginGlobalStatus", "----- galobalStatus initialized ----- (pid:" + android.os.Process.myPid() + ")");
			loginPreferenceManager = new LoginPreferenceManager(context);
		}

		if (loginUiPreferenceManager == null) {
			loginUiPreferenceManager = new LoginUIPreferenceManager(context);
		}
		if (nidIdpPreferenceManager == null) {
			nidIdpPreferenceManager = new NidIDPPreferenceManager(context);
		}

		if (accountManager == null) {
			accountManager = AccountManager.get(context);
		}

		// On API 11 and above this overwrites any executor passed to setExecutor earlier, so a
		// custom executor must be set after initialize to stay in effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				executor = AsyncTask.THREAD_POOL_EXECUTOR;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	public static void setExecutor(Executor executor) {
		NLoginGlobalStatus.executor = executor;
	}

	public static LoginUIPreferenceManager getLoginUiPreferenceManager() {
		if (loginUiPreferenceManager == null) {
			loginUiPreferenceManager = new LoginUIPreferenceManager(appContext);
		}
		return loginUiPreferenceManager;
	}

	public static NidIDPPreferenceManager getNidIdpPreferenceManager() {
		if (nidIdpPreferenceManager == null) {
			nidIdpPreferenceManager = new NidIDPPreferenceManager(appContext);
		}
		return nidIdpPreferenceManager;
	}

	public static Context getContext() {
		if (appContext == null) {
			// context가 없을 경우 어떻게 하나..?
		}
		return appContext;
	}
	
	/**
	 * Returns null if neither initialize on API 11 or above nor setExecutor has stored one.
	 */
	public static Executor getExecutor() {
		return executor;
	}
}
