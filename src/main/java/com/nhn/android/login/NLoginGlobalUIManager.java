/*
 * Gathers static helpers that the login screens use to decide on and launch the next screen. They
 * check whether a login screen already tops a task, inspect the calling screen or simple-login
 * availability, and toggle the soft keyboard. They also start the in-app browser, logout popup,
 * sign-in, one-time-number, simple-ID-add and identity-provider token screens. Most launchers cast
 * the given Context to Activity, pick a replacement class from NidLoginDefine when one is
 * configured, and apply the configured transition animation right after starting. State is read
 * from NidLoginDefine flags, NidAccountManager and the preference managers held by
 * NLoginGlobalStatus.
 */
package com.nhn.android.login;


import com.naver.login.core.NidLoginDefine;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.nclicks.NidNClicks;
import com.navercorp.nid.legacy.util.DeviceUtil;
import com.naver.login.idp.IDPType;
import com.naver.login.idp.facebook.LoginWithFacebookActivity;
import com.naver.login.idp.line.LoginWithLineActivity;
import com.naver.login.idp.weibo.LoginWithWeiboActivity;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NLoginGlobalString;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumHelpActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumViewActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleIdAddActivity;
import com.nhn.android.login.ui.NLoginLogoutPopup;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

import java.util.List;

public class NLoginGlobalUIManager {

	/**
	 * Returns false for a null or empty name; otherwise a name counts as login-related if it
	 * contains one of the fixed screen names or matches a configured replacement screen.
	 */
	private static boolean isLoginRelatedActivity(String topActivityClassName) {
		boolean isLoginRelatedActivity = false;

		if (!TextUtils.isEmpty(topActivityClassName)) {
			if (NidLoginDefine.DEVELOPER_VERSION)
				Logger.debug("LoginUIManager", "topActivity:" + topActivityClassName);

			if (topActivityClassName.contains("NLoginGlobalSimpleSignInActivity")
					|| topActivityClassName.contains("NLoginGlobalNormalSignInActivity")
					|| topActivityClassName.contains("NLoginGlobalSignInInfoActivity")
					|| topActivityClassName.contains("NLoginInAppBrowserActivity")) {
				isLoginRelatedActivity = true;
			} else if (NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN != null
					&& NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN.getName().contains(topActivityClassName)) {
				isLoginRelatedActivity = true;
			} else if (NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN != null
					&& NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_LOGIN.getName().contains(topActivityClassName)) {
				isLoginRelatedActivity = true;
			} else if (topActivityClassName.contains("NLoginGlobalNormalSignInAndRegisterOTPActivity")) {
				isLoginRelatedActivity = true;
			}
		}

		return isLoginRelatedActivity;
	}

	/**
	 * Below API 23 only the single most recent running task is checked; from API 23 every task of
	 * this app is walked. Any exception is logged and the result is false.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAlreadyRunLoginActivity(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT < 23) {
				List<ActivityManager.RunningTaskInfo> appProcesses = manager.getRunningTasks(1);
				for (int index = 0; index < appProcesses.size(); index++) {
					String topActivityClassName = (appProcesses.get(index)).topActivity.getClassName();
					if (isLoginRelatedActivity(topActivityClassName)) {
						return true;
					}
				}
			} else {
				List<ActivityManager.AppTask> tasks = manager.getAppTasks();
				for (ActivityManager.AppTask task : tasks) {
					ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
					// Tasks without info are skipped rather than ending the search.
					if (taskInfo != null) {
						String topActivityClassName = taskInfo.topActivity.getClassName();
						if (isLoginRelatedActivity(topActivityClassName)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return false;
	}

	/**
	 * Matches on the calling class's simple name with a leading dot, so the package does not
	 * matter. ctx must be an Activity started for a result, since only then does
	 * getCallingActivity name a caller.
	 */
	public static boolean isCalledFromSelectingIdActivities(Context ctx) {
		Activity activity = (Activity) ctx;
		String calledFrom = activity.getCallingActivity().getClassName();
		if (calledFrom.endsWith(".OAuthLoginAddSimpleIdActivity")
				|| calledFrom.endsWith(".OAuthLoginSelectSimpleIdActivity")
				|| calledFrom.endsWith(".RegisterOTPAddSimpleIdActivity")
				|| calledFrom.endsWith(".RegisterOTPSelectSimpleIdActivity")
				|| calledFrom.endsWith(".NLoginGlobalDefaultSelectSimpleIdActivity")
				|| calledFrom.endsWith(".NLoginGlobalDefaultAddIdActivity")) {
			return true;
		}
		return false;
	}

	/**
	 * Both the build flag and the account's simple-login verification must hold.
	 */
	public static boolean isShowSimpleLogin(Context context) {
		if (NidLoginDefine.CAN_USE_SIMPLELOGIN && NidAccountManager.isSimpleLoginVerified(context)) {
			return true;
		}
		return false;
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void startWebviewActivity(Context context, String url, boolean needCommonParams) {
		startWebviewActivity(context, url, needCommonParams, false, null, null);
	}

	public static void startWebviewActivity(Context context, String url, boolean needCommonParams, String userAgent) {
		startWebviewActivity(context, url, needCommonParams, false, null, null, userAgent);
	}

	public static void startWebviewActivity(Context context, String url, boolean needCommonParams,
			boolean isForLogin, String id, LoginType loginType) {
		startWebviewActivity(context, url, needCommonParams, isForLogin, id, loginType, null);
	}

	public static void startWebviewActivity(Context context, String url, boolean needCommonParams,
			boolean isForLogin, String id, LoginType loginType, String userAgent) {
		Intent intent = new Intent(context, NLoginInAppBrowserActivity.class);

		String divider = "?";

		if (needCommonParams) {
			if (url.contains("?"))
				divider = "&";

			// Both the "?" and "&" forms are checked so a parameter is not repeated, whether it
			// comes first or later in the query.
			if (!url.contains("&ckey=") && !url.contains("?ckey=")) {
				url = url + divider + "ckey=" + NidLoginDefine.LINK_URL_CKEY;
				divider = "&";
			}

			// The return address is a fixed value that is already percent-encoded, so it is
			// appended without further encoding.
			if (!url.contains("&rurl=") && !url.contains("?rurl=")) {
				url = url
						+ divider
						+ "rurl=http%3A%2F%2Flogin.example%2Flogin_global%2Finweb%2Ffinish";
				divider = "&";
			}

			// Checking with the leading separator keeps an existing "rurl=" from being taken as
			// "url=".
			if (!url.contains("&url=") && !url.contains("?url=")) {
				url = url
						+ divider
						+ "url=http%3A%2F%2Flogin.example%2Flogin_global%2Finweb%2Ffinish";
				divider = "&";
			}

			// Locale is appended whenever common parameters are requested, even if the url already
			// has one.
			url = url + divider + "locale=" + DeviceUtil.getLocale(context);
		}

		intent.putExtra("LINK_URL_STRING", url);
		if (!TextUtils.isEmpty(userAgent)) {
			intent.putExtra("USER_AGENT", userAgent);
		}

		if (NidLoginDefine.DEVELOPER_VERSION)
			Logger.debug("LoginUIManager", "url:" + url);

		// Login extras are added only for login use, and loginType must then be non-null because
		// its value is read.
		if (isForLogin) {
			intent.putExtra("IS_FOR_LOGIN", isForLogin);
			intent.putExtra("LOGIN_ID", id);
			intent.putExtra("LOGIN_TYPE", loginType.getValue());
		}

		((Activity) context).startActivityForResult(intent, 2);

		// This uses the webview-specific flag rather than TURN_ON_TRANSITION, and it runs right
		// after the start so the animation applies to this launch.
		if (NidLoginDefine.IS_TRANSITION_WEBVIEW) {
			((Activity) context).overridePendingTransition(NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
					NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
		}
	}

	/**
	 * 로그아웃 팝업 출력
	 * 
	 * @param context
	 *            Context
	 * @param callback
	 *            LogoutEventCallBack
	 */
	public static boolean startLogoutDialog(final Context context, final String id, final String token,
			final LoginType type, final LogoutEventCallBack callback) {
		// A finishing Activity gets no popup and the method returns false; an exception during
		// this check is only logged, and the method carries on.
		try {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					Logger.info("LoginUIManager", "startLogoutDialog() fail, cause activity is already finished.");
					return false;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}

		// The popup is offered only when the account's simple login is verified and the given type
		// is a simple-login type; otherwise the result is false, and type must be non-null.
		if (NidAccountManager.isSimpleLoginVerified(context) && type.isSimpleLogin()) {
			try {
				// For an Activity the popup is built on its UI thread, and true is returned once
				// the work is posted, not after it is shown; any other Context builds it on the
				// calling thread.
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NLoginLogoutPopup nLoginLogoutPopup = new NLoginLogoutPopup(context, id, token, callback);
							nLoginLogoutPopup.showLogoutPopup(token);
						}
					});
				} else {
					NLoginLogoutPopup nLoginLogoutPopup = new NLoginLogoutPopup(context, id, token, callback);
					nLoginLogoutPopup.showLogoutPopup(token);
				}

				return true;
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		return false;
	}

	public static void startNormalSignInActivity(Context context, boolean flag, String id, String errMessageTitle,
			String errMessageBody, boolean isOAuth, boolean isBgLogin) {

		// A configured replacement screen takes the place of the default normal sign-in screen.
		Class<?> clazz = NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN == null ? NLoginGlobalNormalSignInActivity.class
				: NidLoginDefine.REPLACE_ACTIVITY_NORMAL_LOGIN;

		Intent intent = new Intent(context, clazz);
		// These keys are what the sign-in screen reads: flag enables the ID field, isOAuth marks a
		// token update, and isBgLogin marks authentication only. The result comes back with
		// request code 400.
		intent.putExtra("is_id_field_enable", flag);
		intent.putExtra("id", id);
		intent.putExtra("error_msg_title", errMessageTitle);
		intent.putExtra("error_msg_text", errMessageBody);
		intent.putExtra("is_token_update", isOAuth);
		intent.putExtra("is_auth_only", isBgLogin);
		((Activity) context).startActivityForResult(intent, 400);
		// The sign-in, OTN and simple-ID screens all use TURN_ON_TRANSITION for their animation.
		if (NidLoginDefine.TURN_ON_TRANSITION) {
			((Activity) context).overridePendingTransition(NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
					NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
		}
	}

	/**
	 * One Time Number 화면 표시
	 * 
	 * @param context
	 *            Activity
	 */

	public static void startOtnViewActivity(Context context) {
		// A null context does nothing.
		if (context != null) {
			// 마지막에 한번이라도 성공한 로그인 정보가 있어야 OTN을 사용할 수 있도록 한다.
			if (NLoginManager.isLoggedIn()) {
				boolean isOtnNoMoreHelpPage = NLoginGlobalStatus.getLoginPreferenceManager().isOtnNoMoreHelpPage();

				// When the stored flag is true the help screen opens; when it is false the number
				// view opens directly.
				if (isOtnNoMoreHelpPage) {
					Intent intent = new Intent(context,
							NidLoginDefine.REPLACE_ACTIVITY_HELP_OTN == null ? NLoginGlobalOneTimeLoginNumHelpActivity.class
									: NidLoginDefine.REPLACE_ACTIVITY_HELP_OTN);
					// With no history the help screen does not stay in the back stack once the
					// user leaves it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					((Activity) context).startActivity(intent);
					if (NidLoginDefine.TURN_ON_TRANSITION) {
						((Activity) context).overridePendingTransition(NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
								NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
					}
				} else {
					Intent intent = new Intent(context,
							NidLoginDefine.REPLACE_ACTIVITY_SHOW_OTN == null ? NLoginGlobalOneTimeLoginNumViewActivity.class
									: NidLoginDefine.REPLACE_ACTIVITY_SHOW_OTN);
					((Activity) context).startActivity(intent);
					if (NidLoginDefine.TURN_ON_TRANSITION) {
						((Activity) context).overridePendingTransition(NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
								NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
					}
				}
			} else {
				// Without a login the user gets a dialog whose confirm button starts the full
				// login flow with request code 200, which requires context to be an Activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setPositiveButton(NLoginGlobalString.CONFIRM.getLocalizedString(context),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								NLoginManager.startLoginActivityFullSpec((Activity) context, 200,
										-1, false, true, true, false);
							}
						});
				builder.setMessage(NLoginGlobalString.OTN_NEED_SESSION.getLocalizedString(context));
				builder.show();
			}
		}
	}

	public static void startSimpleIdAddActivity(Context context) {

		// A configured replacement screen takes the place of the default simple-ID add screen.
		Class<?> clazz = NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN == null ? NLoginGlobalSimpleIdAddActivity.class
				: NidLoginDefine.REPLACE_ACTIVITY_SIMPLE_ADD_LOGIN;

		Intent intent = new Intent(context, clazz);
		((Activity) context).startActivity(intent);

		if (NidLoginDefine.TURN_ON_TRANSITION) {
			((Activity) context).overridePendingTransition(NidLoginDefine.FORWARD_ENTER_ANIMATION_RES_ID,
					NidLoginDefine.FORWARD_EXIT_ANIMATION_RES_ID);
		}
	}

	public static void startGetTokenActivityForResult(Activity activity, IDPType idpType, int requestCode) {
		Intent intent = null;
		// idpType must be non-null, because switching on a null enum throws NullPointerException.
		// Each provider's failed-login count is reset before its screen starts, and Facebook and
		// Line also send a click-statistics event.
		switch (idpType) {
			case FACEBOOK:
				NidNClicks.getInstance().send("len.fblogin");
				NLoginGlobalStatus.getNidIdpPreferenceManager().resetFacebookFailedCount();
				intent = new Intent(activity, LoginWithFacebookActivity.class);
				break;
			case LINE:
				NidNClicks.getInstance().send("len.linelogin");
				NLoginGlobalStatus.getNidIdpPreferenceManager().resetLineFailedCount();
				intent = new Intent(activity, LoginWithLineActivity.class);
				break;
			case WEIBO:
				NLoginGlobalStatus.getNidIdpPreferenceManager().resetWeiboFailedCount();
				intent = new Intent(activity, LoginWithWeiboActivity.class);
				break;
			// WeChat resets its count but sets no intent, and any other type does nothing.
			case WECHAT:
				// TODO : Wecaht 인증 기능 추가
				NLoginGlobalStatus.getNidIdpPreferenceManager().resetWechatFailedCount();
				break;
			default:
				break;
		}

		// WeChat has no login activity, so there may be nothing to start
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
