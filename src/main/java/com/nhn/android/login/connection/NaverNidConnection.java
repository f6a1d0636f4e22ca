/*
 * Sends cookie-refresh, OAuth and confident-id requests, each either synchronously, returning the
 * ResponseData, or asynchronously, returning null and reporting through a
 * CommonConnectionCallBack. refreshCookie records the refresh time in LoginPreferenceManager
 * before sending. It may also attach a pending device ad value, which
 * RefreshCookieDeviceAdInfoData reads from preferences and, after a successful synchronous
 * refresh, marks as done. checkConfidentIdsThrottled skips calls within 600 seconds of the last
 * check unless forced. Exceptions become EXCEPTION_FAIL results and, in async mode, onException
 * calls.
 */
package com.nhn.android.login.connection;

import android.content.Context;
import android.text.TextUtils;

import com.navercorp.nid.legacy.util.DeviceUtil;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.connection.gen.OauthLoginQuery;
import com.nhn.android.login.connection.gen.SSLLoginQuery;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;

import java.util.List;

/**
 * 온라인에 접속 (네이버 아이디 전용)
 *
 */
public class NaverNidConnection extends CommonConnection{

    /**
     * 네이버 온라인 쿠키 갱신 로직
     *
     * @param context
     *            컨텍스트
     * @param encnm
     *            RSA 쿼리
     * @param sync
     *            실행 방식
     * @param extraQuery
     *            요청 모드 (sso 등)
     * @param _callback
     *            콜백
     * @param refreshType
     *            실행 타입
     * @return ResponseData 객체
     */
    public static ResponseData refreshCookie(Context context, String encnm,
                                             boolean sync, String extraQuery,
                                             final CommonConnectionCallBack _callback, int refreshType) {

        ResponseData rObj = new ResponseData();
        LoginPreferenceManager lpm = new LoginPreferenceManager(context);

        try {

            SSLLoginQuery sslLoginQuery = new SSLLoginQuery(context);
            long lastReqRefreshTime = lpm.getLastReqRefreshTime();
            // Whole seconds, the same unit that is then stored as the last refresh time and read
            // back on the next call.
            long currentRefreshTime = System.currentTimeMillis() / 1000L;
            String udid = DeviceUtil.getUniqueDeviceIdAceClient(context);
            // sync is passed as the helper's enabled flag. The device ad value is therefore loaded
            // only for synchronous calls whose extraQuery is "sso" in any letter case, and
            // asynchronous refreshes never send or commit it.
            RefreshCookieDeviceAdInfoData deviceAdInfoData = new RefreshCookieDeviceAdInfoData(extraQuery, sync);

            boolean isDeviceAdInfoLoaded = deviceAdInfoData.loadDeviceAdInfo(lpm);

            // The query carries both the previous and the current refresh time. The current time
            // is then saved as the last request time before sending, so a failed refresh still
            // counts.
            String query = sslLoginQuery.getRefreshCookieQuery(lastReqRefreshTime,
                    currentRefreshTime,
                    extraQuery,
                    udid,
                    isDeviceAdInfoLoaded ? deviceAdInfoData.getDeviceAdInfo() : null);
            // set check refresh time
            lpm.setLastReqRefreshTime(currentRefreshTime);

            if (!sync) {
                // Independent of the caller's _callback: it turns the raw response into a
                // LoginResult and runs the refresh post-processing, and both callbacks go to
                // requestAsyncWithPostCallback.
                CommonConnectionCallBack callbackForDeviceInfoSavings = new CommonConnectionCallBack() {
                    @Override
                    public void onResult(ResponseData responseData) {
                        super.onResult(responseData);
                        LoginResult loginResult = new LoginResult();
                        loginResult.setResponseData(responseData);
                        loginResult.prcessAfterRefreshCookie(context);
                    }
                };
                requestAsyncWithPostCallback(context, query, encnm, null, _callback, callbackForDeviceInfoSavings,
                        true, refreshType);
                rObj = null;
            } else {
                // The sync refresh is a GET request, with refreshType passed through.
                rObj = requestWithMethod(context, query, encnm, null, null, null, null, true, refreshType,
                        "GET");

                LoginResult loginResult = new LoginResult();
                loginResult.setResponseData(rObj);
                loginResult.prcessAfterRefreshCookie(context);

                // The pending value is marked done only when it was actually sent and the refresh
                // reports login success; otherwise it stays pending.
                if (isDeviceAdInfoLoaded && loginResult.isLoginSuccess()) {
                    deviceAdInfoData.commitDeviceAdInfo(lpm);
                }
            }

        } catch (Exception e) {
            Logger.logException(e);
            // _callback is used without a null check here, so async callers must supply one.
            if (!sync) {
                _callback.onException(e);
            }
            rObj.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return rObj;
    }

    /**
     * 네이버 온라인으로 쿼리 전달
     *
     * @param context
     *            컨텍스트
     * @param oauthQueryType
     *            쿼리 type
     * @param sync
     *            실행 방식
     * @param _callback
     *            콜백
     * @return ResponseData 객체
     */
    public ResponseData requestOauthQuery(Context context, int oauthQueryType, boolean sync,
                                          final CommonConnectionCallBack _callback) {

        // Stays null after a successful async dispatch; errorRobj is returned only when an
        // exception occurs.
        ResponseData rObj = null;

        ResponseData errorRobj = new ResponseData();

        try {

            String timeStamp = DeviceUtil.getCorrectedTimeStamp(context);

            String query = (new OauthLoginQuery(context)).getOauthQuery(oauthQueryType,
                    timeStamp);

            if (!sync) {
                requestAsync(context, query, null, null, _callback);
                rObj = null;
            } else {
                rObj = request(context, query, null, null);
            }
        } catch (Exception e) {
            Logger.logException(e);
            if (!sync) {
                _callback.onException(e);
            }
            errorRobj.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
            rObj = errorRobj;
        }

        return rObj;
    }

    /**
     * Delegates with force false, so calls within 600 seconds of the last check return null
     * without any request.
     */
    public ResponseData checkConfidentIds(Context context, List<String> idList, boolean sync,
                                          CheckConfidentIdCallback cb) {
        return checkConfidentIdsThrottled(context, false, idList, sync, cb);
    }

   /**
     * 기기에 동시에 저장된 ID 조회
     *
     * @param context
     *            컨텍스트
     * @param force
     *            조회 간격 무시 여부
     * @param userIdList
     *            저장된 ID
     * @param sync
     *            실행 방식
     * @param cb
     *            콜백
     * @return ResponseData 객체
     */
    public ResponseData checkConfidentIdsThrottled(Context context, boolean force,
                                          List<String> userIdList, boolean sync,
                                          CheckConfidentIdCallback cb) {
        ResponseData rObj = new ResponseData();
        LoginPreferenceManager lpm = new LoginPreferenceManager(context);

        // Example: a last check at 1000 and now = 1500 gives 1600 > 1500, so the call returns
        // null; from now = 1600 on, it proceeds. A null return means either throttled or
        // dispatched async, and cb is not told when throttled.
        long now = System.currentTimeMillis() / 1000;
        long lastTryTime = lpm.getLastConfidentCheckTime();
        // 마지막 조회 후 600초가 지나지 않았으면 조회하지 않음
        if (!force && lastTryTime + 600L > now) {
            return null;
        }

        // cb must be non-null. Started fires before the query is built, so a failure while
        // building comes after a started notification and, in async mode, an onException.
        cb.onCheckStarted(userIdList);

        try {
            String query = (new SSLLoginQuery(context)).getCheckConfidentIdQuery(userIdList);
            // The time is written after the query is built but before the request is sent.
            lpm.setLastReqCheckConfidentId(now);

            if (!sync) {
                requestAsyncWithFlag(context, query, null, null, cb, true);
                rObj = null;
            } else {
                rObj = requestWithFlag(context, query, null, null, true);
            }
        } catch (Exception e) {
            Logger.logException(e);
            if (!sync) {
                cb.onException(e);
            }
            rObj.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL,
                    "exception occurs : " + e.getMessage());
        }

        return rObj;
    }

    /**
     * Carries the pending "key sending now" value from preferences into a refresh query and, after
     * success, marks it as sent.
     */
    static class RefreshCookieDeviceAdInfoData {

        private String loginMode = null;
        private boolean enabled;
        private String deviceAdInfo = null;

        public RefreshCookieDeviceAdInfoData(String loginMode, boolean enabled) {
            this.loginMode = loginMode;
            this.enabled = enabled;
        }

        private boolean isSsoMode() {
            // True only when extraQuery equals "sso", ignoring case, and the refresh is
            // synchronous; a null loginMode gives false.
            return "sso".equalsIgnoreCase(loginMode) && true == enabled;
        }

        public String getDeviceAdInfo() {
            return deviceAdInfo;
        }

        /**
         * Returns true only in sso mode with a non-empty stored value, which is kept for
         * getDeviceAdInfo and commitDeviceAdInfo.
         */
        public boolean loadDeviceAdInfo(LoginPreferenceManager preferenceManager) {
            if (isSsoMode()) {
                String ski = preferenceManager.getKeySendingNow();
                if (!TextUtils.isEmpty(ski)) {
                    deviceAdInfo = ski;
                    return true;
                }
            }
            return false;
        }

        /**
         * Records the sent value as done, then clears the pending value.
         */
        public void commitDeviceAdInfo(LoginPreferenceManager loginPreferenceManager) {
            loginPreferenceManager.setKeySendingDone(deviceAdInfo);
            loginPreferenceManager.setKeySendingNow(null);
        }
    }

}
