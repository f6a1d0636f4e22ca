/*
 * Screen for adding an account to simple login by ID and password, built on the sign-in base
 * class. onCreate finds the views in initView, then initData reads the intent extras (whether the
 * ID field may be edited, whether the other-ID layout shows, a preset ID, an error to display) and
 * sets up the stored-ID list. The login button and the keyboard's Done action both go to the base
 * doAddId, which validates the input and then calls onClickForAddId here to start the login. A
 * successful login, a chosen list entry or a passed-on child result ends the screen with RESULT_OK
 * and the ID under selected_id.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.nid.utils.ApplicationUtil;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.R;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

public class NLoginGlobalDefaultAddIdActivity extends NLoginGlobalDefaultSignInActivity implements View.OnClickListener {

	// for dpi
	private TextView dpiCheckerView;

	/**
	 * Keys of the intent extras read in initData; the select screen fills them by copying its own
	 * extras into the intent that opens this screen.
	 */
	public class AddSimpleIdIntentData {
		/**
		 * Activity에서 사용하는 플래그
		 */
		public static final String SHOW_SIMPLEID_LISTVIEW = "show_simpleid_listview";

		/**
		 * Read with a default of true, so the ID field stays editable unless a caller passes false
		 * explicitly.
		 */
		public static final String IS_ID_FIELD_ENABLE = "is_id_field_enable";

		/**
		 * 입력되는 ID
		 */
		public static final String ID = "id";

		/**
		 * 입력되면 에러 메시지가 보여지는 타이틀 텍스트
		 */
		public static final String ERROR_MSG_TITLE = "error_msg_title";

		/**
		 * 입력되면 에러 메시지가 보여지는 설명 텍스트
		 */
		public static final String ERROR_MSG_TEXT = "error_msg_text";

		public static final String APP_NAME_FROM_SERVER = "app_name_from_server";
		public static final String APP_NAME = "app_name";
		public static final String CONSUMER_KEY = "consumer_key";
	}

	private LinearLayout otherIdLoginLayout;

	protected LinearLayout mLayoutSimpleIdDesc;
	protected NLoginTabletSimpleIdListView mSimpleIdListView;
	protected TextView mTvSimpleIdDesc;
	protected String mPassedId;

	/**
	 * Only decides whether the other-ID login layout is visible or gone; it stays false when the
	 * extra is missing.
	 */
	private boolean showSimpleIdListView = false;
	
	/**
	 * 최초 포커스 설정을 이미 했는지 저장하는 플래그
	 * 화면이 변경될 때 포커스 제어를 위해 사용됨
	 */
	private boolean loginActivityStarted = false;
	
	/**
	 ******************** for Focus Transfer **********************
	 */

  private void focusInitialField() {
    // A non-empty preset ID is written into the ID field, the field is enabled or locked per
    // mIDFieldChangable, and focus moves to the password; for example ID extra "abc" with the flag
    // false gives a locked "abc" and a focused password field. A null or empty ID focuses the
    // empty ID field instead.
    if (mPassedId != null && mPassedId.length() > 0) {
        mEditViewId.setText(mPassedId);
        mEditViewId.setEnabledGlobalEditView(mIDFieldChangable);
        mEditViewPw.setFocus(true);
    } else {
        mEditViewId.setFocus(true);
    }
  }

	/**
	 ******************************************************** ActivityLifeCycle related methods ********************************************************
	 */

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nloginresource_activity_simple_id_add);
		mContext = this;
		
		// Reset here, then replaced in initData by the extra; if getIntent returns null it stays
		// false and the preset ID field is locked.
		mIDFieldChangable = false;
		// initView has to run first, because initData shows or hides otherIdLoginLayout, which
		// initView looks up.
		initView(this);
		initData();
		
		if (NidLoginDefine.DEVELOPER_VERSION) {
			dpiCheckerView = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
			dpiCheckerView.setText(dpiCheckerView.getText() + "|" + ApplicationUtil.getApplicationName(mContext));
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// updateView uses mSimpleIdListView, which initData assigned during onCreate.
		updateView();

	    // Focus and the preset ID are applied only on the first resume; after recreation the
	    // restored flag keeps focusInitialField from writing the preset ID over the field again.
	    if(!loginActivityStarted) {
	    	loginActivityStarted = true;
	    	focusInitialField();
	    }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Android calls onRestoreInstanceState before onResume, so the check in onResume already
	    // sees this saved value.
	    outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    if(savedInstanceState != null) {
	    	loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
	    }
	}

	/**
	 ******************************************************** InitMethod ********************************************************
	 */

	// super부터 내려온 view들을 설정하는 곳
	@Override
	protected void initView(View.OnClickListener onClickListener) {
		super.initView(onClickListener);
		
		// The Done action on the password keyboard submits like the login button and consumes the
		// event; any other action returns false so the default handling goes on.
		mEditViewPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doAddId();
					result = true;
				}
				return result;
			}
		});
		mLayoutSimpleIdDesc = (LinearLayout) findViewById(R.id.naveroauthlogin_layout_login_desc);
		mTvSimpleIdDesc = (TextView) findViewById(R.id.naveroauthlogin_textview_login_desc);
		otherIdLoginLayout = (LinearLayout)findViewById(R.id.nloginglobal_simple_signin_other_id_login);		
	}


	/**
	 * ******************************************************** onLoginEventDefaultHandler ********************************************************
	 */


	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSigningIn, LoginType loginType, String url, LoginResult loginResult) {

		if (NidLoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "onLoginEventDefaultHandlerForSignInActivity");
		}

		// The parent clears the password field and hides the keyboard before this result is
		// checked.
		super.onLoginEventDefaultHandlerForSignInActivity(isSigningIn, loginType, url, loginResult);
		if (NidLoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess:" + loginResult.isLoginSuccess());
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess - id :" + loginResult.mAccountInfo.mEffectiveId);
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess - fullId :" + url);
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "isLoginSuccess - nfullId :" + loginResult.mAccountInfo.mNaverFullId);
		}

		// Only a successful login closes the screen, returning the account's effective ID; on
		// failure the screen stays open for another try.
		if (loginResult.isLoginSuccess()) {
			Intent i = new Intent();
			i.putExtra("selected_id", loginResult.mAccountInfo.mEffectiveId );
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}

	/**
	 ******************************************************** onClickHandler ********************************************************
	 */
	@Override
	public void onClick(View v) {
		// initView registers this activity as the login button's listener, and that button is the
		// only view handled here.
		if (v == mBtnLogin) {
			doAddId();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {		
		// 에러 상황에 대한 처리는 아래에서 다시 다뤄진다.
		if (mPassActivityResultCode && resultCode == Activity.RESULT_OK) {
			try {
              Intent i = new Intent();
              i.putExtra("selected_id", dataIntent.getStringExtra("selected_id"));
              setResult(resultCode, i);
			} catch (Exception e) {
				e.printStackTrace();
				setResult(resultCode);
			}

			finish();
			return;
		}

      if (NidLoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultAddIdActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
		}

      // Request 2 with result code 500 carries an error code, title and text; the title and text
      // are shown and the screen stays open. Other results do nothing here.
      if (requestCode == 2 && resultCode == 500) {
    		String loginResCode = dataIntent.getStringExtra("RESULT_CODE");
    		String resultTitle = dataIntent.getStringExtra("RESULT_TITLE");
    		String resultText = dataIntent.getStringExtra("RESULT_TEXT");
    		if (NidLoginDefine.DEVELOPER_VERSION) {
    			Logger.debug("NLoginGlobalDefaultAddIdActivity", "loginResCode:" + loginResCode + ", resultText:" + resultText);
    		}
    		showErrorMsg(resultTitle, resultText);
		}
	}

	
	@Override
    protected void onClickForAddId(String id, String password) {
		// IDs containing a dot stop here with a dialog; doAddId sends such IDs here without
		// running its storage checks first.
		if(NaverAccount.hasDotInId(id)) {	
			showConfirmDlgNoTitleOneBtn(mContext, "no group id - 적절한 메시지를 넣어주세요");			
			return;
		}
		
		tryDoNormalLogin(id, password, "", "", false, false, true, mNaverLoginConnectionCallBack);
    }
	
	/**
	 ******************************************************** methods related with View ********************************************************
	 */

	protected void updateView() {
		// The list is refreshed with the preset ID, which is null when the ID extra was absent.
		mSimpleIdListView.onResume(mPassedId);
		
		mLayoutSimpleIdDesc.setVisibility(View.VISIBLE);
		mTvSimpleIdDesc.setText("적절히 구현해주세요");
	}

	/**
	 ******************************************************** methods related with Data ********************************************************
	 */

    @Override
	protected void initData() {
		super.initData();
		String errorMsgTitle = null;
		String errorMsgText = null;
		
		// With no intent, the ID-field flag keeps the false set in onCreate, the other-ID layout
		// is hidden, and no preset ID or error is used.
		if (getIntent() != null) {
			mIDFieldChangable = (boolean) getIntent().getBooleanExtra(AddSimpleIdIntentData.IS_ID_FIELD_ENABLE, true);
			showSimpleIdListView = (boolean)getIntent().getBooleanExtra(AddSimpleIdIntentData.SHOW_SIMPLEID_LISTVIEW, false);
			mPassedId = getIntent().getStringExtra(AddSimpleIdIntentData.ID);
			errorMsgTitle = getIntent().getStringExtra(AddSimpleIdIntentData.ERROR_MSG_TITLE);
			errorMsgText = getIntent().getStringExtra(AddSimpleIdIntentData.ERROR_MSG_TEXT);
		}
		
		if(showSimpleIdListView)otherIdLoginLayout.setVisibility(View.VISIBLE);
		else otherIdLoginLayout.setVisibility(View.GONE);
			
		// The error is shown only when its text is present; a title arriving without text is
		// ignored.
		if(errorMsgText != null) {
			showErrorMsg(errorMsgTitle, errorMsgText);
		}
		
		mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		mSimpleIdListView.setConfig(this, getResources().getString(R.string.nid_simple_id_description), mPassedId, false, true);
		// The first handler returns the chosen ID to the caller with RESULT_OK and closes the
		// screen; the second only redraws through updateView.
		mSimpleIdListView.setListViewClickHandler(
			new NLoginTabletListViewClickHandler() {
				@Override
				public void run(String id) {
					Intent i = new Intent();
			       i.putExtra("selected_id", id);
			       setResult(Activity.RESULT_OK, i);
			       finish();
				}
			},
			new NLoginTabletListViewClickHandler() {
				@Override
				public void run(String id) {
					updateView();
				}
			}
		);

	}

	
	
}
