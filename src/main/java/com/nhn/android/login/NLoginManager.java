/*
 * Static entry points for the login library. They read the stored last login result and
 * last-attempt state from the LoginPreferenceManager that NLoginGlobalStatus supplies. They run
 * SSO, token and password logins or logouts through NaverLoginConnection, refresh login cookies,
 * and launch the sign-in and info activities. ssoLogin reads the saved last-try type, id and
 * failure type and passes them to attemptSavedLogin when the need-SSO flag is set; otherwise it
 * may try a token login or refresh cookies. Callbacks are posted to the UI thread when the context
 * is an Activity, and the nonBlocking variants run the blocking calls in a
 * CommonConnection.AsyncExecutor.
 */
package com.nhn.android.login;


import com.naver.login.core.NidLoginDefine;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.navercorp.nid.account.NidAccountManager;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.connection.CommonConnection;
import com.navercorp.nid.login.api.NaverLoginConnection;
import com.navercorp.nid.login.api.NaverNidConnection;
import com.nhn.android.login.data.LoginFailType;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.data.SimpleIdData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleSignInActivity;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.nhn.android.login.util.CookieUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class NLoginManager {
	private static final String LOG_TAG = "LoginManager";

	// Returns null when no login was attempted.
	private static LoginResult attemptSavedLogin(Context context,
			LoginPreferenceManager loginPreference, LoginType trial_loginType,
			String trial_loginId, LoginFailType trial_lastFailType) {
		// Picks a login from the last attempt's type and failure. NONE with an empty id uses the
		// SSO account from NidAccountManager. AUTO tries a token, then falls back to a saved-id
		// login, token issuance or logout. A simple-login type retries only its stored token.
		// didTry records whether any request ran, so a failed result can be told apart from
		// nothing attempted, which returns null.
		LoginResult result = new LoginResult();
		boolean didTry = false;
		// Cleared first. A branch sets it again only when a later ssoLogin call should retry, for
		// example when there is no SSO account or an internal error occurred.
		loginPreference.setNeedSsoLogin(false);
		if (trial_loginType.equals(LoginType.NONE)) {
			if (TextUtils.isEmpty(trial_loginId)) {
				String id = NidAccountManager.getSSOAccountId();
				Logger.debug(LOG_TAG, "ssoLogin() id:" + id);
				// A null id means no SSO account. The result stays a fresh LoginResult and didTry
				// stays false.
				if (id != null) {
					SimpleIdData.notifyLoginStatus(context, LoginType.TOKEN,
							id);
					result = NaverLoginConnection.loginWithTokenStats(context,
							id, NidAccountManager.getToken(id),
							NidAccountManager.getTokenSecret(id), true, null,
							LoginRequestReasonForStatistics.sso);
					SimpleIdData.handleLoginResult(context, LoginType.TOKEN,
							id, result);
					didTry = true;
				}

				// With no SSO account or a failed token login, the last-try state is reset to NONE
				// with an empty id and the need-SSO flag is raised, so the next ssoLogin call
				// comes back to this branch.
				if (id == null || !result.mLoginResultInfo.isLoginSuccess()) {
					loginPreference.setNeedSsoLogin(true);
					loginPreference.setLastTryLoginType(LoginType.NONE);
					loginPreference.setLastTryLoginId("");
				}
			}
		} else if (trial_loginType.equals(LoginType.AUTO)) {
			// AUTO retries only when the last failure was none or internal. Any other failure type
			// leaves didTry false, so null is returned.
			if (trial_lastFailType.isNoneOrInternal()) {
				// An id containing a dot gets no token attempt here; the fallback below decides
				// what follows.
				if (NaverAccount.hasDotInId(trial_loginId)) {
					didTry = false;
				} else if (NidAccountManager.isValidToken(trial_loginId)) {
					SimpleIdData.notifyLoginStatus(context, LoginType.TOKEN,
							trial_loginId);
					result = NaverLoginConnection.loginWithTokenStats(context,
							trial_loginId,
							NidAccountManager.getToken(trial_loginId),
							NidAccountManager.getTokenSecret(trial_loginId),
							true, null,
							LoginRequestReasonForStatistics.tokenRelogin);
					SimpleIdData.handleLoginResult(context, LoginType.TOKEN,
							trial_loginId, result);
					didTry = true;
				} else {
					didTry = false;
				}

				// The fallback works on the id after stripNaverDomain and on the password saved
				// under that stripped id.
				String simpleId = NaverAccount
						.stripNaverDomain(trial_loginId);
				String savedPassword = loginPreference
						.getLastTryLoginPassword(simpleId);

				// This block runs both when no token attempt was made and when the attempt failed.
				// The fallbacks run in this order: an id with a dot logs in by saved id;
				// otherwise, if NidAccountManager allows adding a simple-login account, an RSA
				// OAuth login with the saved password runs to obtain a token; otherwise the
				// account is logged out with all nid cookies. Each path sets didTry.
				if (!result.isLoginSuccess()) {
					if (NaverAccount.hasDotInId(simpleId)) {
						didTry = true;
						SimpleIdData.notifyLoginStatus(context,
								trial_loginType, trial_loginId);
						result = NaverLoginConnection.loginWithSavedId(context,
								null, trial_loginId, true, null);
						SimpleIdData.handleLoginResult(context,
								trial_loginType, trial_loginId, result);
					} else if (NidAccountManager
							.isAbleAddingSimpleLoginAccount(context, simpleId)) {
						SimpleIdData.notifyLoginStatus(context,
								LoginType.GET_TOKEN, simpleId);
						result = NaverLoginConnection.loginWithOauthRsa(
								context,
								simpleId,
								savedPassword,
								null,
								null,
								false,
								true,
								true,
								null,
								LoginRequestReasonForStatistics.tokenIssuedLogin);
						SimpleIdData.handleLoginResult(context,
								LoginType.GET_TOKEN, simpleId, result);
						didTry = true;
					} else {
						// The logout path leaves result unchanged, so the caller receives the
						// earlier token result or the fresh one.
						NaverLoginConnection.logoutNaverLogin(context,
								CookieUtil.getAllNidCookie(),
								simpleId, true, true, null,
								LoginRequestReasonForStatistics.limitedAccount);
						didTry = true;
					}
				}

				// An internal error keeps the AUTO attempt pending behind the need-SSO flag, and
				// the saved password is kept for that retry. Any other outcome clears the
				// password.
				if (result.mLoginResultInfo.isInternalErrorOccured()) {
					loginPreference.setNeedSsoLogin(true);
					loginPreference.setLastTryLoginType(LoginType.AUTO);
				} else {
					loginPreference.setLastTryLoginPassword(simpleId, "");
				}
			}

		} else if (trial_loginType.isSimpleLogin()) {
			// Simple-login types retry only by stored token. This happens only when the last
			// failure was none or internal, nobody is logged in, and the token for this id is
			// valid. The last-try type is left unchanged.
			if (trial_lastFailType.isNoneOrInternal() && !isLoggedIn()
					&& NidAccountManager.isValidToken(trial_loginId)) {
				SimpleIdData.notifyLoginStatus(context, LoginType.TOKEN,
						trial_loginId);
				result = NaverLoginConnection.loginWithTokenStats(context,
						trial_loginId,
						NidAccountManager.getToken(trial_loginId),
						NidAccountManager.getTokenSecret(trial_loginId), true,
						null, LoginRequestReasonForStatistics.tokenAutoLogin);
				SimpleIdData.handleLoginResult(context, LoginType.TOKEN,
						trial_loginId, result);

				if (result.mLoginResultInfo.isInternalErrorOccured()) {
					loginPreference.setNeedSsoLogin(true);
				}
				didTry = true;
			}
		}

		// A null result tells ssoLogin that nothing ran, so it may fall back to a cookie refresh.
		if (didTry) {
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Cancels requests on both connection classes this manager uses.
	 */
	public static void cancelRequest() {
		CommonConnection.cancel();
		NaverLoginConnection.cancel();
	}

	@Deprecated
	public static String getCookie() {
		return CookieUtil.getNidCookie(NidLoginDefine.MANAGING_NNB);
	}

	public static String getEffectiveId() {
		// Reads from the persisted LoginResult. Returns null when there is no stored result, it
		// has no account info, or reading throws. getIdNo, getIdType and getNaverFullId follow the
		// same pattern.
		LoginPreferenceManager pref = NLoginGlobalStatus.getLoginPreferenceManager();
		LoginResult lastLoginResult = pref.getLoginResult();
		try {
			if (lastLoginResult != null && lastLoginResult.mAccountInfo != null) {
				return lastLoginResult.mAccountInfo.mEffectiveId;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static String getIdNo() {
		LoginPreferenceManager pref = NLoginGlobalStatus.getLoginPreferenceManager();
		LoginResult lastLoginResult = pref.getLoginResult();
		try {
			if (lastLoginResult != null && lastLoginResult.mAccountInfo != null) {
				return lastLoginResult.mAccountInfo.mIdNo;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static String getIdType() {
		LoginPreferenceManager pref = NLoginGlobalStatus.getLoginPreferenceManager();
		LoginResult lastLoginResult = pref.getLoginResult();
		try {
			if (lastLoginResult != null && lastLoginResult.mAccountInfo != null) {
				return lastLoginResult.mAccountInfo.mIdType;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static LoginResult.AccountInfo getLoginAccountInfo() {
		LoginPreferenceManager commonPref = NLoginGlobalStatus.getLoginPreferenceManager();
		// A missing stored result is replaced by a new LoginResult, so this call does not fail on
		// a missing result. It returns that object's account field instead.
		LoginResult result = commonPref.getLoginResult();
		if (result == null) {
			result = new LoginResult();
		}
		return result.mAccountInfo;
	}

	public static LoginResult.LoginResultInfo getLoginResultInfo() {
		LoginPreferenceManager commonPref = NLoginGlobalStatus.getLoginPreferenceManager();
		// Same substitution as getLoginAccountInfo; isLoggedIn calls isLoginSuccess directly on
		// this value.
		LoginResult result = commonPref.getLoginResult();
		if (result == null) {
			result = new LoginResult();
		}
		return result.mLoginResultInfo;
	}

	public static String getNaverFullId() {
		LoginPreferenceManager pref = NLoginGlobalStatus.getLoginPreferenceManager();
		LoginResult lastLoginResult = pref.getLoginResult();
		try {
			if (lastLoginResult != null && lastLoginResult.mAccountInfo != null) {
				return lastLoginResult.mAccountInfo.mNaverFullId;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static String getSvc() {
		return NidLoginDefine.SVC;
	}

	public static String getVersion() {
		return "6.5.17";
	}

	public static boolean isBusy() {
		return NaverLoginConnection.isBusy();
	}

	@Deprecated
	public static boolean isGroupId() {
		// True when the full id of the last login has a dot according to NaverAccount.hasDotInId.
		return NaverAccount.hasDotInId(getNaverFullId());
	}

	public static boolean isLoggedIn() {
		try {
			// Being logged in needs both a stored successful result and an existing login cookie.
			// Either one alone gives false, and any exception also gives false.
			if (getLoginResultInfo().isLoginSuccess()
					&& CookieUtil.isExistLoginCookie()) {
				return true;
			}
			// In developer builds, both halves of the check are logged, showing which one failed.
			if (NidLoginDefine.DEVELOPER_VERSION) {
				Logger.info(
						LOG_TAG,
						"isLoggedIn() result : "
								+ getLoginResultInfo());
				Logger.info(LOG_TAG,
						"isLoggedIn() cookie exists : "
								+ (CookieUtil.getAllNidCookie() != null));
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	public static void logout(final Context context,
			final LogoutEventCallBack callback) {
		// With a callback, onLogoutStart and then onLogoutResult(true) surround a blocking
		// logoutNaverLogin call. They are posted to the UI thread for an Activity context and
		// called directly otherwise. A failing start callback is logged and does not stop the
		// logout.
		try {
			String loginId = getNaverFullId();
			if (callback != null) {
				try {
					if (context instanceof Activity) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								callback.onLogoutStart();
							}
						});
					} else {
						Logger.info(LOG_TAG,
								"logout() context is not activity context");
						callback.onLogoutStart();
					}
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}

				// Success is reported whenever this call returns without throwing.
				NaverLoginConnection.logoutNaverLogin(context,
						CookieUtil.getAllNidCookie(), loginId,
						true, true, null, null);
				try {
					if (context instanceof Activity) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								callback.onLogoutResult(true);
							}
						});
					} else {
						Logger.info(LOG_TAG,
								"logout() context is not activity context");
						callback.onLogoutResult(true);
					}
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
			} else {
				// Without a callback, the request is sent with its first boolean argument false
				// instead of true.
				NaverLoginConnection.logoutNaverLogin(context,
						CookieUtil.getAllNidCookie(), loginId,
						false, true, null, null);
			}
		} catch (Exception e) {
			// If the request or the id lookup throws, the callback receives onLogoutResult(false)
			// instead.
			Logger.printStackTrace(e);
			if (callback != null) {
				try {
					if (context instanceof Activity) {
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								callback.onLogoutResult(false);
							}
						});
					} else {
						Logger.info(LOG_TAG,
								"logout() context is not activity context");
						callback.onLogoutResult(false);
					}
				} catch (Exception e1) {
					Logger.printStackTrace(e1);
				}
			}
		}
	}

	public static void nonBlockingLogout(final Context context,
			boolean isNeedSignInRequest, final LogoutEventCallBack callback) {
		// Ids and last-try type are read on the caller's thread before any dialog or background
		// work starts.
		final String loginId = getNaverFullId();
		final String effectiveId = getEffectiveId();
		final LoginType loginType = NLoginGlobalStatus.getLoginPreferenceManager().getLastTryLoginType();

		// If NidAccountManager has not verified a simple login, the sign-in request is dropped and
		// the logout goes straight to the background task. A null context skips this check.
		if (context != null && !NidAccountManager.isSimpleLoginVerified(context)) {
			isNeedSignInRequest = false;
		}
		// The dialog path needs a simple-login type, the request still wanted, at least one saved
		// account, and startLogoutDialog returning true. When all four hold, no background logout
		// is started here.
		if (loginType.isSimpleLogin()
				&& isNeedSignInRequest
				&& NidAccountManager.getAccountList().size() > 0
				&& NLoginGlobalUIManager.startLogoutDialog(context, loginId,
						effectiveId, loginType, callback)) {
			return;
		}

		// The blocking logout runs inside a Callable. Its exceptions are logged there, and the
		// task still returns true.
		Callable<Boolean> wrappedCallable = new Callable<Boolean>() {
			public Boolean runLogout() throws Exception {
				try {
					logout(context, callback);
				} catch (Exception e) {
					Logger.error(LOG_TAG,
							"Exception occurs at nonBlockingLogout(), e:"
									+ e.getMessage());
					Logger.printStackTrace(e);
				}

				return true;
			}

			public Boolean call() throws Exception {
				return runLogout();
			}
		};
		CommonConnection.AsyncExecutor<Boolean> asyncExecutor = new CommonConnection.AsyncExecutor<Boolean>()
				.setCallable(wrappedCallable);

		// On HONEYCOMB and later, the shared executor from NLoginGlobalStatus is used when set.
		// Otherwise the AsyncExecutor's plain execute runs the task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Executor executor = NLoginGlobalStatus.getExecutor();
			if (executor != null) {
				asyncExecutor.executeOnExecutor(executor);
			} else {
				asyncExecutor.execute();
			}

		} else {
			asyncExecutor.execute();
		}
	}

	public static boolean nonBlockingRefreshCookie(Context context) {
		// The return value only says whether a login cookie existed. The refresh starts with its
		// third argument false, unlike refreshCookie, and its outcome is not returned.
		if (CookieUtil.isExistLoginCookie()) {
			NaverNidConnection.refreshCookie(context, null, false,
					"refresh_cookie", null, NidLoginDefine.TIMEOUT);
			return true;
		} else {
			return false;
		}
	}

	public static void nonBlockingSsoLogin(final Context context,
			final SSOLoginCallBack callback) {
		// ssoLogin runs in the background, and its boolean never reaches the caller. The outcome
		// is seen only through the callback.
		Callable<Boolean> wrappedCallable = new Callable<Boolean>() {
			public Boolean runSsoLogin() {
				Boolean result = false;
				try {
					result = ssoLogin(context, callback);
				} catch (Exception e) {
					Logger.error(LOG_TAG,
							"Exception occurs at nonBlockingSsoLogin(), e:"
									+ e.getMessage());
					Logger.printStackTrace(e);
				}

				return result;
			}

			public Boolean call() throws Exception {
				return runSsoLogin();
			}
		};
		CommonConnection.AsyncExecutor<Boolean> asyncExecutor = new CommonConnection.AsyncExecutor<Boolean>()
				.setCallable(wrappedCallable);

		// Same executor choice as nonBlockingLogout, tested against API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			Executor executor = NLoginGlobalStatus.getExecutor();
			if (executor != null) {
				asyncExecutor.executeOnExecutor(executor);
			} else {
				asyncExecutor.execute();
			}
		} else {
			asyncExecutor.execute();
		}
	}

	public static boolean refreshCookie(Context context, int timeout) {
		// The caller's timeout goes to NaverNidConnection. Without a login cookie, no request is
		// made and false is returned.
		if (CookieUtil.isExistLoginCookie()) {
			NaverNidConnection.refreshCookie(context, null, true,
					"refresh_cookie", null, timeout);
			return true;
		} else {
			return false;
		}
	}

	public static void setGlobalLoginUIHandler(
			NLoginGlobalUIHandlerOnActivityStarted handlerOnActivityStarted,
			NLoginGlobalUIHandlerOnLoginSuccess handlerOnLoginSuccess) {
		// Both handlers are written to static fields of NLoginGlobalStatus, replacing any earlier
		// ones.
		NLoginGlobalStatus.handlerOnActivityStarted = handlerOnActivityStarted;
		NLoginGlobalStatus.handlerOnLoginSuccess = handlerOnLoginSuccess;
	}

	public static boolean ssoLogin(Context context,
			final SSOLoginCallBack callback) {
		// Blocking. Returns true only when the result that ends the flow is a login success. The
		// callback gets onSSOLoginStarted first and onSSOLoginFinished last.
		boolean loginResult = false;
		LoginPreferenceManager loginPreference = NLoginGlobalStatus.getLoginPreferenceManager();
		Logger.debug(LOG_TAG, "ssoLogin() called");
		try {
			if (callback != null) {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onSSOLoginStarted();
						}
					});
				} else {
					try {
						Logger.info(LOG_TAG,
								"ssoLogin() context is not activity context");
						callback.onSSOLoginStarted();
					} catch (Exception e) {
						Logger.printStackTrace(e);
					}
				}
			}
			// A fresh result is used when no attempt is made. resultCopy restores it when
			// attemptSavedLogin returns null, so the finish callback does not receive null on that
			// path.
			LoginResult result = new LoginResult();
			final LoginResult resultCopy = result;
			boolean didTry = false;

			LoginType trial_loginType = loginPreference.getLastTryLoginType();
			String trial_loginId = loginPreference.getLastTryLoginId();
			LoginFailType trial_lastFailType = loginPreference.getLastTryFailType();
			// With SSO turned off in NidLoginDefine, no login is tried and only the cookie refresh
			// below may run.
			if (NidLoginDefine.USE_SSO_LOGIN) {
				// A raised need-SSO flag sends the saved last-try state to attemptSavedLogin.
				// Otherwise a token login is tried only when nobody is logged in, the last attempt
				// was TOKEN or GET_TOKEN, and it did not fail.
				if (loginPreference.isNeedSsoLogin()) {
					result = attemptSavedLogin(context, loginPreference,
							trial_loginType, trial_loginId, trial_lastFailType);
					if (result != null) {
						didTry = true;
					} else {
						result = resultCopy;
					}
				} else if (!isLoggedIn()
						&& (trial_loginType.equals(LoginType.TOKEN) || trial_loginType
								.equals(LoginType.GET_TOKEN))
						&& trial_lastFailType.equals(LoginFailType.NONE)) {
					// Uses the last logged-in id, not the last-try id read above.
					String id = loginPreference.getLastLoginId();
					if (NidAccountManager.isValidToken(id)) {
						SimpleIdData.notifyLoginStatus(context,
								LoginType.TOKEN, id);
						result = NaverLoginConnection.loginWithTokenStats(
								context, id,
								NidAccountManager.getToken(id),
								NidAccountManager.getTokenSecret(id), true,
								null,
								LoginRequestReasonForStatistics.sso_nocookie);
						SimpleIdData.handleLoginResult(context,
								LoginType.TOKEN, id, result);
						didTry = true;
					}
				}
			} else {
				Logger.debug(LOG_TAG, "no sso login, " + NidLoginDefine.USE_SSO_LOGIN);
			}

			// When no login was tried but some nid cookie exists, cookies are refreshed at most
			// once per NidLoginDefine.COOKIE_REFRESH_TIME, in the same seconds unit as current.
			// For example, with a last refresh at 1000 and a period of 3600, the refresh runs only
			// once current exceeds 4600. A stored time of zero or less refreshes at once.
			if (!didTry && CookieUtil.hasAnyNidCookie()) {
				Logger.debug(LOG_TAG, "no login try, has nid cookie");
				long last_refresh = loginPreference.getLastCookieRefreshTime();
				long current = System.currentTimeMillis() / 1000;
				if (last_refresh <= 0
						|| current > last_refresh + NidLoginDefine.COOKIE_REFRESH_TIME) {
					Logger.debug(LOG_TAG, "start to refresh cookie, "
							+ last_refresh + ", " + current);
					NaverNidConnection.refreshCookie(context, null, true,
							"sso", null, NidLoginDefine.TIMEOUT);
				}
			}
			if (callback != null) {
				if (context instanceof Activity) {
					// Copied into a final local so the Runnable can capture the result as it
					// stands here.
					final LoginResult finishedResult = result;
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onSSOLoginFinished(
									finishedResult.isLoginSuccess(), finishedResult);
						}
					});
				} else {
					try {
						Logger.info(LOG_TAG,
								"requestAutoLogin() context is not activity context");
						callback.onSSOLoginFinished(result.isLoginSuccess(),
								result);
					} catch (Exception e) {
						Logger.printStackTrace(e);
					}
				}
			}

			if (result.isLoginSuccess()) {
				loginResult = true;
			}
		} catch (Exception e) {
			// On any exception, the finish callback receives false and a null result, and the
			// method returns false.
			Logger.printStackTrace(e);
			if (callback != null) {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onSSOLoginFinished(false, null);
						}
					});
				} else {
					try {
						Logger.info(LOG_TAG,
								"requestAutoLogin() context is not activity context");
						callback.onSSOLoginFinished(false, null);
					} catch (Exception e1) {
						Logger.printStackTrace(e1);
					}
				}
			}
		}

		return loginResult;
	}

	public static void startLoginActivity(Fragment fragment) {
		// Fragment variants build the intent from the NLoginGlobalStatus context and start it
		// through the fragment.
		startLoginActivityInternal(fragment, 0, false);
	}

	public static boolean startLoginActivity(Context context) {
		return startLoginActivity(context, -1);
	}

	public static boolean startLoginActivity(Context context, int requestType) {
		Logger.debug(LOG_TAG, "startLoginActivity()");
		// Opens the login screen without expecting a result. The full-spec call gets -1 for both
		// request type and flag, shows the back button, and turns the user-status check on.
		return startLoginActivityFullSpec(context, -1,
				-1, false, false,
				true, true);
	}

	public static void startLoginActivityForResult(Fragment fragment,
			int requestCode) {
		startLoginActivityInternal(fragment, requestCode, true);
	}

	public static boolean startLoginActivityForResult(Activity activity,
			int requestType) {
		Logger.debug(LOG_TAG, "startLoginActivityForResult(none)");
		// Runs for result with the caller's request code, default flags, the back button shown and
		// the user-status check on.
		return startLoginActivityFullSpec(activity, requestType,
				-1, false, true,
				true, true);
	}

	public static boolean startLoginActivityForResult(Activity activity,
			boolean isShowBackBtn, int requestType) {
		Logger.debug(LOG_TAG, "startLoginActivityForResult(showBackBtn)");
		return startLoginActivityFullSpec(activity, requestType,
				-1, false, true, isShowBackBtn,
				true);
	}

	@Deprecated
	public static boolean startLoginActivityFullSpec(Context context,
			int requestType, int flag, boolean runAsMultiAccount,
			boolean runForResult, boolean isShowBackBtn) {
		// This older six-argument form forwards with the user-status check off.
		return startLoginActivityFullSpec(context, requestType, flag,
				runAsMultiAccount, runForResult, isShowBackBtn, false);
	}

	@SuppressWarnings("deprecation")
	@Deprecated
	public static boolean startLoginActivityFullSpec(Context context,
			int requestType, int flag, boolean runAsMultiAccount,
			boolean runForResult, boolean isShowBackBtn, boolean checkUserStatus) {
		// In developer builds, a log line and a toast warn when a login activity seems to be
		// running already and this is not a multi-account run. Any exception here, such as a
		// failed Activity cast, is swallowed.
		if (!runAsMultiAccount
				&& NLoginGlobalUIManager.isAlreadyRunLoginActivity(context)
				&& NidLoginDefine.DEVELOPER_VERSION) {
			try {
				Logger.warn(LOG_TAG,
						"DEV MSG : login activity may already be run. check your code. caller:"
								+ ((Activity) context).getComponentName()
										.toString());
				Toast.makeText(
						context,
						"DEV MSG : login activity may already be run. check your code.",
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		}

		// NidLoginDefine may name replacement activity classes. The built-in classes are used when
		// those fields are null.
		Class<?> loginClass = (NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN == null) ? NLoginGlobalNormalSignInActivity.class
				: NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;
		Class<?> simpleLoginClass = (NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN == null) ? NLoginGlobalSimpleSignInActivity.class
				: NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN;
		Intent intent = new Intent(context, loginClass);

		// This is a static field in NidLoginDefine, so the value outlives this intent and applies
		// to later readers too.
		NidLoginDefine.SHOW_TITLE_BACKBTN = isShowBackBtn;

		try {
			// The simple sign-in screen replaces the normal one when saved accounts exist, the UI
			// manager allows it, and the caller is not already that screen, so it is not opened on
			// top of itself.
			if (NidAccountManager.getAccountList().size() > 0
					&& NLoginGlobalUIManager.isShowSimpleLogin(context)
					&& !simpleLoginClass.isInstance(context)) {
				intent = new Intent(context, simpleLoginClass);
			}
		} catch (SecurityException e1) {
			try {
				Toast.makeText(
						context,
						String.format(
								context.getString(R.string.nid_simple_id_security_exception),
								NidAccountManager.getAuthenticatorAppName(context)),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		if (checkUserStatus) {
			intent.putExtra("check_userstatus", true);
		}
		// A flag of -1 means the default: SINGLE_TOP plus CLEAR_TOP brings an existing login
		// activity in the task to the front. A non-Activity context also needs NEW_TASK to start
		// an activity. Any other value replaces all the flags.
		if (flag == -1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else {
			intent.setFlags(flag);
		}

		// runForResult needs an Activity context, because the cast throws ClassCastException
		// otherwise.
		if (runForResult) {
			((Activity) context).startActivityForResult(intent, requestType);
		} else {
			context.startActivity(intent);
		}

		// The transition also casts to Activity. A failure is only printed.
		if (NidLoginDefine.TURN_ON_TRANSITION) {
			try {
				((Activity) context).overridePendingTransition(
						NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
						NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returns true whenever it gets this far.
		return true;
	}

	public static void startLoginInfoActivity(Activity activity) {
		Intent intent = new Intent(activity, NLoginGlobalSignInInfoActivity.class);
		// Every info-screen launch sets the run_login_activity extra to true.
		intent.putExtra("run_login_activity",
				true);
		activity.startActivity(intent);
		if (NidLoginDefine.TURN_ON_TRANSITION) {
			activity.overridePendingTransition(
					NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
					NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
		}
	}

	public static void startLoginInfoActivity(Fragment fragment) {
		Logger.debug(LOG_TAG, "startLoginInfoActivity(Fragment)");
		// The intent is built from the NLoginGlobalStatus context, not from the fragment.
		Context context = NLoginGlobalStatus.getContext();
		Intent intent = new Intent(context, NLoginGlobalSignInInfoActivity.class);
		intent.putExtra("run_login_activity",
				true);
		fragment.startActivity(intent);
	}

	public static void startLoginInfoActivityForResult(Activity activity,
			int requestType) {
		Intent intent = new Intent(activity, NLoginGlobalSignInInfoActivity.class);
		intent.putExtra("run_login_activity",
				true);
		activity.startActivityForResult(intent, requestType);
		if (NidLoginDefine.TURN_ON_TRANSITION) {
			activity.overridePendingTransition(
					NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
					NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
		}
	}

	public static void startLoginInfoActivityForResult(Fragment fragment,
			int requestCode) {
		Logger.debug(LOG_TAG, "startLoginInfoActivityForResult(Fragment)");
		Context context = NLoginGlobalStatus.getContext();
		Intent intent = new Intent(context, NLoginGlobalSignInInfoActivity.class);
		intent.putExtra("run_login_activity",
				true);
		fragment.startActivityForResult(intent, requestCode);
	}

	private static void startLoginActivityInternal(Fragment fragment,
			int requestCode, boolean runAsActivityResult) {
		Logger.debug(LOG_TAG, "startLoginActivityForResult(Fragment)");
		// Makes the same screen choice as startLoginActivityFullSpec, but without the self check,
		// back-button setting, user-status extra or transition. Any exception, not only a
		// SecurityException, shows the authenticator toast and keeps the normal screen.
		Context context = NLoginGlobalStatus.getContext();
		Class<?> loginClass = (NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN == null) ? NLoginGlobalNormalSignInActivity.class
				: NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;
		Intent intent = new Intent(context, loginClass);

		try {
			if (NidAccountManager.getAccountList().size() > 0
					&& NLoginGlobalUIManager.isShowSimpleLogin(context)) {
				Class<?> simpleClass = (NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN == null) ? NLoginGlobalSimpleSignInActivity.class
						: NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN;
				intent = new Intent(context, simpleClass);
			}
		} catch (Exception e) {
			try {
				Toast.makeText(
						context,
						String.format(
								context.getString(R.string.nid_simple_id_security_exception),
								NidAccountManager.getAuthenticatorAppName(context)),
						Toast.LENGTH_LONG).show();
			} catch (Exception ex) {
			}
		}

		{
			// Flags are fixed to SINGLE_TOP and CLEAR_TOP, and requestCode is used only when a
			// result is wanted.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (runAsActivityResult) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.startActivity(intent);
		}
	}

}
