/*
 * Holds one listed account (full id, effective id derived from it, confident flag, logged-in flag)
 * and provides static hooks run around a login request. Before the request it broadcasts a start
 * intent, with session details when logged in, and records the last tried simple id. After the
 * request it settles which effective id to use and stores the token account and confident-id state
 * for successful simple logins. On an OAuth fault it invalidates the stored token, and it
 * broadcasts a finish intent whenever the login type saves results.
 */
package com.navercorp.nid.login.simple.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.nhn.android.login.data.NaverAccount;
import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.log.NidLog;
import com.naver.login.core.NidLoginDefine;
import com.navercorp.nid.login.NLoginConfigurator;
import com.navercorp.nid.login.NidLoginManager;
import com.navercorp.nid.login.NidResources;
import com.nhn.android.login.data.LoginType;
import com.navercorp.nid.login.api.NaverNidConnection;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import broadcast.BroadcastSender;

import app.login.adapter.SimpleIdBaseAdapter;

@Keep
public class SimpleIdData {
    @SuppressWarnings("FieldCanBeLocal")
    private static final String TAG = SimpleIdData.class.getSimpleName();

    private boolean mIsConfidentId;

    private String mFullId;

    private String mEffectiveId;

    private boolean mNowLoggedIn;

    public SimpleIdData(Context context, String fullId, boolean isConfidentId, boolean nowLoggedIn) {
        mIsConfidentId = isConfidentId;
        mFullId = fullId;
        // The effective id is derived once from the full id here, and nothing later recomputes it.
        mEffectiveId = NaverAccount.getEffectiveIdFromFullId(mFullId);
        mNowLoggedIn = nowLoggedIn;
    }

    /**
     * An empty confidentId stores nothing; the last argument is true only while the account
     * manager holds at least one account.
     */
    public static void processAfterLoginForConfidentId(Context context, String effectiveId, String confidentId) {
        if (!TextUtils.isEmpty(confidentId)) {
            NidAccountManager.setHasConfidentId(context, effectiveId, true, confidentId
                    , NidAccountManager.getAccountCount() > 0);
        }
    }

    public static void processAfterLoginOnCallbackResult(Context context, LoginType loginType, String tryEffectiveId, LoginResult result) {
        processAfterLoginOnCallbackResult(context, false, loginType, tryEffectiveId, result);
    }

    public static void processAfterLoginOnCallbackResult(Context context,
            boolean isGetTokenCalledAfterLogin,
            LoginType loginType,
            String tryEffectiveId, LoginResult result) {

        try {
            // The id reported by the server wins over the tried one. For example, tried "abc" with
            // a result reporting "abcd" uses "abcd" below. If the result carries no account info,
            // the exception is logged and the tried id is kept.
            tryEffectiveId = !TextUtils.isEmpty(result.mAccountInfo.mEffectiveId) ? result.mAccountInfo.mEffectiveId : tryEffectiveId;
        } catch (Exception e) {
            NidLog.w(TAG, e);
        }

        if (result.isLoginSuccess()) {
            if (loginType.isSimpleLogin()) {
                // When this flag is set the token account is not saved, but confident-id state
                // below is still processed.
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d(TAG, "isOtherSigningApp is true");
                } else {
                    NidLog.d(TAG, "isOtherSigningApp is false");
                    saveSimpleLoginId(context, loginType, result, tryEffectiveId);
                }
                // 심플 로그인 타입이 아닌경우에는 기기인증 처리를 해주지 않는다.
                saveIsConfident(context, loginType, result);
                // The last successful simple id is recorded only for GET_TOKEN and TOKEN, not for
                // other simple login types.
                if (LoginType.GET_TOKEN.equals(loginType)
                        || LoginType.TOKEN.equals(loginType)) {
                    NidLoginPreferenceManager.INSTANCE.setLastSuccessSimpleId(tryEffectiveId);
                }
            }
        } else if (result.isLoginFail()) {
            // The token is invalidated only for login types flagged for it and only when the
            // result code is OAUTH_FAULT; other failures leave it in place.
            if (loginType.isMakeTokenInvalidWhenAuthFail()) {
                if (result.mLoginResultInfo.mResultCode.equals(LoginResult.LoginResultType.OAUTH_FAULT)) {
                    NidAccountManager.invalidateToken(tryEffectiveId);
                }
            }
        }

        // The finish broadcast goes out for success and failure alike, and setPackage limits it to
        // this app's own package. A send error is logged so it cannot break the login flow.
        if (loginType.isSaveResult()) {
            try {
                // 로그인 완료 브로드캐스트
                Intent broadCastIntent = new Intent("com.nhn.android.nid.login.finished")
                        .setPackage(context.getPackageName());
                BroadcastSender.getInstance(context)
                        .send(broadCastIntent);
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }
    }

    public static void processBeforeLoginOnCallbackRequestStart(Context context, LoginType loginType, String tryEffectiveId) {
        if (loginType.isSaveResult()) {
            try {
                // 로그인 시작 브로드캐스트
                Intent broadCastIntent = new Intent("com.nhn.android.nid.login.started");
                NidLoginManager instance = NidLoginManager.INSTANCE;
                // Session extras are added only while logged in; otherwise the start intent goes
                // out with no extras.
                if (instance.isLoggedIn()) {
                    broadCastIntent.putExtra("id", instance.getEffectiveId());
                    broadCastIntent.putExtra("fid", NaverAccount.getRidOfNaverEmail(instance.getNaverFullId()));
                    // The tried id goes through the same helper used for the full id and is then
                    // reduced to an effective id, so it is comparable with the "id" extra.
                    broadCastIntent.putExtra("try_id", NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(tryEffectiveId)));
                    broadCastIntent.putExtra("cookie", instance.getCookie());
                }

                broadCastIntent.setPackage(context.getPackageName());
                BroadcastSender.getInstance(context)
                        .send(broadCastIntent);
            } catch (Exception e) {
                NidLog.w(TAG ,e);
            }
        }
        // The last tried id is stored for every simple login type, whether or not results are
        // saved.
        if (loginType.isSimpleLogin()) {
            NidLoginPreferenceManager.INSTANCE.setLastTrySimpleId(tryEffectiveId);
        }
    }

    private static void saveIsConfident(Context context, LoginType loginType, LoginResult result) {
        // Starts true so that, if reading the result throws, an SNS login still falls through to
        // the server check below.
        boolean requestConfidentId = true;

        try {
            String confidentId = result.mAccountInfo.mConfidentId;
            if (!TextUtils.isEmpty(confidentId)) {
                // A confident id returned in the response is stored directly, which makes the
                // network check unnecessary.
                processAfterLoginForConfidentId(context, result.mAccountInfo.mEffectiveId, confidentId);
                requestConfidentId = false;
            } else {
                requestConfidentId = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 응답값에 confidentId 가 없고 SNS 로그인이면 기기인증 여부 확인을 요청한다.
        if (requestConfidentId && LoginType.SNS_LOGIN.equals(loginType)) {
            // Asks the server to check confident-id status for every account in the account
            // manager, with results handled by a SimpleIdBaseAdapter.
            new NaverNidConnection()
                    .requestCheckConfidentId(context,
                            true,
                            NidAccountManager.getAccountList(), false, new SimpleIdBaseAdapter(context)
                    );
        }
    }

    private static void saveSimpleLoginId(Context context, LoginType loginType, LoginResult result, String tryEffectiveId) {
        if (loginType.isSaveSimpleToken()) {
            // 간편로그인 계정을 추가할 수 있을 때만 동작한다.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, tryEffectiveId)) {
                String tokenStr = result.mLoginResultInfo.mResultToken;
                String tokenSecret = result.mLoginResultInfo.mResultTokenSecret;
                if (NidLoginDefine.DEVELOPER_VERSION) {
                    // Logs only whether a token and secret are present, never their values.
                    NidLog.d(TAG, "loginType:" + loginType + ", hasToken:" + !TextUtils.isEmpty(tokenStr) + ", hasTokenSecret:" + !TextUtils.isEmpty(tokenSecret));
                }
                try {
                    // A missing token falls back to the one already stored for this id. If that is
                    // also empty, a fixed placeholder built from the service name and version is
                    // used, so the account is still saved without a token.
                    if (TextUtils.isEmpty(tokenStr)) {
                        tokenStr = NidAccountManager.getToken(tryEffectiveId);
                        if (TextUtils.isEmpty(tokenStr)) {
                            tokenStr = "EmptyBy" + NidLoginDefine.SVC + "_" + NidLoginDefine.VERSION; // Token 없는 형태로도 저장
                        }
                    }
                    // The secret follows the same fallback: the stored secret first, then the same
                    // placeholder.
                    if (TextUtils.isEmpty(tokenSecret)) {
                        tokenSecret = NidAccountManager.getTokenSecret(tryEffectiveId);
                        if (TextUtils.isEmpty(tokenSecret)) {
                            tokenSecret = "EmptyBy" + NidLoginDefine.SVC + "_" + NidLoginDefine.VERSION; // TokenSecret 없는 형태로도 저장
                        }
                    }

                    NidAccountManager.setAccountOnManager(context, tryEffectiveId, tokenStr, tokenSecret);
                } catch(SecurityException e) {
                    NidLog.w(TAG, e);
                    // If the account manager refuses access, the user is shown a long toast naming
                    // the authenticator app instead of the exception being rethrown.
                    Toast.makeText(context, String.format(context.getString(NidResources.StringRes.nid_simple_id_security_exception),
                            NidAccountManager.getAuthenticatorAppName(context)), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public String getEffectiveId() {
        return mEffectiveId;
    }

    public String getFullId() {
        return mFullId;
    }

    public boolean isConfidentId() {
        return mIsConfidentId;
    }

    public boolean isNowLoggedIn() {
        return mNowLoggedIn;
    }
}
