/*
 * Runs a Facebook login inside an IDPActivityBase screen. onCreate registers a Listener with a new
 * CallbackManager, and onResume starts the login once and shows a progress dialog.
 * onActivityResult passes results to the CallbackManager so the Listener can finish the activity.
 * The static accessors give the Listener the activity's context and a way to restart login after
 * an error. isLoginStarted is saved and restored, so a recreated activity does not start a second
 * login.
 */
package com.naver.login.idp.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.naver.login.idp.NidIDPDefine;
import com.naver.login.idp.activity.IDPActivityBase;
import com.navercorp.nid.utils.AppUtil;

public class LoginWithFacebookActivity extends IDPActivityBase {

    public static final String TAG = LoginWithFacebookActivity.class.getSimpleName();

    public CallbackManager callbackManager;

    public boolean isLoginStarted = false;

    /**
     * Logs out any current Facebook session first, and switches to web-only login when the
     * Facebook app is not installed, before it asks for NidIDPDefine.facebookPermissions.
     */
    private void startFacebookLogin() {
        LoginManager.getInstance().logOut();
        if (!AppUtil.isInstalledFacebookApp(this.context)) {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        }
        LoginManager.getInstance().logInWithReadPermissions(this, NidIDPDefine.facebookPermissions);
    }

    public static Context getErrorContext(LoginWithFacebookActivity activity){
        return activity.context;
    }

    public static String getLogTag(){
        return TAG;
    }

    public static Context getErrorToastContext(LoginWithFacebookActivity activity){
        return activity.context;
    }

    public static Context getRetryToastContext(LoginWithFacebookActivity activity){
        return activity.context;
    }

    public static void restartFacebookLogin(LoginWithFacebookActivity activity){
        activity.startFacebookLogin();
    }

    public static Context getCancelContext(LoginWithFacebookActivity activity){
        return activity.context;
    }

    public static Context getLoginContext(LoginWithFacebookActivity activity){
        return activity.context;
    }

    /**
     * After the first call, the isLoginStarted guard makes later onResume calls do nothing, so
     * coming back from the Facebook screen does not relaunch the login; restartFacebookLogin skips
     * this guard.
     */
    public final void requestLogin() {
        if (!isLoginStarted) {
            isLoginStarted = true;
            startFacebookLogin();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set here, before onResume, because each static accessor returns it.
        context = this;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new Listener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the registered Listener never receives the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestLogin();
        showProgressDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("IsLoginActivityStarted", isLoginStarted);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState)
            isLoginStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
    }
}
