package com.navercorp.nid.login.api;

import android.content.Context;

import app.login2.LoginRepository;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import java.util.List;
import java.util.Map;

/**
 * Requests on the signed-in cookie session: cookie refresh (login/api/appenv), the saved IDs'
 * confident-ID check and the one-time number. The refresh answers new NID cookies and the login
 * result of the session, which LoginResult stores.
 */
public class NaverNidConnection {

	private static final String TAG = "NaverNidConnection";

	/**
	 * Cookie refresh through app.login2.LoginRepository.refreshKeySending (login/api/appenv with the
	 * NID cookies, or encnm when given, and the reason extraQuery); asynchronous when sync is false.
	 */
	public static ResponseData refreshCookie(Context context, String encnm, boolean sync, String extraQuery,
			CommonConnectionCallBack callback, int timeout) {
		return LoginRepository.refreshKeySending(context, encnm, sync, extraQuery, timeout, callback);
	}

	/**
	 * Asks the server which of the saved IDs have a confident ID (GET login/ext/getSecretIDList,
	 * the IDs comma-joined in "idlist"; JSON answer ret_msg, ret_data: the confident IDs). Unless
	 * forced it runs at most once in ten minutes; the time is stored before the request goes out.
	 * Asynchronous when sync is false: null is returned and the answer reaches the callback.
	 */
	public ResponseData requestCheckConfidentId(Context context, boolean force, List<String> idList, boolean sync,
			CommonConnectionCallBack callback) {
		if (idList == null) return null;
		long now = System.currentTimeMillis();
		if (!force && NidLoginPreferenceManager.INSTANCE.getLastReqCheckConfidentId() + 600_000L > now) return null;
		if (callback != null) callback.onRequestStart();
		NidLoginPreferenceManager.INSTANCE.setLastReqCheckConfidentId(now);
		Map<String, String> params = new java.util.LinkedHashMap<>();
		params.put("idlist", String.join(",", idList));
		if (!sync) {
			new Thread(() -> checkConfidentIdNow(params, callback)).start();
			return null;
		}
		return checkConfidentIdNow(params, callback);
	}

	private static ResponseData checkConfidentIdNow(Map<String, String> params, CommonConnectionCallBack callback) {
		ResponseData data = new ResponseData();
		try {
			data = NaverLoginConnection.request("GET", "/login/ext/getSecretIDList", params, null);
			if (callback != null) callback.onResult(data);
		} catch (Exception e) {
			NidLog.e(TAG, e);
			data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			if (callback != null) callback.onExceptionOccured(e);
		}
		return data;
	}

	/**
	 * Asks the server for a one-time login number for the signed-in session; the answer (JSON with
	 * stat, number, expires_in) is the ResponseData's content.
	 */
	public ResponseData requestOtnNumber(Context context, int timeout, boolean sync, CommonConnectionCallBack callback) {
		if (!sync) {
			new Thread(() -> requestOtnNumber(context, timeout, true, callback)).start();
			return null;
		}
		Map<String, String> params = NaverLoginConnection.params("otn", null, null, null);
		params.remove("id");
		ResponseData data = new ResponseData();
		try {
			if (callback != null) callback.onRequestStart();
			data = NaverLoginConnection.request("GET", "/login/api/otn", params, null);
			if (callback != null) callback.onResult(data);
		} catch (Exception e) {
			NidLog.e(TAG, e);
			data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			if (callback != null) callback.onExceptionOccured(e);
		}
		return data;
	}

	/**
	 * Asks the cookie service for the device's NNB cookie in the background. The system property
	 * "nid.lcs.server" replaces the service's address (a local stand-in).
	 */
	public static void requestNNBCookie(Context context, String url, String cookie, String userAgent) {
		String target = url.replace("https://lcs.naver.com", System.getProperty("nid.lcs.server", "https://lcs.naver.com"));
		new Thread(() -> {
			java.net.HttpURLConnection connection = null;
			try {
				connection = (java.net.HttpURLConnection) new java.net.URL(target).openConnection();
				connection.setConnectTimeout(com.naver.login.core.NidLoginDefine.TIMEOUT);
				connection.setReadTimeout(com.naver.login.core.NidLoginDefine.TIMEOUT);
				if (cookie != null && !cookie.isEmpty()) connection.setRequestProperty("Cookie", cookie);
				if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
				connection.getResponseCode();
				java.util.List<String> cookies = com.naver.login.core.cookie.NidCookieManager.getInstance()
						.getCookieFromHeader(connection.getHeaderFields());
				com.naver.login.core.cookie.NidCookieManager.getInstance().setCookie(NaverLoginConnection.NID_URL, cookies);
			} catch (Exception e) {
				NidLog.w(TAG, e);
			} finally {
				if (connection != null) connection.disconnect();
			}
		}).start();
	}
}
