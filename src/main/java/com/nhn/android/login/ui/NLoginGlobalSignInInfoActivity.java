/*
 * Shows the signed-in state and lets the user sign out, check OTN, switch to another stored ID or
 * add an account. On creation it reads whether to start login automatically when no one is logged
 * in, binds the views and runs the created hook. refresh() is called on every resume, after every
 * login result and from the list callbacks. It reads the current login state from NidLoginHelper
 * to set button visibility and both ID lists, then either starts login once or closes the screen
 * when no one is logged in. Sign-out passes loginEventListener to NidLoginHelper.logout, which
 * shows progress and then clears and finishes.
 */
package com.nhn.android.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.nclicks.NidNClicks;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.ui.view.NLoginGlobalCopyrightView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

import sdk.nid.android.login.BackButtonLogger;
import sdk.nid.android.login.LoginHooks;
import sdk.nid.android.login.LoginResourceIds;
import sdk.nid.android.login.NidLoginHelper;
import sdk.nid.android.login.ui.BaseLoginActivity;
import sdk.nid.android.login.ui.callback.SimpleIdCallback;
import sdk.nid.android.login.command.LoginCommand;
import sdk.nid.android.login.command.LoginResult;
import sdk.nid.android.login.event.LogoutListener;

/**
 * <strong>[GLOBAL]로그인 된 상태를 보여주고 세션 해제를 담당한다.</strong>
 */
public class NLoginGlobalSignInInfoActivity extends BaseLoginActivity implements View.OnClickListener {
    /**
     * 로그 태그
     */
    public static final String TAG = NLoginGlobalSignInInfoActivity.class.getSimpleName();

    /**
     * Holds the intent key that readIntentExtras reads; it is only read when no account is logged
     * in at creation.
     */
    public class IntentExtras {
        /** 전달된 ID가 로그인되지 않은 상태일 때, 바로 로그인 액티비티를 띄운다 */
        public static final String RUN_LOGIN_ACTIVITY = "run_login_activity";
    }

    /**
     * Set from the intent only when the screen opens logged out. refresh() clears it the first
     * time it finds the user logged out, so automatic login starts at most once per setting.
     */
    public boolean runLoginActivity = false;
    /** 스크롤뷰 */
    public ScrollView scrollView;
    /** 로그아웃 버튼 */
    public Button signOutButton;
    /** OTN 확인 버튼 */
    public Button otnButton;
    /** 내 정보 보기의 아이디 정보 */
    public NLoginTabletSimpleIdListView myInfoIdList;
    /** 로그인된 ID 리스트 */
    public NLoginTabletSimpleIdListView simpleIdList;
    /** ID 추가 */
    public NLoginTabletSimpleIdAddButtonView addAccountButton;
    /** 저작권 표시 */
    public NLoginGlobalCopyrightView copyrightView;
    /** 간편 아이디 중요성 안내 */
    public NLoginTabletSimpleIdDescriptionView descriptionView;

    /**
     * 로그아웃 이벤트 리스너
     */
    public LogoutListener loginEventListener = new LogoutListener() {
        @Override
        public void onLogoutStart() {
            if (NidLoginDefine.DEBUG)
                NLoginGlobalSignInInfoActivity.getTag();
            // This progress dialog stays up until onLogoutComplete closes the screen.
            showProgress(activity, LoginResourceIds.string.nloginglobal_signin_logging_out, null);
        }

        @Override
        public void onLogoutComplete(boolean success) {
            // Runs whatever the value of success is: login info is cleared and the screen finishes
            // even when logout failed.
            clearLoginInfo();
            NLoginGlobalSignInInfoActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoginResourceIds.layout.nloginresource_activity_signin_info);
        // Reads the extras before initViews, so runLoginActivity is already set when views and
        // callbacks are wired.
        readIntentExtras();
        initViews();

        if (LoginHooks.activityCreatedHook != null && LoginHooks.activityCreatedHook.isAvailable()) {
            LoginHooks.activityCreatedHook.execute(activity);
        }
    }

    /**
     * 인텐트 전달앍을 읽어들인다
     */
    public void readIntentExtras() {
        // Clears the inherited loggingOut flag each time the screen is created.
        this.loggingOut = false;
        // When the user is already logged in the extra is ignored and the flag stays false, so a
        // later logout finishes the screen instead of opening login.
        if (!NidLoginHelper.isLoggedIn()) {
            Intent it = getIntent();
            this.runLoginActivity = it.getBooleanExtra(IntentExtras.RUN_LOGIN_ACTIVITY, false);
        }
    }

    /**
     * 화면의 모든 View를 초기화한다.
     */
    public void initViews() {
        this.scrollView = (ScrollView)this.findViewById(LoginResourceIds.id.nloginresource_signininfo_scrollview);
        this.signOutButton = (Button)this.findViewById(LoginResourceIds.id.nloginglobal_signin_info_btn_signout);
        // Clearing the transformation method shows the label as written instead of, for example,
        // upper-cased by the theme; the OTN button below gets the same treatment.
        this.signOutButton.setTransformationMethod(null);
        this.signOutButton.setOnClickListener(this);
        this.otnButton = (Button)this.findViewById(LoginResourceIds.id.nloginglobal_signin_info_btn_otn);
        this.otnButton.setTransformationMethod(null);
        this.otnButton.setOnClickListener(this);
        this.myInfoIdList = (NLoginTabletSimpleIdListView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_listview_for_myinfo);
        this.myInfoIdList.setupFromSignIn(this, null);
        // No first handler is given; the second callback only refreshes the screen, with updated
        // passed as false.
        this.myInfoIdList.setHandlers(null, new SimpleIdCallback() {
            @Override
            public void onIdSelected(String id) {
                refreshFromListener(NLoginGlobalSignInInfoActivity.this, false);
            }
        });

        this.simpleIdList = (NLoginTabletSimpleIdListView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_listview);
        this.simpleIdList.showWithCustomDescription(this, this.getResources().getString(LoginResourceIds.string.nid_simple_id_description), NidLoginHelper.getLoginId(), true, true);
        // Picking an ID in this list does not switch at once: the first handler asks for
        // confirmation, and the second refreshes the screen.
        this.simpleIdList.setHandlers(new SimpleIdCallback() {
            @Override
            public void onIdSelected(String id) {
                showChangeIdDialog(id);
            }
        }, new SimpleIdCallback() {
            @Override
            public void onIdSelected(String id) {
                refreshFromListener(NLoginGlobalSignInInfoActivity.this, false);
            }
        });

        this.addAccountButton = (NLoginTabletSimpleIdAddButtonView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_add_btn);
        this.addAccountButton.setOnAddBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				NidNClicks.getInstance().send("sso.newaccount");

                // Opens the add-account screen when the account manager allows another
                // simple-login account; otherwise it falls back to startLogin(false).
                if (NidAccountManager.isAbleAddingSimpleLoginAccount(activity)) {
                    openAddAccount();
                } else {
                    startLogin(false);
                }
            }
        });
        this.copyrightView = (NLoginGlobalCopyrightView)this.findViewById(LoginResourceIds.id.nloginresource_footer_copyright_view);
        this.copyrightView.setFooterVisible(true);
        this.descriptionView = (NLoginTabletSimpleIdDescriptionView)this.findViewById(LoginResourceIds.id.nloginresource_simpleid_description_view);
    }

    /**
     * 해당 아이디로 변경하기 위한 다이얼로그 호출
     * 
     * @param id
     */
    public void showChangeIdDialog(String id) {
        // The listener carries the chosen id into the dialog; the last argument is null.
        showConfirmDialog(activity, LoginResourceIds.string.nloginglobal_simple_change_id_str_desc, new SimpleIdChangeListener(this, id), null);
    }

    /**
     * 아이디 변경 확인 다이얼로그의 클릭을 처리하는 핸들러
     */
    private static class SimpleIdChangeListener implements DialogInterface.OnClickListener {
        /** 참조 액티비티 */
        private final NLoginGlobalSignInInfoActivity activity;
        /** 변경할 ID */
        private final String id;

        public SimpleIdChangeListener(NLoginGlobalSignInInfoActivity activity, String id) {
            this.activity = activity;
            this.id = id;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is not checked, so any click routed to this listener starts the switch to the
            // stored id using the activity's eventListener.
            this.activity.loginWithSimpleId(this.id, true, this.activity.eventListener);
        }
    };
    
    /**
     * 모든 계정을 로그아웃한다.
     * @param context
     */
    public void signOut(Context context) {
        // The second argument is fixed to true; the listener's start and complete callbacks drive
        // the progress dialog and the closing of the screen.
        NidLoginHelper.logout(context, true, this.loginEventListener);
    }

    /**
     * 계정 추가 액티비티를 실행한다. 
     */
    public void openAddAccount() {
        // Opens the login screen through BackButtonLogger with fixed arguments; its result comes
        // back to this screen's onResume, which refreshes.
        BackButtonLogger.openLoginActivity(this.activity, true, null, null, null, false, false);
    }

    @Override
    public void onLoginResult(boolean isLoginAction, LoginCommand cmd, String id, LoginResult result) {
        super.onLoginResult(isLoginAction, cmd, id, result);
        // Refreshes after every result, success or failure. It passes updated as true, while every
        // other refresh path passes false.
        this.refresh(true);
        // A null result is tolerated here and skips the hook and scrolling.
        if ((result != null) && result.isSuccess()) {
            if (LoginHooks.loginSuccessHook != null && LoginHooks.loginSuccessHook.isAvailable()) {
                LoginHooks.loginSuccessHook.execute(activity);
            }
            // 최상단으로 이동
            this.scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * 화면과 UI를 리프레시한다.
     * 
     * @param updated 사용되지 않으며, 항상 false 로 리프레시한다
     */
    public static void refreshFromListener(NLoginGlobalSignInInfoActivity that, boolean updated) {
        that.refresh(false);
    }

    /**
     * 화면과 UI를 리프레시한다.
     * 
     * @param updated 서버 업데이트 여부
     */
    private void refresh(final boolean updated) {
        // Views are updated before the logged-out check, so they show the current state even when
        // the screen is about to close.
        this.updateButtons();
        this.simpleIdList.setTargetId(NidLoginHelper.getLoginId());
        this.myInfoIdList.setTargetIdAndRefresh(null, updated);
        this.addAccountButton.release();
        this.descriptionView.refresh();

        if (!NidLoginHelper.isLoggedIn()) {
            // Trace: opened logged out with the extra set, so login starts with request code 100
            // and the flag is cleared first. When login is cancelled and onResume refreshes again,
            // the flag is false, so the screen finishes instead of opening login again.
            if (NLoginGlobalSignInInfoActivity.this.runLoginActivity) {
                // 더 이상 로그인 정보가 없으므로 자동으로 로그인 액티비티를 불러내 준다.
                this.runLoginActivity = false;
                NidLoginHelper.startLoginForResult(NLoginGlobalSignInInfoActivity.this, 100, -1, true, true, true, false);
            } else {
                // 그렇지 않은 경우 액티비티를 닫는다.
                finish();
            }
        }
    }

	public static String getTag() {
		return TAG;
	}

    @Override
    public void onClick(View view) {
        // The clicked view is found by reference, comparing it with each stored button.
        if (this.signOutButton == view) {
			NidNClicks.getInstance().send("sso.signout");

            this.signOut(this.activity);
        } else if (this.otnButton == view) {
			NidNClicks.getInstance().send("sso.otncheck");
        	// Opens the OTN screen, but only after the click event has been logged.
        	BackButtonLogger.openOtnActivity(this);
        } 
    }

    /**
     * 화면이 가려졌을 때 
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 화면이 다시 보일 때
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from login, add-account or OTN shows the current
        // accounts and may close the screen when no one is logged in.
        this.refresh(false);
    }
    
    /**
     * 조건에 따라, 버튼들을 감춘다
     */
    private void updateButtons() {
        // Example: logged in with OTN unavailable hides OTN but shows sign-out. Logged out hides
        // both buttons, whatever the OTN state.
        if (NidLoginHelper.isLoggedIn()) {
            if (NidLoginHelper.isOtnUnavailable()) {
                this.otnButton.setVisibility(View.GONE);
            } else {
                this.otnButton.setVisibility(View.VISIBLE);
            }
            this.signOutButton.setVisibility(View.VISIBLE);
        } else {
            this.otnButton.setVisibility(View.GONE);
            this.signOutButton.setVisibility(View.GONE);
        }
    }
}
