/*
 * Base screen for ID/password sign-in that subclasses extend. initView binds the ID and password
 * fields, the login button and the optional error views, and initData is an empty hook. doAddId
 * validates the entered ID and password, checks whether this ID may be added as a simple-login
 * account, and, depending on where the authenticator is installed, either calls the
 * onClickForAddId hook at once or first shows a dialog whose just-login choice calls it. After
 * every login event the password is cleared and the keyboard hidden.
 */
package com.nhn.android.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.navercorp.nid.account.NidAccountManager;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginErrorCode;
import com.navercorp.nid.login.api.model.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NaverAccount;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.login.ui.view.NLoginGlobalSignInErrorView;

public class NLoginGlobalDefaultSignInActivity extends NLoginGlobalDefaultActivity {

	protected NLoginGlobalEditView mEditViewId;
	protected NLoginGlobalEditView mEditViewPw;

	protected Button mBtnLogin;
	
	// 아이디 입력 필드를 변경할 수 있는지 여부
	protected boolean mIDFieldChangable;
	
	/**
	 ******************************************************** ActivityLifeCycle related methods ********************************************************
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		// A registered readyTask runs here only when it exists and reports itself ready.
		if (NLoginGlobalStatus.readyTask != null && NLoginGlobalStatus.readyTask.getReadyStatus()) {
			NLoginGlobalStatus.readyTask.run(mContext);
		}
		
		// 로그인 액티비티가 뜰 때 소프트 키보드를 숨김
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 ******************************************************** publish methods ********************************************************
	 */
		
	
	protected void showInstalledAppDetails(String packageName) {
	  int currentApiVersion = Build.VERSION.SDK_INT;
	  Intent i = new Intent();	  

	  // From API 9 the app details page opens through the public settings action with a "package:"
	  // URI followed by the name. Older versions launch the settings app's details class directly,
	  // with the name under the extra "pkg" on API 8 and under
	  // com.android.settings.ApplicationPkgName below that.
	  if(currentApiVersion >= 9) {
  		   String packageNameExtra = "package";
  		   i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
  		   Uri uri = Uri.parse(packageNameExtra + ":" + packageName);
  		   i.setData(uri);
	  } else {
		    
		   String packageNameExtra = (currentApiVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
		   i.setAction(Intent.ACTION_VIEW);
		   i.setClassName("com.android.settings",
		      "com.android.settings.InstalledAppDetails");
		      i.putExtra(packageNameExtra, packageName);
	  }
	  startActivity(i);
	}

	/**
	 ******************************************************** InitMethod ********************************************************
	 */

	// data를 설정하는 곳
	protected void initData() {}

	// super부터 내려온 view들을 설정하는 곳
	protected void initView(View.OnClickListener onClickListener) {
		mEditViewId = (NLoginGlobalEditView) findViewById(R.id.nloginglobal_normal_signin_textview_id);
		mEditViewPw = (NLoginGlobalEditView) findViewById(R.id.nloginglobal_normal_signin_textview_pw);
		mBtnLogin = (Button) findViewById(R.id.nloginglobal_normal_signin_bt_signin);
		// With no transformation method, the button shows its label as written instead of applying
		// the theme's transformation, such as all caps.
		mBtnLogin.setTransformationMethod(null);
		mBtnLogin.setOnClickListener(onClickListener);

		// A missing view gives null, and a view of another type throws ClassCastException, which
		// is caught and also gives null; code using these error views must allow for null.
		try {
			mErrorTextView = (NLoginGlobalSignInErrorView)findViewById(R.id.nloginglobal_normal_signin_error_msg);
		} catch( Exception e ) {
			mErrorTextView = null;
		}
		
		try {
			mNoIdErrorTextView = (NLoginGlobalSignInErrorView) findViewById(R.id.nloginglobal_normal_signin_error_msg_noid);	
		} catch(Exception e ) {
			mNoIdErrorTextView = null;
		}
		

	}


   
	
	/**
	 ******************************************************** onLoginEventDefaultHandler ********************************************************
	 */
	@Override
	protected void onLoginEventDefaultHandlerForSignInActivity(boolean isSigningIn, LoginType loginType, String url, LoginResult loginResult) {
		// Runs for every login event, success or failure, after the parent's handling.
		super.onLoginEventDefaultHandlerForSignInActivity(isSigningIn, loginType, url, loginResult);
		// 비밀번호 칸 비우기 
		mEditViewPw.setText("");
		
		// 키보드 없애기
		NLoginGlobalUIManager.hideKeyboard(mContext, mEditViewPw);
	}
	
	/**
	 * Empty here; subclasses do the actual add. doAddId calls this only after validation and,
	 * where needed, after the user confirms in the move-app dialog.
	 */
	protected void onClickForAddId(String id, String password) {}
	
	protected void doAddId() {
		// ID and password are copied into final locals before the password field is cleared, so
		// the dialog callbacks below still get the entered values.
		final String id = NaverAccount.stripNaverDomain(mEditViewId.getText().toString());
		final String pass = mEditViewPw.getText().toString();

		// Checks run in order: empty ID, empty password, then whether this ID may be added. The
		// first to fail shows its message, and the first two also focus their field.
		if (id.length() == 0) {
			mEditViewId.setFocus(true);
			showErrorNoIdMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME);
		} else if (pass.length() == 0) {
			mEditViewPw.setFocus(true);
			showErrorMsg(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD);
		} else if (NidAccountManager.isAbleAddingSimpleLoginAccount(mContext, id) == true) {
			removeErrorMsg();
			if(mEditViewPw != null)mEditViewPw.setText("");
			
			// IDs with a dot skip the storage checks and go straight to the hook.
			if(NaverAccount.hasDotInId(id)) {
				onClickForAddId(id, pass);
				return;
			}
			
			// From API 14 the check is whether any authenticator is on internal memory, and the
			// dialog points at this app's own package. Below 14 the authenticator package itself
			// is checked and the dialog points at it.
			if(Build.VERSION.SDK_INT >= 14) {
				if(NidAccountManager.isAnyAuthenticatorOnInternalMem(mContext)) {
					onClickForAddId(id, pass);					
				}
				else {
					showMoveAppDialog(mContext.getPackageName(), id, pass, new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onClickForAddId(id, pass);
						}
					});	
				}								
				// Returning here keeps the pre-14 path below from running as well.
				return;
			}
				
			if(NidAccountManager.isOnInternalMem(mContext, NidAccountManager.getAuthenticatorPackageName(mContext))) {
				onClickForAddId(id, pass);
				return;
			}
						
			showMoveAppDialog(NidAccountManager.getAuthenticatorPackageName(mContext), id, pass, new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onClickForAddId(id, pass);
				}
			});			
		} else {
			showCannotAddSimpleIdPopup(true);
		}
	}
	
	protected void showMoveAppDialog(final String packageName, final String id, final String pass, DialogInterface.OnClickListener onClickForAddIdListener) {
		String content = null;
				
		// Below API 14 the message names the authenticator app, formatted into the string; from 14
		// it is a fixed string.
		if(android.os.Build.VERSION.SDK_INT < 14)
				content= String.format(mContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot_for_sdk_under_14), NidAccountManager.getAuthenticatorAppName(mContext));
		else
				content= mContext.getString(R.string.nloginglobal_simple_id_disappeared_when_reboot);
				
		// The just-login label is paired with the passed listener, which goes on with the add. The
		// use-simple-signin label opens the settings details page for packageName through
		// showInstalledAppDetails.
		showConfirmDlg(mContext, null, 
				content, 
				R.string.nloginglobal_common_just_login, 
				onClickForAddIdListener, 
				R.string.nloginglobal_simple_use_simple_signin, new DialogInterface.OnClickListener() {							
					@Override
					public void onClick(DialogInterface dialog, int which)
					{							
						showInstalledAppDetails(packageName);
					}
				});
	}
}
