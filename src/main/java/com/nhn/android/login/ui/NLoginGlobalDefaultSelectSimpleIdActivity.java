/*
 * Screen that lists the stored simple-login accounts and returns the chosen one. Tapping an entry
 * returns its ID under selected_id with RESULT_OK; the add button opens the add-ID screen under
 * request code REQUEST_CODE_FOR_ADD_ID, passing on this screen's intent extras. With no stored
 * accounts, onCreate or any later updateView opens that add screen by itself, and
 * isAddIdActivityStarted keeps it from being opened twice while it is still showing. When the add
 * screen returns, its selected_id is passed on if accounts now exist, and the screen closes if
 * none do.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.utils.ApplicationUtil;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.R;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.handler.NLoginTabletListViewClickHandler;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdAddButtonView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdDescriptionView;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;

import java.util.ArrayList;

public class NLoginGlobalDefaultSelectSimpleIdActivity extends NLoginGlobalDefaultActivity {

	// for dpi
	private TextView dpiCheckerView;

	/**
	 * Both default to false and reach the list view only through setConfig in initView, so a
	 * subclass has to set them before initView runs.
	 */
	protected boolean isShowLoggedIdElementChecker = false;
	protected boolean isWorkingWhenShowingChecker = false;

	protected NLoginTabletSimpleIdListView mSimpleIdListView;
	protected Spanned mDescriptionOfListView;
	protected int mResourceDescriptionOfBtnAddId;

	private NLoginTabletSimpleIdAddButtonView addButtonView;
	private NLoginTabletSimpleIdDescriptionView descriptionView;

	/**
	 * Value 0x80, i.e. 128; onActivityResult uses it to tell the add screen's result apart from
	 * request 2 and from any other request.
	 */
	protected static final int REQUEST_CODE_FOR_ADD_ID = 0x80;

	/**
	 * Set while the add screen this screen started is open, so the resume that follows onCreate
	 * does not start a second one.
	 */
	private boolean isAddIdActivityStarted = false;

	/**
	 ******************************************************** ActivityLifeCycle related methods ********************************************************
	 */

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (NidLoginDefine.DEVELOPER_VERSION) {
			Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "onCreated() ");
		}

		setContentView(R.layout.nloginresource_activity_simple_signin);
		// initData has to run before initView, which hands mDescriptionOfListView to the list
		// view.
		initData(bundle);
		initView();
		
		// With no stored account the add screen opens right away. That sets
		// isAddIdActivityStarted, so the updateView in the onResume that follows does not open a
		// second one. Exceptions from the account lookup are swallowed, and the screen stays as
		// built.
		try {
			ArrayList<String> idList = NidAccountManager.getAccountList();
			if(idList == null || idList.size() <= 0){
				startAddIdActivity();
			}
		} catch (Exception e) {
		}		
		
		if (NidLoginDefine.DEVELOPER_VERSION) {
			dpiCheckerView = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
			dpiCheckerView.setText(dpiCheckerView.getText() + "|" + ApplicationUtil.getApplicationName(mContext));
		}
	}

	@Override
	protected void onResume() {
		// The view is refreshed before super.onResume runs.
		updateView();
		super.onResume();
	}

	/**
	 ******************************************************** InitMethod ********************************************************
	 */

	protected void initData(Bundle bundle) {
		// The list description is a string resource rendered from HTML into a Spanned.
		mDescriptionOfListView = (Spanned) Html.fromHtml(String.format(mContext.getString(R.string.nloginresource_login2regotp_simple_login_desc)));
		mResourceDescriptionOfBtnAddId = R.string.nloginresource_login2regotp_btn_otherid;
	}

	protected void initView() {
		mSimpleIdListView = (NLoginTabletSimpleIdListView) findViewById(R.id.nloginresource_simpleid_listview);
		// null means no ID is marked in the list.
		mSimpleIdListView.setConfig(this, mDescriptionOfListView, null, isShowLoggedIdElementChecker, isWorkingWhenShowingChecker, false);
		mSimpleIdListView.setListViewClickHandler(
				new NLoginTabletListViewClickHandler() {
					@Override
					public void run(String id) {
						Intent i = new Intent();
						// The stored entry is passed through NaverAccount.extractIdFromEmail
						// before it is returned as selected_id.
						i.putExtra("selected_id", NaverAccount.extractIdFromEmail(id));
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

		addButtonView = (NLoginTabletSimpleIdAddButtonView) findViewById(R.id.nloginresource_simpleid_add_btn);
		addButtonView.setDescriptionText(mResourceDescriptionOfBtnAddId);
		addButtonView.setOnAddBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add screen opens only when another simple-login account may be added;
				// otherwise showCannotAddSimpleIdPopup is called.
				if (NidAccountManager.isAbleAddingSimpleLoginAccount(mContext) == true) {
					startAddIdActivity();
				} else {
					showCannotAddSimpleIdPopup(true);
				}
			}
		});

		descriptionView = (NLoginTabletSimpleIdDescriptionView) findViewById(R.id.nloginresource_simpleid_description_view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		
		// Request 2 with result code 500 shows the returned title and text; execution then falls
		// through to the checks below, where request 2 does nothing more.
		if (requestCode == 2 && 
				resultCode == 500) {
			String loginResCode = dataIntent.getStringExtra("RESULT_CODE");
			String resultTitle = dataIntent.getStringExtra("RESULT_TITLE");
			String resultText = dataIntent.getStringExtra("RESULT_TEXT");
			if (NidLoginDefine.DEVELOPER_VERSION) {
				Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "loginResCode:" + loginResCode + ", resultText:" + resultText);
			}
			showErrorMsg(resultTitle, resultText);
		}
		
		if (requestCode == REQUEST_CODE_FOR_ADD_ID) {
			// Cleared first, so a later updateView may open the add screen again.
			isAddIdActivityStarted = false;
			try {
				ArrayList<String> list = NidAccountManager.getAccountList();
				
				// If accounts exist and the returned intent has extras, its selected_id is
				// forwarded and the screen closes. With no data, as after backing out of the add
				// screen, this list stays open.
				if(list != null && list.size() > 0) {
					if (dataIntent != null && dataIntent.getExtras() != null) {
						String selected_id = dataIntent.getExtras().getString("selected_id");
	            	    				
						if (NidLoginDefine.DEVELOPER_VERSION) Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "onActivityResult:success");
						if (NidLoginDefine.DEVELOPER_VERSION) Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "dataextra:" + dataIntent.getExtras());
						if (NidLoginDefine.DEVELOPER_VERSION) Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "selected_id:" + selected_id);
						Intent i = new Intent();
						i.putExtra("selected_id", selected_id);
						setResult(Activity.RESULT_OK, i);
						finish();				
					}
				} else {
                   // No account exists after the add screen returns, so the screen closes; the
                   // onResume that follows sees isFinishing in updateView and does not reopen it.
                   finish();
				}
			} catch(Exception e) {
				// Errors from the account lookup are printed, and the screen stays open.
				e.printStackTrace();
				
			}			
		} else if(requestCode != 2) {
			// 웹뷰 로그인 외의 결과가 돌아오면 화면을 닫음
			finish();
		}
		
	}

	/**
	 ******************************************************** onLoginEventDefaultHandler ********************************************************
	 */
	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSigningIn, LoginType loginType, String url, LoginResult loginResult) {
		// After the shared handling in the superclass, this override only logs in developer
		// builds.
		super.onLoginEventDefaultHandlerForSignInActivity(isSigningIn, loginType, url, loginResult);
		if (NidLoginDefine.DEVELOPER_VERSION) Logger.debug("NLoginGlobalDefaultSelectSimpleIdActivity", "onLoginEventDefaultHandlerForSignInActivity() isSigningIn?" + isSigningIn + ", fullId :" + url);
	}

	/**
	 ******************************************************** methods related with View ********************************************************
	 */

	protected void updateView() {
		// A refresh with zero accounts starts the add screen, unless the one started is still open
		// or this screen is closing (the add screen came back without an account).
		if(NidAccountManager.getAccountCount() <= 0 && !isAddIdActivityStarted && !isFinishing()) {
			startAddIdActivity();
		}
		
		// The list, the add button and the description view are each refreshed every time this
		// runs.
		mSimpleIdListView.onResume(null);
		addButtonView.onResume();
		descriptionView.onResume();
	}

	/**
	 ******************************************************** methods related with Data ********************************************************
	 */
	protected void startAddIdActivity() {
		Toast.makeText(mContext, "상속받아 구현하세요 : NLoginGlobalDefaultSelectSimpleIdActivity", Toast.LENGTH_SHORT).show();

		// The add screen gets a copy of this screen's extras, so keys such as the preset ID or the
		// ID-field flag reach its initData unchanged.
		Intent i = new Intent(this, NLoginGlobalDefaultAddIdActivity.class);
		Intent original = getIntent();
		if(original != null && original.getExtras() != null) {
			i.putExtras(original.getExtras());
		}	
		startActivityForResult(i, REQUEST_CODE_FOR_ADD_ID);
		// Set after the launch; onActivityResult clears it when that screen returns.
		isAddIdActivityStarted = true;
	}
}
