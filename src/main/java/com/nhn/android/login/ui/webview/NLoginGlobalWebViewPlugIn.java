/*
 * Sorts URLs that a login WebView is about to load by comparing them with fixed sign-in, finish,
 * join and update endpoints, and reacts to the login and logout pages among them. The is* checks
 * only match strings and keep no state. processURL uses the context passed to the constructor, and
 * it sends a login page back to a sign-in activity, on to a fresh login screen, or into a logout.
 * processExtensionUrl takes its own context and hands mailto: and tel: links to system apps. Both
 * methods cast their context to Activity, so they need an Activity to work.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.LogoutEventCallBack;

import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class NLoginGlobalWebViewPlugIn {

	private Context context = null;
	
	// 네이버에서 제공하는 Final URL 에 대한 정보. (http/https)
    public static final String FINAL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/finish";
    public static final String LOGIN_COMPLETE_URL = "https://nid.naver.com/user2/IDPJoin.nhn?m=viewComplete";
    public static final String FINAL_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/finish";
    public static final String ENCODED_FINAL_URL = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish";

    // SNS Join/Update 기능을 위한 성공/실패 URL에 대한 정보
    public static final String SNS_JOIN_SUCCESS_URL = "http://nid.naver.com/com.nhn.login_global/inweb/join.success";
    public static final String SNS_JOIN_SUCCESS_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/join.success";
    public static final String SNS_JOIN_REQUEST_UPDATE_URL = "http://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate";
    public static final String SNS_JOIN_REQUEST_UPDATE_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/join.requestupdate";

    public static final String SNS_USER_UPDATE_SUCCESS_URL = "http://nid.naver.com/com.nhn.login_global/inweb/user_update.success";
    public static final String SNS_USER_UPDATE_SUCCESS_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/user_update.success";
    public static final String SNS_USER_UPDATE_FAIL_URL = "http://nid.naver.com/com.nhn.login_global/inweb/user_update.fail";
    public static final String SNS_USER_UPDATE_FAIL_SECURE_URL = "https://nid.naver.com/com.nhn.login_global/inweb/user_update.fail";
    
    public static final String ENCODED_SNSJOIN_SUCCESS = "https%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Fjoin.success";
    public static final String ENCODED_SNSUPDATE_SUCCESS = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Fuser_update.success";
    
	public NLoginGlobalWebViewPlugIn(Context context) {
		this.context = context;
	}

	private boolean isNidLoginUrl(String url) {
		return Pattern.matches("https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?", url);
	}

	private boolean isNaverOauthUrl(String url) {
		return Pattern.matches("https?://([^/]*\\.)?nid.naver.com/naver.oauth(\\?.*)?", url);
	}

	public boolean isAuthFinalForXML(String url) {
		return isNidLoginUrl(url) || isNaverOauthUrl(url);
	}

	public boolean isFinalUrl(String url) {

		if (url == null)
			return false;

		// Lowercasing first lets the lowercase prefixes below, such as "%3a%2f" and "en_us", match
		// encoded or locale parts written in any case; for example "...&locale=en_US" becomes
		// "...&locale=en_us".
		url = url.toLowerCase();

		if (url.equalsIgnoreCase(FINAL_URL) || url.equalsIgnoreCase(FINAL_SECURE_URL)
				|| url.startsWith("http://m.naver.com") || url.startsWith("https://m.naver.com")
				|| url.startsWith("http://www.naver.com") || url.startsWith("https://www.naver.com")
				|| url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=")
				|| url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=http://m.naver.com")
				|| url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&url=http%3a%2f%2fm.naver.com")
				|| url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us&url=https%3a%2f%2fm.naver.com")
				|| url.startsWith("https://nid.naver.com/nidlogin.login?svctype=262144&locale=en_us")) {
			return true;
		}
		return false;
	}
    
    /**
     * @param url
     * @return 0: 로그인 관련 URL 아님, 1: 로그인, 2: 지원하지 않는 로그인, 3: 로그아웃
     */
    public int isLoginURL(String url) {
		// The host checks are tried in order, so a URL containing
		// "://nid.naver.com/nidlogin.login" is never tested for remote login or logout.
		int resultCode = 0;
		// 로그인 페이지
		if (url.contains("://nid.naver.com/nidlogin.login")) {
			resultCode = 2;
			if(!url.startsWith("https://nid.naver.com/nidlogin.login?mode=number&svctype=262144&locale=en_US")){
				resultCode = 1;
			}
		}
		// 원격 로그인
		else if (url.contains("://nid.naver.com/nidlogin.remote")) {
			resultCode  = 2;
		}
		// 로그아웃
		else if (url.contains("://nid.naver.com/nidlogin.logout")) {
			resultCode = 3;
		}
		return resultCode;
	}

    public boolean isRegisteringSuccess(String url) {
        if (url == null) return false;

        // A prefix match, so extra parameters after "viewComplete" still count as success.
        return url.startsWith(LOGIN_COMPLETE_URL);
    }

    public boolean isSnsJoinRequestUpdateUrl(String url) {
        // Calling equalsIgnoreCase on the constant means a null url returns false, and the same
        // holds for the three checks below.
        return SNS_JOIN_REQUEST_UPDATE_URL.equalsIgnoreCase(url)
                || SNS_JOIN_REQUEST_UPDATE_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSnsJoinSuccessUrl(String url) {
        return SNS_JOIN_SUCCESS_URL.equalsIgnoreCase(url)
                || SNS_JOIN_SUCCESS_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSnsUserUpdateFailUrl(String url) {
        return SNS_USER_UPDATE_FAIL_URL.equalsIgnoreCase(url)
                || SNS_USER_UPDATE_FAIL_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSnsUserUpdateSuccessUrl(String url) {
        return SNS_USER_UPDATE_SUCCESS_URL.equalsIgnoreCase(url)
                || SNS_USER_UPDATE_SUCCESS_SECURE_URL.equalsIgnoreCase(url);
    }

    public boolean isSoundCaptchaUrl(String url) {
        return url != null && (url.startsWith("http://soundcaptcha.naver.com/") || url.startsWith("https://soundcaptcha.naver.com/")) && url.endsWith("wav");
    }

	/**
	 * PlugIn Method for Custom URL Processing (mailto:, tel:).
	 * 
	 * @param context
	 *            Activity used to start the intent
	 * @param url
	 *            Target URL
	 * @return true url is processed false can't process.
	 */
	public boolean processExtensionUrl(Context context, String url) {

		// Stays true for mailto: and tel: even when no app takes the intent, because
		// ActivityNotFoundException is swallowed and the URL still counts as handled.
		boolean bRtn = true;

		if (url.startsWith("mailto:")) {

			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			try {
				((Activity) context).startActivity(intent);
			} catch (ActivityNotFoundException e) { }

		} else if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			try {
				((Activity) context).startActivity(intent);
			} catch (ActivityNotFoundException e) { }
		} else {
			bRtn = false;
		}

		return bRtn;
	}

	/**
	 * WebView PlugIn interface with Global
	 * 
	 * @param finishFlag
	 *            true will cause do nothing with url.
	 * @param view
	 *            target Webview.
	 * @param url
	 *            target URL.
	 * @param callback
	 *            Callback Object.
	 * @return true url is processed false can't process.
	 */
	public boolean processURL(boolean finishFlag, WebView view, String url, Object callback) {

		// A true finishFlag skips every check and returns false, leaving the URL to the caller.
		if(finishFlag == false){
			if (isLoginURL(url) == 1) {
				String name = "";
				try {
					// getCallingActivity returns null when this activity was not started for a
					// result, and the null then throws here; it is caught and leaves name empty,
					// so the code falls through to starting a new login screen.
					name = ((Activity) context).getCallingActivity().getClassName();
				}
				catch (Exception e) { }
				
				// When one of these sign-in activities started this one, finishing returns to it
				// instead of stacking a second login screen on top.
				if (name.endsWith("OAuthLoginAddSimpleIdActivity") || name.endsWith("OAuthLoginAddSimpleIdActivity")
						|| name.endsWith("NLoginGlobalNormalSignInActivity")
						|| name.endsWith("NLoginGlobalSimpleSignInActivity")
						|| name.endsWith("NLoginGlobalSimpleIdAddActivity")
						|| name.endsWith("NLoginGlobalSimpleIdManagingActivity")) {
					((Activity) context).finish();
				}
				else {
					// Differs from the call for unsupported login only in the fourth argument,
					// true here and false there.
					NLoginManager.startLoginActivityFullSpec((Activity) context, 0, -1, true, true, true, false);
				}
				return true;
			} else if (isLoginURL(url) == 2) {
				// A result of 2 covers the number-mode login and remote login, which this WebView
				// does not support; a toast explains this, and a login screen opens in their
				// place.
				Toast.makeText(context, R.string.nloginglobal_signin_not_support_otn, Toast.LENGTH_LONG).show();
				NLoginManager.startLoginActivityFullSpec((Activity) context, 0, -1, false, true, true, false);
				return true;
			} else if (isLoginURL(url) == 3) {
				// The callback must be a LogoutEventCallBack, or the cast throws
				// ClassCastException.
				NLoginManager.nonBlockingLogout((Activity) context, true, (LogoutEventCallBack) callback);
				return true;
			}
		}
		return false;
	}
}
