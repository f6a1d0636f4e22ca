package com.navercorp.nid.login.api;

import android.app.Activity;
import android.content.Context;


import com.naver.login.core.NidLoginDefine;
import com.naver.login.core.cookie.NidCookieManager;
import com.navercorp.nid.crypto.CredentialEncryptor;
import com.navercorp.nid.crypto.NidHmac;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.preference.NidLoginPreferenceManager;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import device.LoginEntryPoint;
import rsa.RsaKey;
import rsa.RsaKeyManager;
import app.login2.LoginRepository;

/**
 * Sign-in requests of the current library against the sign-in server (NidLoginDefine.LOGIN_SERVER):
 * token sign-in, sign-in on the cookie session, token issue, second authentication and logout.
 * Answers are XML (loginInfo, additionalUserInfo, oauth, rsakey) read by LoginResult; the
 * server's cookies go to NidCookieManager. A token request is signed with the token secret
 * (HMAC of id and time); the secret itself is never sent.
 */
public class NaverLoginConnection {

	private static final String TAG = "NaverLoginConnection";
	public static final String NID_URL = "https://nid.naver.com";

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final AtomicInteger busy = new AtomicInteger();
	private static volatile Future<?> last;

	public static boolean isBusy() {
		return busy.get() > 0;
	}

	public static void cancel() {
		Future<?> future = last;
		if (future != null) future.cancel(true);
	}

	public static LoginResult requestLoginByToken(Context context, String id, String token, String tokenSecret,
			boolean sync, LoginEntryPoint info, NaverLoginConnectionCallBack callback) {
		return requestLoginByToken(context, id, token, tokenSecret, sync, info, callback, null);
	}

	public static LoginResult requestLoginByToken(Context context, String id, String token, String tokenSecret,
			boolean sync, LoginEntryPoint info, NaverLoginConnectionCallBack callback,
			LoginRequestReasonForStatistics reason) {
		return login(context, "/nidlogin.login", tokenParams(id, token, tokenSecret, info, reason), null, LoginType.TOKEN, id,
				sync, callback);
	}

	/**
	 * Sign-in by a saved ID's simple-login token, as requestSnsLogin: only the request and its parsed
	 * answer (the saved-ID modal's steps store it).
	 */
	public static LoginResult requestTokenLogin(String id, String token, String tokenSecret, LoginEntryPoint info,
			LoginRequestReasonForStatistics reason) throws Exception {
		LoginResult result = new LoginResult();
		result.setResponseData(request("/nidlogin.login", tokenParams(id, token, tokenSecret, info, reason), null));
		return result;
	}

	private static Map<String, String> tokenParams(String id, String token, String tokenSecret, LoginEntryPoint info,
			LoginRequestReasonForStatistics reason) {
		Map<String, String> params = params("token", id, info, reason);
		params.put("token", token == null ? "" : token);
		params.put("sig", sign(tokenSecret, id, params.get("ts")));
		return params;
	}

	/**
	 * Sign-in with ID and password from the login screen; type NORMAL (or AUTO) signs in through
	 * app.login2.LoginRepository.loginWithCredentials, GET_TOKEN also issues the simple-login token
	 * that saves the ID for quick sign-in (loginWithPassword; GET_TOKEN_NOCOOKIE without taking over
	 * the session). The password is never sent as it is: the repository encrypts it under the
	 * server's key that RsaKeyManager holds (the built-in key while none is stored). The answer
	 * carries the server's current key, which is stored; when it is another key than the one used,
	 * the sign-in is sent once more under it.
	 */
	public static LoginResult requestLoginWithPassword(Context context, String id, String pw, LoginType type,
			boolean sync, LoginEntryPoint info, NaverLoginConnectionCallBack callback) {
		if (!sync) {
			if (callback != null) callback.onRequestStart(type, id);
			run(() -> {
				LoginResult result = loginWithPasswordNow(context, id, pw, type, info);
				if (callback != null) new android.os.Handler(android.os.Looper.getMainLooper())
						.post(() -> callback.onResult(type, id, result));
			});
			return null;
		}
		if (callback != null) callback.onRequestStart(type, id);
		LoginResult result = loginWithPasswordNow(context, id, pw, type, info);
		if (callback != null) callback.onResult(type, id, result);
		return result;
	}

	private static LoginResult loginWithPasswordNow(Context context, String id, String pw, LoginType type,
			LoginEntryPoint info) {
		RsaKeyManager keys = new RsaKeyManager(context);
		RsaKey key = keys.getRsaKey();
		LoginResult result = loginWithPasswordOnce(context, id, pw, type, info);
		RsaKey next = keys.getRsaKey();
		if (!result.isLoginSuccess() && !next.getKeyName().equals(key.getKeyName())) {
			result = loginWithPasswordOnce(context, id, pw, type, info);
		}
		return result;
	}

	private static LoginResult loginWithPasswordOnce(Context context, String id, String pw, LoginType type,
			LoginEntryPoint info) {
		String password = pw == null ? "" : pw;
		if (type == LoginType.GET_TOKEN || type == LoginType.GET_TOKEN_NOCOOKIE) {
			return LoginRepository.loginWithPassword(context, id, password, null, null,
					type == LoginType.GET_TOKEN_NOCOOKIE, true, true, null, info, null);
		}
		try {
			return LoginRepository.loginWithCredentials(context, id, password, null, null,
					type == LoginType.AUTO, true, info, null);
		} catch (InterruptedException e) {
			LoginResult result = new LoginResult();
			result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
			return result;
		}
	}

	/** Sign-in on the cookie session the device holds (SSO). */
	public static LoginResult requestLogin(Context context, String cookie, String id, boolean sync,
			LoginEntryPoint info, NaverLoginConnectionCallBack callback) {
		Map<String, String> params = params("sso", id, info, null);
		return login(context, "/nidlogin.login", params, cookie, LoginType.AUTO, id, sync, callback);
	}

	/**
	 * Issues a simple-login token for the signed-in cookie session (or the given password), so the
	 * ID can be saved for quick sign-in.
	 */
	public static LoginResult requestGetTokenLogin(Context context, String id, String pw, String keyName,
			String encPw, boolean noCookie, boolean useCookie, boolean sync, LoginEntryPoint info,
			NaverLoginConnectionCallBack callback, LoginRequestReasonForStatistics reason) {
		Map<String, String> params = params("req_token", id, info, reason);
		if (keyName != null) params.put("enckey", keyName);
		if (encPw != null) params.put("encpw", encPw);
		LoginType type = noCookie ? LoginType.GET_TOKEN_NOCOOKIE : LoginType.GET_TOKEN;
		return login(context, "/nidlogin.login", params, useCookie ? null : "", type, id, sync, callback);
	}

	/** Second authentication page finished: the page's URL carries the session key. */
	public static LoginResult request2ndAuth(Activity activity, String url, String id, LoginType type, boolean sync,
			LoginEntryPoint info, NaverLoginConnectionCallBack callback) {
		Map<String, String> params = params("2ndauth", id, info, null);
		params.put("url", url == null ? "" : url);
		return login(activity, "/nidlogin.login", params, null, type == null ? LoginType.NORMAL : type, id, sync, callback);
	}

	/**
	 * Sign-in with a social provider's answer (SNS_LOGIN): the provider, the user's ID there and its
	 * access token; withToken asks for the simple-login token too. Only the request and its parsed
	 * answer: the login modal's steps store it (GetLoginResultAndToken).
	 */
	public static LoginResult requestSnsLogin(String idpType, String idpId, String accessToken, boolean autoLogin,
			boolean withToken, String otp) throws Exception {
		Map<String, String> params = params("sns", null, null, null);
		params.put("idp_type", idpType == null ? "" : idpType);
		params.put("idp_id", idpId == null ? "" : idpId);
		params.put("access_token", accessToken == null ? "" : accessToken);
		params.put("auto", autoLogin ? "1" : "0");
		params.put("req_token", withToken ? "1" : "0");
		params.put("otp", otp == null ? "" : otp);
		LoginResult result = new LoginResult();
		result.setResponseData(request("/nidlogin.login", params, null));
		return result;
	}

	/** Sign-in with a passkey the server has just verified (its result value), as requestSnsLogin. */
	public static LoginResult requestPasskeyLogin(String value, LoginEntryPoint info) throws Exception {
		Map<String, String> params = params("passkey", null, info, null);
		params.put("passkey_result", value == null ? "" : value);
		LoginResult result = new LoginResult();
		result.setResponseData(request("/nidlogin.login", params, null));
		return result;
	}

	/**
	 * Sign-in with ID and password under the given RSA key, as requestSnsLogin: only the request and
	 * its parsed answer (the login modal's steps store it). The password goes encrypted (encnm/encpw)
	 * to /naver.oauth, which also issues the simple-login token; authOnly (check_ac_xauth) saves the
	 * ID without taking over the session, keepLogin asks to stay signed in (nvlong).
	 */
	public static LoginResult requestIdLogin(String id, String pw, RsaKey key, String deviceId, String otp,
			LoginRequestReasonForStatistics reason, boolean authOnly, boolean keepLogin, LoginEntryPoint info)
			throws Exception {
		Map<String, String> params = params(authOnly ? "check_ac_xauth" : "req_ac_xauth", id, info, reason);
		params.put("device_id", deviceId);
		params.put("encnm", key.getKeyName());
		params.put("encpw", new CredentialEncryptor().encryptCredentials(key.getSessionKey(),
				NaverAccount.getRidOfNaverEmail(id), pw,
				key.getModulus().toLowerCase(), key.getExponent()).encryptedValue);
		if (keepLogin) params.put("nvlong", "on");
		if (otp != null && !otp.isEmpty()) params.put("otp", otp);
		LoginResult result = new LoginResult();
		result.setResponseData(request("/naver.oauth", params, null));
		return result;
	}

	/**
	 * Logout through app.login2.LoginRepository.logout: with pushLogout the app's receivers hear
	 * that a logout started; the NID cookies go and the last sign-in becomes none before the
	 * request, which carries the given cookie.
	 */
	public static LoginResult requestLogout(Context context, String cookie, String id, boolean sync,
			boolean pushLogout, NaverLoginConnectionCallBack callback, LoginRequestReasonForStatistics reason) {
		return LoginRepository.logout(context, cookie, id, sync, pushLogout, reason, callback);
	}

	private static LoginResult login(Context context, String path, Map<String, String> params, String cookie,
			LoginType type, String id, boolean sync, NaverLoginConnectionCallBack callback) {
		if (callback != null) callback.onRequestStart(type, id);
		if (!sync) {
			run(() -> {
				LoginResult result = loginNow(context, path, params, cookie, type, id);
				// As the library's sign-in tasks do, the result is handed over on the main thread.
				if (callback != null) new android.os.Handler(android.os.Looper.getMainLooper())
						.post(() -> callback.onResult(type, id, result));
			});
			return null;
		}
		LoginResult result = loginNow(context, path, params, cookie, type, id);
		if (callback != null) callback.onResult(type, id, result);
		return result;
	}

	private static LoginResult loginNow(Context context, String path, Map<String, String> params, String cookie,
			LoginType type, String id) {
		LoginResult result = new LoginResult();
		try {
			result.setResponseData(request(path, params, cookie));
			result.processAfterLogin(context, type.isSaveResult(), type.isAutoLogin(), NaverAccount.getFullId(id), type);
		} catch (SocketTimeoutException e) {
			result.setResultCode(ResponseData.ResponseDataStat.CONNECTION_TIMEOUT, e.getMessage());
		} catch (java.io.IOException e) {
			result.setResultCode(ResponseData.ResponseDataStat.CONNECTION_FAIL, e.getMessage());
		} catch (Exception e) {
			NidLog.e(TAG, e);
			result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.getMessage());
		}
		return result;
	}

	private static void run(Runnable runnable) {
		busy.incrementAndGet();
		last = executor.submit(() -> {
			try {
				runnable.run();
			} finally {
				busy.decrementAndGet();
			}
		});
	}

	static Map<String, String> params(String mode, String id, LoginEntryPoint info,
			LoginRequestReasonForStatistics reason) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("mode", mode);
		params.put("svctype", NidLoginDefine.SVCTYPE);
		params.put("svc", NidLoginDefine.SVC);
		params.put("id", id == null ? "" : NaverAccount.getFullId(id));
		params.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
		if (info != null) params.putAll(info.toParams());
		if (reason != null) params.put("reason", reason.getValue());
		return params;
	}

	static String sign(String secret, String id, String ts) {
		try {
			return NidHmac.INSTANCE.blockStoreHmac(NaverAccount.getFullId(id) + "|" + ts, secret == null ? "" : secret);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * One POST of the form to the sign-in server with the NID cookies (or the given cookie header,
	 * "" for none); the answer's cookies are stored for nid.naver.com.
	 */
	static ResponseData request(String path, Map<String, String> params, String cookie) throws Exception {
		return request("POST", path, params, cookie);
	}

	static ResponseData request(String method, String path, Map<String, String> params, String cookie) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		boolean get = "GET".equals(method);
		HttpURLConnection connection = (HttpURLConnection) new URL(NidLoginDefine.LOGIN_SERVER + path
				+ (get ? "?" + body : "")).openConnection();
		try {
		connection.setConnectTimeout(NidLoginDefine.TIMEOUT);
		connection.setReadTimeout(NidLoginDefine.TIMEOUT);
		connection.setRequestMethod(method);
		String cookies = cookie != null ? cookie : NidCookieManager.getInstance().getAllNidCookie();
		if (cookies != null && !cookies.isEmpty()) connection.setRequestProperty("Cookie", cookies);
		if (!get) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		ResponseData data = new ResponseData();
		data.mStatusCode = connection.getResponseCode();
		InputStream in = data.mStatusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] chunk = new byte[4096];
			int n;
			try {
				while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
			} finally {
				in.close();
			}
		}
		Map<String, List<String>> headers = connection.getHeaderFields();
		data.setContent(buffer.toString("UTF-8"), headers);
		if (data.mCookieList != null) {
			NidCookieManager.getInstance().setCookie(NID_URL, data.mCookieList);
		}
		return data;
		} finally {
			connection.disconnect();
		}
	}
}
