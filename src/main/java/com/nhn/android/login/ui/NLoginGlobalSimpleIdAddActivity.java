/*
 * Screen for adding an ID, built on BaseSimpleIdActivity, which supplies the ID and password
 * fields, the login button and submitId. Either the keyboard's Done action in the password field
 * or the login button submits. login() forwards to doLogin, and on a successful result the screen
 * sets RESULT_OK and then runs the success hook or finishes. loginActivityStarted is saved with
 * the instance state so that setInitialFocus only moves focus to the ID field on its first call.
 */
package com.nhn.android.login.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import f.g.b.b.p.b;
import sdk.nid.android.login.LoginHooks;
import sdk.nid.android.login.LoginResourceIds;
import sdk.nid.android.login.command.LoginCommand;
import sdk.nid.android.login.command.LoginResult;
import sdk.nid.android.login.ui.BaseSimpleIdActivity;

/**
 * <strong>[GLOBAL] ID 추가 액티비티</strong>
 */
public class NLoginGlobalSimpleIdAddActivity extends BaseSimpleIdActivity implements View.OnClickListener {
    /** 간편 아이디 안내 문구 */
    public TextView descriptionText;
    /** 간편 아이디 안내 영역 */
    public LinearLayout descriptionLayout;
    /** 로그인 액티비티가 이동했었는지의 여부 */
    public boolean loginActivityStarted = false;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoginResourceIds.layout.nloginresource_activity_simple_id_add);
        // activity must be set before initViews, which passes this.activity to b.n to decide
        // whether the description is shown.
        this.activity = this;
        this.loginStarted = false;
        // setInitialFocus uses idField, so it runs after initViews has bound the fields.
        this.initViews(this);
        this.setInitialFocus();
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {   
            // The saved key matches the one written in onSaveInstanceState; a missing key reads as
            // false.
            this.loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", this.loginActivityStarted);
    }

    /**
     * 시작하면서, 아이디 입력에 포커스를 놓는다.
     */
    @Override
    public void setInitialFocus() {
        super.setInitialFocus();
        // Only the first call moves focus, because the flag is set to true before focusing.
        if(!this.loginActivityStarted) {
            this.loginActivityStarted = true;
            this.idField.setFocus(true);
        }
    }

    @Override
    public void initViews(View.OnClickListener listener) {
        super.initViews(listener);

        this.pwField.setOnEditorActionListener(new TextView.OnEditorActionListener() {           
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits and consumes the event by returning true; any other action returns
                // false and keeps its default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    NLoginGlobalSimpleIdAddActivity.this.submitId();
                    return true;
                }
                return false;
            }
        });
        
        this.descriptionLayout = (LinearLayout)findViewById(LoginResourceIds.id.nloginglobal_add_id_desc);
        // The description area is shown when b.n returns true for this activity and removed from
        // layout (GONE) otherwise.
        if(b.n(this.activity)) {
            this.descriptionLayout.setVisibility(View.VISIBLE);
        } else {
            this.descriptionLayout.setVisibility(View.GONE);
        }
        this.descriptionText = (TextView)findViewById(LoginResourceIds.id.nloginglobal_tv_add_id_desc);
    }
    
    /**
     * @param id 아이디
     * @param password 비밀번호
     */
    @Override
    public void login(String id, String password) {
        // Passes two empty strings and fixed flags, with this screen's eventListener, to the
        // inherited doLogin.
        doLogin(id, password, "", "", false, false, true, this.eventListener);
    }
    
    @Override
    public void onLoginResult(boolean isLoginAction, LoginCommand cmd, String id, LoginResult result) {
        super.onLoginResult(isLoginAction, cmd, id, result);

        // result is dereferenced without a null check here; failures fall through with no change
        // to the screen.
        if (result.isSuccess()) {
            this.setResult(RESULT_OK);

            // For this command the screen closes with RESULT_OK and the success hook is skipped.
            if (LoginCommand.GET_TOKEN_NOCOOKIE.equals(cmd)) {
                // GET_TOKEN_NOCOOKIE 명령이면 훅을 실행하지 않고 닫는다.
                this.finish();
                return;
            }
            
            // When a hook is available it runs and this method does not finish the screen; only
            // without a hook does it close here.
            if (LoginHooks.loginSuccessHook != null && LoginHooks.loginSuccessHook.isAvailable()) {
                LoginHooks.loginSuccessHook.execute(activity);
            } else {
                this.finish();
            }
        }
    }

    /**
     * 이벤트 핸들러
     */
    @Override
    public void onClick(View view) {
        // Only the login button is handled; clicks on any other view are ignored.
        if(view == this.loginButton) {
            this.submitId();
        }
    }
}
