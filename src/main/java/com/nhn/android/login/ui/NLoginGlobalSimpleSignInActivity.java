/*
 * Simple sign-in screen that lists stored accounts so the user can log in by picking one.
 * Selecting an ID logs in with it, and the add button opens account adding or regular login, with
 * a 1500 ms guard against repeated clicks. Each resume reloads the list and opens the login screen
 * when no accounts exist; any activity result closes this screen when the account count is zero or
 * cannot be read. When the check_userstatus extra is true, a user status check runs once, on the
 * first resume, guarded by loginActivityStarted, which is kept across recreation.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.nclicks.NidNClicks;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.ui.view.NLoginTabletTitleView;

import sdk.nid.android.login.BackButtonLogger;
import sdk.nid.android.login.LoginHooks;
import sdk.nid.android.login.LoginResourceIds;
import sdk.nid.android.login.command.LoginCommand;
import sdk.nid.android.login.command.LoginResult;
import sdk.nid.android.login.ui.BaseLoginActivity;
import sdk.nid.android.login.ui.callback.SimpleIdCallback;

import java.util.ArrayList;

/**
 * <strong>[GLOBAL] 간편 로그인</strong>
 * 
 * 간편로그인 지원 계정이 하나이상 등록되어있으면, 해당 목록을 보여주고 없으면 기존 처럼 로그인 창을 보여준다
 */
public class NLoginGlobalSimpleSignInActivity extends BaseLoginActivity {

    public NLoginTabletSimpleIdListView simpleIdList;
    public NLoginTabletSimpleIdAddButtonView addAccountButton;
    public NLoginTabletSimpleIdDescriptionView descriptionView;

    public NLoginTabletTitleView titleView;

    /**
     * Guards the one-time work in onResume; saved and restored under "IsLoginActivityStarted".
     */
    public boolean loginActivityStarted = false;

    /**
     * Set from the check_userstatus extra; when true, the first resume starts a user status check.
     */
    public boolean checkUserStatus = false;
    


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoginResourceIds.layout.nloginresource_activity_simple_signin);
        // Unlike the sign-in info screen, the created hook runs here before the views are bound.
        if (LoginHooks.activityCreatedHook != null && LoginHooks.activityCreatedHook.isAvailable()) {
            LoginHooks.activityCreatedHook.execute(activity);
        }
        this.initViews();
        // The extras are read in onCreate, so checkUserStatus is set before onResume reads it.
        this.readIntentExtras();
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {           
            this.loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLoginActivityStarted", this.loginActivityStarted);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a count of 0 or less finishes the screen, a count of 2 keeps it open, and a
        // SecurityException while reading the count also finishes it.
        try {
            int accountCount = NidAccountManager.getAccountCount(); 
            if(accountCount <= 0) {
                finish();
            }
        } catch (SecurityException e) {
            finish();
        }
    }
    
    @Override
    public void onResume() {
        // The list is reloaded before super.onResume, every time the screen returns to the
        // foreground.
        this.refreshAccounts();
        super.onResume();

        // Only the first resume takes this branch, since the flag is set right away.
        if(this.loginActivityStarted == false) {
            this.loginActivityStarted = true;

            if (this.checkUserStatus) {
                this.startUserStatusCheck((Activity) this.activity);
            }
        }
    }

    /**
     * 인텐트 전달앍을 읽어들인다
     */
    public void readIntentExtras() {
        // 사용자 상태 확인 여부
        Intent it = getIntent();
        this.checkUserStatus = it.getBooleanExtra("check_userstatus", false);
    }

    /**
     * 화면의 모든 View를 초기화한다.
     */
    public void initViews() {
        this.simpleIdList = (NLoginTabletSimpleIdListView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_listview);
        // No target ID and two false flags, unlike the sign-in info list, which passes the current
        // login ID.
        this.simpleIdList.showWithCustomDescription(this, this.getResources().getString(LoginResourceIds.string.nid_simple_id_description), null, false, false);
        this.simpleIdList.setHandlers(new SimpleIdCallback() {
            @Override
            public void onIdSelected(String id) {
                loginWithId(id);
            }
        }, new SimpleIdCallback() {
            @Override
            public void onIdSelected(String id) {
                // The second callback only reloads the account list and the views.
                reloadAccounts(NLoginGlobalSimpleSignInActivity.this);
            }
        });
        this.addAccountButton = (NLoginTabletSimpleIdAddButtonView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_add_btn);
        this.addAccountButton.setOnAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {				
				NidNClicks.getInstance().send("ssi.newaccount");

				// Example: the first click acts because lastAddClickTime starts at 0. After an
				// accepted click at 10000 ms, a click at 11200 is ignored (not above 11500) and
				// one at 11600 acts.
				if((System.currentTimeMillis()) > (lastAddClickTime + 1500)) {
                
                    if (NidAccountManager.isAbleAddingSimpleLoginAccount(activity)) {
                        openAddAccount();
                    } else {
                        startLogin(false);
                    }
                    // The time is recorded only for accepted clicks, so ignored clicks do not
                    // extend the wait.
                    lastAddClickTime = System.currentTimeMillis();
                }
            }
        });
        this.descriptionView = (NLoginTabletSimpleIdDescriptionView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_description_view);

        this.titleView = (NLoginTabletTitleView)this.findViewById(LoginResourceIds.id.nloginresource_title_view);
        this.titleView.setBackButtonVisible(NidLoginDefine.BACK_BUTTON_VISIBLE);
    }

    /**
     * 계정 리스트와 화면을 refresh 한다
     * @param context 대상 액티비티
     */
    private static void reloadAccounts(NLoginGlobalSimpleSignInActivity context) {
        context.refreshAccounts();
    }

    /** 마지막으로 계정 추가를 누른 시각 (중복 클릭 방지) */
    public long lastAddClickTime = 0;

    /**
     * 화면상에 보여지고있던 아이디 리스트를 reload 한다.
     */
    private void refreshAccounts() {
        ArrayList<String> ids = null;
        // Any exception leaves ids null, which is treated the same as an empty list.
        try {
            ids = NidAccountManager.getAccountList();
        } catch (Exception e) {

        }
        
        // With no accounts the login screen is opened, but the views below are still refreshed.
        if (ids == null || ids.size() <= 0) {
            BackButtonLogger.openLoginActivity(activity, true, null, null, null, false, false);

        }
        
        this.simpleIdList.setTargetId(null);
        this.addAccountButton.release();
        this.descriptionView.refresh();
    }


    /**
     * 선택된 아이디로 로그인 시도
     * 
     * @param id
     */
    public void loginWithId(String id) {
        // Uses the inherited simple-ID login with this screen's eventListener; the second argument
        // is fixed to true.
        this.loginWithSimpleId(id, true, this.eventListener);
    }

    /**
     * 계정 추가 액티비티를 실행한다. 
     */
    public void openAddAccount() {
        BackButtonLogger.openLoginActivity(this.activity, true, null, null, null, false, false);

    }

    @Override
    public void onLoginResult(boolean isLoginAction, LoginCommand cmd, String id, LoginResult result) {
        super.onLoginResult(isLoginAction, cmd, id, result);

        // result is dereferenced without a null check. Unlike the add-ID screen, no command skips
        // the success hook here.
        if (result.isSuccess()) {
            this.setResult(RESULT_OK);

            if (LoginHooks.loginSuccessHook != null && LoginHooks.loginSuccessHook.isAvailable()) {
                LoginHooks.loginSuccessHook.execute(activity);
            } else {
                finish();
            }
        }
    }
}
