/*
 * Builds login, token-login and logout queries from device data, an RSA key, an OTP value and the
 * caller's credentials, then sends each one in one of two ways chosen by sync. With sync true, the
 * request runs on the calling thread and the post-processed LoginResult is returned. With sync
 * false, runLoginTask wraps the request in a LoginAsyncExecutor and the method returns null. The
 * outcome then arrives through the callback's started and finished hooks. Exceptions inside the
 * try blocks become an EXCEPTION_FAIL result and, for async calls, an onRequestException call.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.nid.utils.ApplicationUtil;
import com.navercorp.nid.legacy.util.DeviceUtil;
import com.naver.login.idp.IDPType;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.connection.gen.OauthLoginQuery;
import com.nhn.android.login.connection.gen.SSLLoginQuery;
import com.nhn.android.login.crypt.RSAKey;
import com.nhn.android.login.crypt.RSAKeyManager;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginRequestReasonForStatistics;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.CookieUtil;
import com.navercorp.nid.legacy.util.OTPUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import junit.framework.Assert;

/**
 * 로그인 연결
 *
 */
public class NaverLoginConnection extends CommonConnection {

    /**
     * Cookie flag handed to processAfterLogin and to the async task by most logins. Being private
     * and never assigned in this class, it stays false; loginWithOauthRsa forces false anyway when
     * isCookie is set.
     */
    private static boolean useCookieFlag = false;

    /**
     * SNS 로그인 (네이버 온라인)
     *
     * @param context
     *            컨텍스트
     * @param idpType
     *            로그인 IDP 종류
     * @param token
     *            네이버 온라인 로그인 토큰
     * @param tokenSecret
     *            네이버 온라인 로그인 시크릿
     * @param cookieFlag
     *            쿼리 생성 옵션
     * @param sync
     *            실행 방식
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult loginWithSns(Context context,
            IDPType idpType, String token, String tokenSecret,
            boolean cookieFlag, boolean sync,
            NaverLoginConnectionCallBack _callback) {
        // Returned as is for sync calls and replaced by null after an async dispatch. A non-null
        // result from an async call therefore means setup failed, and it carries EXCEPTION_FAIL.
        LoginResult loginResult = new LoginResult();
        try {
            String appLocale = DeviceUtil.getLocale(context);
            // The app identifier is built from the consumer key and the plain unique device id,
            // while the query is given the AceClient device id read next.
            String appVersion = ApplicationUtil.getUniqueApplicationId("YOUR_CONSUMER_KEY", DeviceUtil.getUniqueDeviceId(context));
            String deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context);
            String timeStamp = DeviceUtil.getCorrectedTimeStamp(context);

            // cookieFlag only shapes the query here; post-processing below uses useCookieFlag
            // instead.
            String query = (new OauthLoginQuery(context)).getSnsLoginQuery(
                    idpType, token, tokenSecret,
                    cookieFlag,
                    appVersion, deviceId,
                    appLocale,
                    OTPUtil.getOtp(context),
                    true,
                    timeStamp,
                    NidLoginDefine.SVC);

            LoginType loginType = LoginType.SNS_LOGIN;

            // executeLogin passes isUserLogin false, which runLoginTask inverts to saveResult
            // true, matching the true the sync branch passes to processAfterLogin.
            if (!sync) {
                executeLogin(context,
                        query,
                        null,
                        null,
                        "",
                        loginType,
                        true,
                        false,
                        useCookieFlag,
                        _callback);
                // Null tells the caller that the result will come through
                // _callback.onRequestFinished.
                loginResult = null;
            } else {
                // The sync path blocks the calling thread while the request runs and processes the
                // result on that same thread.
                ResponseData rd = request(context, query, null, null);
                loginResult.setResponseData(rd);
                loginResult.processAfterLogin(context, true, useCookieFlag, "",
                        loginType);
            }
        } catch (Exception e) {
            // The callback hears of the exception only in async mode; sync callers see it only as
            // the EXCEPTION_FAIL code on the returned result.
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return loginResult;
    }

    /**
     * 매뉴얼 로그인 (네이버 온라인)
     *
     * @param context
     *            컨텍스트
     * @param query
     *            로그인 쿼리
     * @param rawfullId
     *            풀 아이디
     * @param loginType
     *            로그인 종류
     * @param sync
     *            실행 방식
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult loginWithType(Context context, String query,
            String rawfullId, LoginType loginType, boolean sync,
            NaverLoginConnectionCallBack _callback) {

        // Holds the inverse of the type's save setting because runLoginTask inverts isUserLogin
        // again. Example: isSaveResult() true gives false here, the async task gets saveResult
        // true and the sync branch passes !false = true, so both modes save alike.
        boolean saveResult = !loginType.isSaveResult(); // commit 하지 않음
        // The full form of the id is the account key used in result processing and in the
        // callbacks.
        String fullId = NaverAccount.getFullId(rawfullId);

        LoginResult loginResult = new LoginResult();
        try {
            if (!sync) {
                executeLogin(context, query, null, null, fullId, loginType,
                        true, saveResult, useCookieFlag, _callback);
                loginResult = null;

            } else {
                ResponseData rd = request(context, query, null, null);
                loginResult.setResponseData(rd);
                loginResult.processAfterLogin(context, !saveResult,
                        useCookieFlag, fullId, loginType);
            }
        } catch (Exception e) {
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return loginResult;
    }

    /**
     * 일반 로그인 (네이버 온라인)
     *
     * @param context
     *            컨텍스트
     * @param encnm
     *            사용되지 않음
     * @param id
     *            유저 ID
     * @param pwd
     *            유저 비밀번호
     * @param token
     *            네이버 온라인 로그인 토큰
     * @param tokenSecret
     *            네이버 온라인 로그인 시크릿
     * @param isAutoLogin
     *            자동 로그인 여부
     * @param sync
     *            sync 로그인 실행 방식
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult loginWithRsaKey(Context context, String encnm, String id,
            String pwd, String token, String tokenSecret,
            boolean isAutoLogin, boolean sync,
            NaverLoginConnectionCallBack _callback) {

        // isAutoLogin picks both the LoginType recorded for this login and the auto-login option
        // sent in the query.
        LoginType loginType = isAutoLogin ? LoginType.AUTO : LoginType.NORMAL;
        String fid = NaverAccount.getFullId(id);

        // 원화 기호(전각/반각)를 백슬래시로 치환
        pwd = pwd.replace('\uffe6', '\\').replace('\u20a9', '\\');

        LoginResult loginResult = new LoginResult();
        try {
            RSAKeyManager keyManager = new RSAKeyManager(context);
            // The key from RSAKeyManager is handed to the query builder together with the full id
            // and the password.
            RSAKey rsaKey = keyManager.getKey();

            String locale = DeviceUtil.getLocale(context);
            String deviceId = DeviceUtil.getUniqueDeviceId(context);
            String appVersion = ApplicationUtil.getUniqueApplicationId(
                    "YOUR_CONSUMER_KEY", deviceId);

            String query = (new SSLLoginQuery(context).getLoginQuery(rsaKey, "https://nid.naver.com/nidlogin.login?",
                    fid, pwd, isAutoLogin, token, tokenSecret,
                    "131072", NidLoginDefine.SVC,
                    OTPUtil.getOtp(context), appVersion, deviceId, locale));

            // isUserLogin false becomes saveResult true in the task, mirroring the sync branch
            // below.
            if (!sync) {
                executeLogin(context, query, null, null, fid, loginType, true,
                        false, useCookieFlag, _callback);
                loginResult = null;
            } else {
                ResponseData rd = request(context, query, null, null);
                loginResult.setResponseData(rd);
                loginResult.processAfterLogin(context, true, useCookieFlag,
                        fid, loginType);
            }
        } catch (Exception e) {
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return loginResult;
    }

    public static LoginResult loginWithOauthRsa(Context context, String id, String pw,
                                                String token, String tokenSecret,
                                                boolean isCookie, boolean isAcn, boolean sync,
                                                NaverLoginConnectionCallBack _callback,
                                                LoginRequestReasonForStatistics reasonForStatistics) {

        LoginResult loginResult = new LoginResult();

        // 원화 기호(전각/반각)를 백슬래시로 치환
        String encpw = pw.replace('\uffe6', '\\').replace('\u20a9', '\\');
        String fid = NaverAccount.getFullId(id);

        try {
            RSAKeyManager keyManager = new RSAKeyManager(context);
            RSAKey rsaKey = keyManager.getKey();

            String locale = DeviceUtil.getLocale(context);
            String deviceId = DeviceUtil.getUniqueDeviceId(context);
            String appVersion = ApplicationUtil.getUniqueApplicationId(
                    "YOUR_CONSUMER_KEY", deviceId);
            String deviceIdAceclient = DeviceUtil.getUniqueDeviceIdAceClient(context);
            String timeStamp = DeviceUtil.getCorrectedTimeStamp(context);

            String query = (new OauthLoginQuery(context)).getRequestTokenQuery(rsaKey, fid, encpw,
                    token, tokenSecret,
                    "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", NidLoginDefine.SVC,
                    isCookie, isAcn,
                    OTPUtil.getOtp(context),
                    appVersion, deviceIdAceclient,
                    locale, timeStamp, reasonForStatistics);

            // Trace: isCookie true gives GET_TOKEN_NOCOOKIE, an unsaved result and cookie flag
            // false. isCookie false gives GET_TOKEN, a saved result and useCookieFlag.
            LoginType loginType = isCookie ? LoginType.GET_TOKEN_NOCOOKIE : LoginType.GET_TOKEN;

            if (!sync) {
                // isCookie goes in as isUserLogin, so runLoginTask's inversion yields saveResult =
                // !isCookie, the same value the sync branch passes directly.
                executeLogin(context, query, null, null, fid, loginType, true, isCookie, isCookie == true ? false : useCookieFlag, _callback);
                loginResult = null;
            } else {
                ResponseData rd = request(context, query, null, null);
                loginResult.setResponseData(rd);
                loginResult.processAfterLogin(context, !isCookie, isCookie == true ? false : useCookieFlag, fid, loginType);
            }

        } catch (Exception e) {
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return loginResult;
    }

    /**
     * 토큰으로 로그아웃 요청 (네이버 온라인)
     *
     * @param context
     *            컨텍스트
     * @param rawId
     *            유저 ID
     * @param token
     *            네이버 온라인 로그인 토큰
     * @param tokenSecret
     *            네이버 온라인 로그인 시크릿
     * @param sync
     *            실행 방식
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult loginWithTokenSecret(Context context, final String rawId,
            String token, String tokenSecret, boolean sync,
            NaverLoginConnectionCallBack _callback) {

        String fid = NaverAccount.getFullId(rawId);
        LoginResult loginResult = new LoginResult();
        try {
            String deviceId = DeviceUtil.getUniqueDeviceId(context);
            String appVersion = ApplicationUtil.getUniqueApplicationId(
                    "YOUR_CONSUMER_KEY", deviceId);
            String deviceIdAceclient = DeviceUtil
                    .getUniqueDeviceIdAceClient(context);
            String timeStamp = DeviceUtil.getCorrectedTimeStamp(context);

            // The logout query is signed with the consumer key and secret plus the existing token
            // pair, so no password or RSA key is needed.
            String query = (new OauthLoginQuery(context)).getTokenLogoutQuery(
                    "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", token,
                    tokenSecret, NidLoginDefine.SVC, appVersion, deviceIdAceclient,
                    timeStamp);

            // Developer builds log only masked placeholders here, not the token values or the
            // query.
            if (NidLoginDefine.DEVELOPER_VERSION) {
                Logger.log("NaverLoginConnection", "token : ***");
                Logger.log("NaverLoginConnection", "tokenSecret : ***");
                Logger.log("NaverLoginConnection", "query : ***");
            }

            if (!sync) {
                // Calls runLoginTask directly to choose its own flags. isLogin false routes the
                // task to processAfterLogout, and isUserLogin true inverts to saveResult false.
                // Push logout is off and useCookie is true for the request. loginType is null, so
                // the callback receives a null type.
                runLoginTask(context, query, null, null, fid, null, false, true, false, true,_callback);
                loginResult = null;
            } else {
                // The sync branch repeats the same flags, so both modes send and post-process
                // alike.
                ResponseData rd = requestWithOption(context, query, (String) null, (String) null, null,
                        true);
                loginResult.setResponseData(rd);
                loginResult.processAfterLogout(context, false, false, fid, null);
            }
        } catch (Exception e) {
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return loginResult;
    }

    /**
     * 토큰 로그인 (네이버 온라인)
     *
     * @param context
     *            컨텍스트
     * @param rawId
     *            유저 ID
     * @param sync
     *            실행 방식
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult loginWithTokenStats(Context context, String rawId,
                                                   String token, String tokenSecret,
                                                   boolean sync, NaverLoginConnectionCallBack _callback,
                                                   LoginRequestReasonForStatistics reasonForStatistics) {

        LoginResult loginResult = new LoginResult();
        final String id = rawId;
        String fid = NaverAccount.getFullId(id);

        try {
            String locale = DeviceUtil.getLocale(context);
            String deviceId = DeviceUtil.getUniqueDeviceId(context);
            String appVersion = ApplicationUtil.getUniqueApplicationId(
                    "YOUR_CONSUMER_KEY", deviceId);
            String deviceIdAceclient = DeviceUtil.getUniqueDeviceIdAceClient(context);
            String timeStamp = DeviceUtil.getCorrectedTimeStamp(context);

            String query = (new OauthLoginQuery(context)).getTokenLoginQuery(
                    "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", token, tokenSecret,
                    NidLoginDefine.SVC, appVersion, deviceIdAceclient,
                    locale, timeStamp, reasonForStatistics);

            LoginType loginType = LoginType.TOKEN;

            if (NidLoginDefine.DEVELOPER_VERSION) {
                Logger.log("NaverLoginConnection", "token : ***");
                Logger.log("NaverLoginConnection", "tokenSecret : ***");
                Logger.log("NaverLoginConnection", "query : ***");
            }

            // Token logins follow the same sync/async shape as the other logins: a saved result,
            // useCookieFlag and LoginType.TOKEN reported to the callback.
            if (!sync) {
                executeLogin(context, query, null, null, fid, loginType, true, false, useCookieFlag, _callback);
                loginResult = null;
            } else {
                ResponseData rd = request(context, query, null, null);
                loginResult.setResponseData(rd);
                loginResult.processAfterLogin(context, true, useCookieFlag, fid, loginType);
            }
        } catch (Exception e) {
            // Besides reporting it, this method also logs the exception.
            Logger.logException(e);
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }
            loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return loginResult;
    }

    /**
     * 자동 로그인 (네이버 온라인)
     *
     * @param context
     *            컨텍스트
     * @param encnm
     *            사용되지 않음
     * @param id
     *            유저 ID
     * @param sync
     *            실행 방식
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult loginWithSavedId(Context context, String encnm,
                                               String id, boolean sync,
                                               NaverLoginConnectionCallBack _callback) {

        // Preferences supply both the last login type and the password stored for the last attempt
        // on this full id; no request is made until loginWithRsaKey runs.
        LoginPreferenceManager lpm = new LoginPreferenceManager(context);
        boolean isAutoLogin = LoginType.AUTO.equals(lpm.getLastLoginType());

        String cid = NaverAccount.getFullId(id);
        String pwd = lpm.getLastTryLoginPassword(cid);

        // Only developer builds assert that the last login was automatic. Release builds go on
        // with a NORMAL login type when it was not.
        if (NidLoginDefine.DEVELOPER_VERSION) {
            Assert.assertTrue(isAutoLogin == true);
        }

        // No token or secret is passed, so this login is built from the stored password alone.
        return loginWithRsaKey(context, encnm, cid, pwd, null, null, isAutoLogin,
                sync, _callback);
    }

    /**
     * 네이버 로그아웃 로직
     *
     * @param context
     *            컨텍스트
     * @param cookie
     *            로그아웃 쿠키
     * @param id
     *            유저 ID
     * @param sync
     *            실행 방식
     * @param pushLogout
     *            푸시알림 로그아웃
     * @param _callback
     *            콜백
     * @return LoginResult 객체
     */
    public static LoginResult logoutNaverLogin(Context context, String cookie,
                                               String id, boolean sync, boolean pushLogout,
                                               NaverLoginConnectionCallBack _callback,
                                               LoginRequestReasonForStatistics reasonForStatistics) {

        LoginResult lr = new LoginResult();

        // The started broadcast goes out before any cookie is removed, so the current cookie can
        // still be read and attached as an extra.
        if (pushLogout) {

            // 로그아웃 요청 전에 로그아웃 시작을 서비스에 알린다.
            try {
                Intent intent = (new Intent(
                        "com.nhn.android.nid.logout.started"));
                intent.putExtra("id", NaverAccount.getId(id));
                intent.putExtra("fid", NaverAccount.getFullId(id));
                intent.putExtra("cookie",
                        CookieUtil.getNidCookie(NidLoginDefine.MANAGING_NNB));

                // setPackage together with LocalBroadcastManager keeps this broadcast inside the
                // app's own process.
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {
                // A failed notification is only logged, so the logout itself still proceeds.
                Logger.logException(e);
            }
        }

        // Removing the local login cookie and overwriting the last-login record with an empty id
        // and NONE happen before, and regardless of, the server request. The device is thus logged
        // out locally even if the request fails.
        CookieUtil.removeNaverLoginCookie();

        String fid = NaverAccount.getFullId(id);

        LoginPreferenceManager lpm = new LoginPreferenceManager(context);
        lpm.setLastLogin("", LoginType.NONE);

        try {
            String query = (new SSLLoginQuery(context)).getLogoutQuery("131072",
                                                          reasonForStatistics);

            if (!sync) {
                // The logout cookie goes with the request, and isUserLogin false inverts to
                // saveResult true. pushLogout becomes the task's cookie flag, matching the sync
                // branch's processAfterLogout(true, pushLogout, ...).
                runLoginTask(context, query, cookie, null, fid, null, false, false, pushLogout, true, _callback);
                lr = null;
            } else {
                ResponseData rd = requestWithOption(context, query, cookie, (String) null, null,
                        true);
                lr.setResponseData(rd);
                lr.processAfterLogout(context, true, pushLogout, fid, null);
            }
        } catch (Exception e) {
            Logger.logException(e);
            if (!sync && _callback != null) {
                _callback.onRequestException(e);
            }

            lr.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return lr;
    }

    /**
     * 로그인 실행 로직
     *
     * @param context
     *            컨텍스트
     * @param query
     *            로그인 쿼리
     * @param cookie
     *            로그아웃 쿠키
     * @param encnm
     *            RSA 키
     * @param fid
     *            유저 풀 ID
     * @param loginType
     *            로그인 종류
     * @param isLogin
     *            로그인 여부 (로그인 / 로그아웃)
     * @param isUserLogin
     *            유저로그인 여부
     * @param usePushLogout
     *            푸시알림 로그아웃 사용 여부
     * @param callback
     *            콜백
     */
    private static void executeLogin(Context context, String query, String cookie,
                                     String encnm, String fid, LoginType loginType, boolean isLogin,
                                     boolean isUserLogin, boolean usePushLogout, NaverLoginConnectionCallBack callback) {

        // Every login path passes useCookie false for the request; logout paths call runLoginTask
        // directly to pass true.
        runLoginTask(context, query, cookie, encnm, fid, loginType, isLogin, isUserLogin, usePushLogout, false, callback);
    }

    private static void runLoginTask(final Context context, final String query, final String cookie, final String encnm,
                                    final String fid, LoginType loginType, boolean isLogin,
                                    boolean isUserLogin, boolean usePushLogout, final boolean useCookie, NaverLoginConnectionCallBack callback) {

        // The id handed to the task, and so to post-processing and the callbacks, is the full form
        // of fid.
        String _fid = NaverAccount.getFullId(fid);

        // do Login(or logout) step.
        Callable<ResponseData> task = new Callable<ResponseData>() {
            @Override
            public ResponseData call() throws Exception {
                return CommonConnection.requestWithOption(context, query, cookie, encnm, null, useCookie);
            }
        };

        // All three setters must run before execution: doInBackground reads the task and context,
        // and onPreExecute reads the callback. !isUserLogin becomes the task's saveResult, and
        // usePushLogout lands in its cookieFlag field.
        LoginAsyncExecutor lae = (new LoginAsyncExecutor()).setLoginParams(
                isLogin, !isUserLogin,// caution for logic inversion
                usePushLogout, _fid, loginType).setCallback(callback).setTaskAndContext(task, context);

        // From Honeycomb on, the shared executor from NLoginGlobalStatus is used when one is set.
        // Otherwise execute() uses AsyncTask's default, which on those versions runs tasks one at
        // a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Executor executor = NLoginGlobalStatus.getExecutor();
            if (executor != null) {
                lae.executeOnExecutor(executor, new Void[0]);
            } else {
                lae.execute(new Void[0]);
            }
        } else {
            lae.execute(new Void[0]);
        }
    }

    /**
     * AsyncTask 인스턴스
     */
    static class LoginAsyncExecutor extends
            AsyncTask<Void, Void, LoginResult> {

        /**
         * State copied in by the setters and read across the AsyncTask hooks; context, callback
         * and task are released in onPostExecute.
         */
        private Context context;
        private NaverLoginConnectionCallBack callback;
        private boolean isLogin;
        /**
         * True when the result should be saved; it is the inverse of the isUserLogin value given
         * to runLoginTask.
         */
        private boolean saveResult;
        private String fullId;
        private LoginType loginType;
        private Callable<ResponseData> task;
        /**
         * Receives the usePushLogout argument and is passed as the cookie flag to
         * processAfterLogin or processAfterLogout.
         */
        private boolean cookieFlag;

        /**
         * Private, so only code inside NaverLoginConnection can create the task, through
         * runLoginTask's builder chain.
         */
        private LoginAsyncExecutor() { }

        /**
         * Runs from onPostExecute on the main thread with the same loginType and fullId that
         * onRequestStarted received.
         */
        private void notifyCallback(LoginResult loginResult) {
            if (callback != null) {
                callback.onRequestFinished(loginType, fullId, loginResult);
            }
        }

        public LoginAsyncExecutor setCallback(
                NaverLoginConnectionCallBack callback) {
            this.callback = callback;
            return this;
        }

        public LoginAsyncExecutor setTaskAndContext(Callable<ResponseData> task,
                                                    Context context) {
            this.task = task;
            this.context = context;
            return this;
        }

        /**
         * Returns this so the setters can be chained in runLoginTask.
         */
        public LoginAsyncExecutor setLoginParams(boolean isLogin,
                                                 boolean saveResult, boolean usePushLogout, String fullId,
                                                 LoginType loginType) {

            this.isLogin = isLogin;
            this.saveResult = saveResult;
            this.fullId = fullId;
            Logger.log("TEST", "Naver Full ID is " + this.fullId);
            this.loginType = loginType;
            this.cookieFlag = usePushLogout;
            return this;
        }

        @Override
        protected LoginResult doInBackground(Void... params) {

            LoginResult loginResult = new LoginResult();

            // A fresh ResponseData is kept when the request throws, so the failure is recorded on
            // a non-null object and post-processing still runs.
            ResponseData rd = new ResponseData();

            try {
                rd = task.call();
            } catch (Exception e) {
                rd.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                        "exception occurs : " + e.getMessage());
                Logger.logException(e);
            }

            // Guarded separately so that a failure inside setResponseData still yields an
            // EXCEPTION_FAIL result rather than aborting the task.
            try {
                loginResult.setResponseData(rd);
            } catch (Exception e) {
                loginResult.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                        "exception occurs : " + e.getMessage());
                Logger.logException(e);
            }

            // Post-processing runs on the background thread before the callback is notified.
            // isLogin picks login or logout processing with the same flags.
            if (isLogin) {

                loginResult.processAfterLogin(context, saveResult, cookieFlag, fullId,
                        loginType);

            } else {
                loginResult.processAfterLogout(context, saveResult, cookieFlag, fullId,
                        loginType);
            }

            return loginResult;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before doInBackground; a throwing callback is only logged,
            // so the request still starts.
            try {
                if (callback != null) {
                    callback.onRequestStarted(loginType, fullId);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        @Override
        protected void onPostExecute(LoginResult result) {

            // Exceptions from the callback are logged so the references below are still released.
            try {
                notifyCallback(result);
            } catch (Exception e) {
                Logger.logException(e);
            }

            // Clearing these lets the Context and callback be garbage-collected after completion
            // even if the task object is still referenced.
            callback = null;
            task = null;
            context = null;
        }

    }

}
