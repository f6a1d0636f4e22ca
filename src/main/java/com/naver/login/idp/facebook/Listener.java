package com.naver.login.idp.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.naver.login.core.NidLoginDefine;

import lib.app.login.module.IdpErrorHandler;
import lib.app.login.module.LoginResourceIds;
import lib.login.sdk.idp.IdpLoginStatus;
import lib.login.sdk.idp.IdpType;
import lib.login.sdk.idp.base.BaseIdpActivity;

/**
 * Passes the Facebook login outcome to BaseIdpActivity as a cancel, a completion with token and
 * user id, or a failure.
 */
class Listener implements FacebookCallback<LoginResult> {

    private final LoginWithFacebookActivity activity;

    Listener(LoginWithFacebookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        BaseIdpActivity.cancelLogin((Activity) LoginWithFacebookActivity.getCancelContext(activity));
    }

    @Override
    public void onSuccess(LoginResult result) {
        final AccessToken accessToken = result.getAccessToken();

        if (NidLoginDefine.DEBUG) {
            LoginWithFacebookActivity.getLogTag();
            new StringBuilder("(facebook) ac: ").append(accessToken.getToken()).append(", uid:").append(accessToken.getUserId());
        }

        // The token and the user id are passed in that order.
        BaseIdpActivity.completeLogin((Activity) LoginWithFacebookActivity.getLoginContext(activity), IdpType.FACEBOOK, accessToken.getToken(), accessToken.getUserId());
    }

    @Override
    public void onError(FacebookException e) {
        LoginWithFacebookActivity.getLogTag();
        new StringBuilder("snslogin - facebook error, e:").append(e.getMessage());
        // Logging out first means a retry or a later attempt starts without the failed session.
        LoginManager.getInstance().logOut();
        IdpErrorHandler.onIdpError();
        // One retry is allowed. If the count is 1 after onIdpError, the retry toast shows and
        // login restarts; at 2 or more, the error toast shows and login fails.
        if (IdpLoginStatus.getErrorCount() > 1) {
            Toast.makeText(LoginWithFacebookActivity.getErrorToastContext(activity), LoginResourceIds.StringIds.nloginresource_string_snslogin_error, Toast.LENGTH_SHORT).show();
            BaseIdpActivity.failLogin((Activity) LoginWithFacebookActivity.getErrorContext(activity), e.getMessage());
            return;
        }

        Toast.makeText(LoginWithFacebookActivity.getRetryToastContext(activity), LoginResourceIds.StringIds.nloginresource_string_snslogin_retry, Toast.LENGTH_SHORT).show();
        LoginWithFacebookActivity.restartFacebookLogin(activity);
    }
}
