package com.naver.login.idp.facebook;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.naver.login.core.NidLoginDefine;
import com.naver.login.idp.IDPType;
import com.naver.login.idp.NidIDPPreferenceManager;
import com.naver.login.idp.activity.IDPActivityBase;
import com.navercorp.nid.login.R;

/**
 * Passes the Facebook login outcome to IDPActivityBase as a cancel, a completion with user id and
 * token, or a failure.
 */
class Listener implements FacebookCallback<LoginResult> {

    private final LoginWithFacebookActivity activity;

    Listener(LoginWithFacebookActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        IDPActivityBase.finishWithCode((Activity) LoginWithFacebookActivity.getCancelContext(activity));
    }

    @Override
    public void onSuccess(LoginResult result) {
        final AccessToken accessToken = result.getAccessToken();

        if (NidLoginDefine.DEBUG) {
            LoginWithFacebookActivity.getLogTag();
            new StringBuilder("(facebook) ac: ").append(accessToken.getToken()).append(", uid:").append(accessToken.getUserId());
        }

        // The user id and the token are passed in that order.
        IDPActivityBase.finishWithLoginResult((Activity) LoginWithFacebookActivity.getLoginContext(activity), IDPType.FACEBOOK, accessToken.getUserId(), accessToken.getToken());
    }

    @Override
    public void onError(FacebookException e) {
        LoginWithFacebookActivity.getLogTag();
        new StringBuilder("snslogin - facebook error, e:").append(e.getMessage());
        // Logging out first means a retry or a later attempt starts without the failed session.
        LoginManager.getInstance().logOut();
        // One retry is allowed. If the failed count is 1 after this error, the retry toast shows
        // and login restarts; at 2 or more, the error toast shows and login fails.
        if (new NidIDPPreferenceManager(LoginWithFacebookActivity.getErrorContext(activity)).incrementFacebookFailedCount() > 1) {
            Toast.makeText(LoginWithFacebookActivity.getErrorToastContext(activity), R.string.nloginresource_string_snslogin_error, Toast.LENGTH_SHORT).show();
            IDPActivityBase.finishWithError((Activity) LoginWithFacebookActivity.getErrorContext(activity), e.getMessage());
            return;
        }

        Toast.makeText(LoginWithFacebookActivity.getRetryToastContext(activity), R.string.nloginresource_string_snslogin_retry, Toast.LENGTH_SHORT).show();
        LoginWithFacebookActivity.restartFacebookLogin(activity);
    }
}
