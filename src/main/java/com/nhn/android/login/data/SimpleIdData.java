/*
 * Models one simple-login account row and, through static methods, applies the side effects of a
 * login attempt. notifyLoginStatus sends a local "started" broadcast with the current session
 * details. handleLoginResult picks the effective ID, stores the token and confident ID in the
 * account manager on success, and invalidates the stored token on an OAuth fault. It then
 * broadcasts "finished". LoginType flags decide which of these steps run.
 */
package com.nhn.android.login.data;

import com.navercorp.nid.login.api.model.LoginResult;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.navercorp.nid.account.NidAccountManager;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.R;
import com.nhn.android.login.connection.CheckConfidentIdCallback;
import com.navercorp.nid.login.api.NaverNidConnection;
import com.nhn.android.login.logger.Logger;

public class SimpleIdData {
    private boolean onlyLoginId;
    private boolean checked;
    private String id;
    private String idPart;

    public SimpleIdData(Context context, String id, boolean isOnlyLoginId, boolean isChecked) {
        this.onlyLoginId = isOnlyLoginId;
        this.id = id;
        this.idPart = NaverAccount.extractIdFromEmail(id);
        this.checked = isChecked;
    }

    /**
     * A confident ID carried in the result is saved directly and ends the method. If it is empty,
     * or reading it throws, only an SNS login goes on to ask the server, throttled, to check
     * confident IDs for every stored account.
     */
    private static void registerConfidentId(Context context, LoginType loginType, LoginResult result) {
        try {
            String confidentId = result.mAccountInfo.mConfidentId;
            if (!TextUtils.isEmpty(confidentId)) {
                saveConfidentId(context, result.mAccountInfo.mEffectiveId, confidentId);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (LoginType.SNS_LOGIN.equals(loginType)) {
            NaverNidConnection conn = new NaverNidConnection();
            conn.checkConfidentIdsThrottled(context, true, NidAccountManager.getAccountList(), false,
                    new CheckConfidentIdCallback(context) {

                        @Override
                        public void onResult(ResponseData responseData) {
                            super.onResult(responseData);
                        }
                    });
        }
    }

    private static void saveSimpleToken(Context context, LoginType loginType, LoginResult result, String idToRegister) {

        if (loginType.isSaveSimpleToken()) {
            // 간편 로그인 계정을 추가할 수 있다면 간편 로그인용 계정을 저장한다.
            if(NidAccountManager.isAbleAddingSimpleLoginAccount(context, idToRegister)) {
                // Missing values are filled first from what is already stored for the ID, then
                // from a fixed placeholder, so setAccountOnManager never gets an empty token or
                // secret.
                String token = result.mLoginResultInfo.mResultToken;
                String tokenSecret = result.mLoginResultInfo.mResultTokenSecret;
                // Only whether the token and secret are present is logged, never their values, and
                // only in developer builds.
                if (NidLoginDefine.DEVELOPER_VERSION) {
                    Logger.logDebug("SimpleIdData", "loginType:" + loginType + ", hasToken:" + !TextUtils.isEmpty(token) + ", hasTokenSecret:" + !TextUtils.isEmpty(tokenSecret));
                }
                try {
                    if (TextUtils.isEmpty(token)) {
                        token = NidAccountManager.getToken(idToRegister);
                    }
                    if (TextUtils.isEmpty(token)) {
                        token = "EmptyBy" + NidLoginDefine.SVC + "_6.5.17";
                    }
                    if (TextUtils.isEmpty(tokenSecret)) {
                        tokenSecret = NidAccountManager.getTokenSecret(idToRegister);
                    }
                    if (TextUtils.isEmpty(tokenSecret)) {
                        tokenSecret = "EmptyBy" + NidLoginDefine.SVC + "_6.5.17";
                    }

                    NidAccountManager.setAccountOnManager(context, idToRegister, token, tokenSecret);
                } catch (SecurityException se) {
                    Logger.logException(se);
                    String errorMessage = context.getString(R.string.nid_simple_id_security_exception);
                    String appName = NidAccountManager.getAuthenticatorAppName(context);

                    Toast.makeText(context, String.format(errorMessage, appName), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static void notifyLoginStatus(Context context, LoginType loginType, String requestedId) {

        if (loginType.isSaveResult()) {
            try {
                Intent intent = new Intent("com.nhn.android.nid.login.started");
                if (NLoginManager.isLoggedIn()) {
                    intent.putExtra("id", NLoginManager.getEffectiveId());
                    intent.putExtra("fid", NaverAccount.stripNaverDomain(NLoginManager.getNaverFullId()));
                    intent.putExtra("try_id", NaverAccount.extractIdFromEmail(NaverAccount.stripNaverDomain(requestedId)));
                    intent.putExtra("cookie", NLoginManager.getCookie());
                }
                intent.setPackage(context.getPackageName());

                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        if (loginType.isSimpleLogin()) {
            // Simple logins also record the requested ID as the last tried ID, whether or not the
            // broadcast succeeded.
            NLoginGlobalStatus.getLoginUiPreferenceManager().saveLastTriedId(requestedId);
        }
    }

    public static void handleLoginResult(Context context, LoginType loginType, String targetId, LoginResult result) {
        handleResultInternal(context, false, loginType, targetId, result);
    }

    /**
     * ID 등록시 로그인할때 받았던 confidentId를 시스템에 등록하는 함수
     * 
     * @param context
     * @param effectiveId
     * @param confidentId
     */
    public static void saveConfidentId(Context context, String effectiveId, String confidentId) {
        if (!TextUtils.isEmpty(confidentId)) {
            // isPrimary is passed as true whenever at least one account is already registered in
            // the account manager.
            boolean isPrimary = NidAccountManager.getAccountCount() > 0;
            NidAccountManager.setHasConfidentId(context, effectiveId, true, confidentId, isPrimary);
        }
    }

    /**
     * The target ID is replaced by the server's effective ID before any storage, so the token and
     * last logged-in ID are kept under the effective ID rather than the typed one.
     */
    public static void handleResultInternal(Context context, boolean isForceSave, LoginType loginType, String targetId, LoginResult result) {

        //effectiveId가 있다면 해당 값을 로그인 타겟으로 사용해야한다.
        try {
            if (!TextUtils.isEmpty(result.mAccountInfo.mEffectiveId)) {
                targetId = result.mAccountInfo.mEffectiveId;
            }
        } catch (Exception e) {
            // If reading the account info throws, the exception is logged and the caller's target
            // ID is kept.
            Logger.logException(e);
        }

        if (result.isLoginSuccess()) {
            if (loginType.isSimpleLogin()) {
                saveSimpleToken(context, loginType, result, targetId);
                registerConfidentId(context, loginType, result);
                // Only GET_TOKEN and TOKEN logins update the last logged-in ID; other simple
                // logins store the token without it.
                if(LoginType.GET_TOKEN.equals(loginType) || LoginType.TOKEN.equals(loginType)) {
                    NLoginGlobalStatus.getLoginUiPreferenceManager().saveLastLoggedInId(targetId);
                }
            }
        } else if (result.isLoginFail()) {
            if (loginType.isMakeTokenInvalidWhenAuthFail()) {
                // Only an OAUTH_FAULT result code invalidates the stored token, and only for login
                // types that ask for it.
                if (result.mLoginResultInfo.mResultCode.equals(LoginResult.LoginResultType.OAUTH_FAULT)) {
                    NidAccountManager.invalidateToken(targetId);
                }
            }
        }

        // The finished broadcast is sent for success and failure alike and carries no extras.
        if (loginType.isSaveResult()) {
            try {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.nhn.android.nid.login.finished").setPackage(context.getPackageName()));

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getIdPart(){
        return idPart;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isOnlyLoginId() {
        return onlyLoginId;
    }
}
