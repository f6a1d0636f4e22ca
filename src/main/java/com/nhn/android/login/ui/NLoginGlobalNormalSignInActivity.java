/*
 * Screen for signing in with an id and password that also shows a list of saved simple-login ids
 * and an SNS provider container. onCreate binds the views and calls init, which reads the launch
 * extras and wires the password Done key and the id list. attemptSignIn checks the input and
 * whether another simple-login account may be added, may ask for account permission, and then
 * doSignIn starts a login through the base class unless one is already running. onLoginResult
 * records the resolved user id, finishes the screen or starts the session handler on success, and
 * refreshes the list. SNS results are cached in IdpSession and passed on to handleIdpResult.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.navercorp.nid.account.NidAccountManager;
import com.naver.login.idp.NidIDPContainer;
import com.naver.login.idp.NidIDPDefine;
import com.naver.login.core.NidLoginDefine;
import com.nhn.android.login.ui.view.NLoginTabletSimpleIdListView;
import com.nhn.android.login.ui.view.NLoginTabletTitleView;

import lib.idp.core.session.IdpSession;
import lib.idp.core.session.IdpType;
import lib.login.sdk.nid.LoginResourceIds;
import lib.login.sdk.nid.NLoginSession;
import lib.login.sdk.nid.NidLoginHelper;
import lib.login.sdk.nid.model.LoginAction;
import lib.login.sdk.nid.model.LoginRequestType;
import lib.login.sdk.nid.model.LoginResult;
import lib.login.sdk.nid.model.TimeFormatter;
import lib.login.sdk.nid.ui.NLoginBaseActivity;
import lib.login.sdk.nid.ui.handler.SimpleIdHandler;

import java.net.URLEncoder;

public class NLoginGlobalNormalSignInActivity extends NLoginBaseActivity implements View.OnClickListener
{
	public TextView descTextView;
	public LinearLayout otherIdLoginLayout;
	public NLoginTabletTitleView titleView;
	public NLoginTabletSimpleIdListView simpleIdListView;

	/**
	 * Saved and restored with the instance state so the one-time setup in onResume (user status
	 * check, prefilled id) is not repeated after the activity is recreated.
	 */
	public boolean loginActivityStarted = false;
	public boolean isTokenUpdate;
	/**
	 * Read from the launch intent and passed to startLogin through startNormalSignIn.
	 */
	public boolean isAuthOnly;
	public boolean checkUserStatus = false;
	public LinearLayout descLayout;

	public String userId;

	public final static String TAG = NLoginGlobalNormalSignInActivity.class.getSimpleName();

	/**
	 * Lets the caller of onSnsResultCallback run code once the SNS result has been handled.
	 */
	public static interface CompletionCallback
	{
		public void onCompleted();
	}

	public class IntentExtras
	{
		public static final String EXTRA_IS_ID_FIELD_ENABLE = "is_id_field_enable";
		public static final String EXTRA_ID = "id";
		public static final String EXTRA_ERROR_MSG_TITLE = "error_msg_title";
		public static final String EXTRA_ERROR_MSG_TEXT = "error_msg_text";
		public static final String EXTRA_IS_TOKEN_UPDATE = "is_token_update";
		public static final String EXTRA_IS_AUTH_ONLY = "is_auth_only";
		public static final String EXTRA_CHECK_USERSTATUS = "check_userstatus";
	}

	/**
	 * Static entry used by the permission dialog's listener to call back into this instance.
	 */
	public static void startSignIn(NLoginGlobalNormalSignInActivity activity, String id, String pwd)
	{
		activity.doSignIn(id, pwd);
	}

	/**
	 * Ignores the request while a login is in progress; otherwise it clears the password field and
	 * starts a login using the current isAuthOnly flag.
	 */
	private void doSignIn(String id, String pwd)
	{
		if (NidLoginHelper.isLoggingIn())
		{
			if (NidLoginDefine.DEVELOPER_VERSION)
			{
				Toast.makeText(this, "이미 로그인 진행 중 (개발버젼만나오는메시지)", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			if (passwordView != null)
			{
				passwordView.setText("");
			}

			startNormalSignIn(id, pwd, isAuthOnly);
		}
	}

	/**
	 * With needToClearCache true, reads the IDP type, token and data from the intent and stores
	 * them in IdpSession; with false, reads them back from IdpSession, where data may be null.
	 * additionalData is only taken from the intent, so it stays "" on the cached path.
	 */
	private void handleSnsResult(boolean needToClearCache, boolean overwrite, Intent data)
	{
		IdpType idpType;
		String idpToken = "";
		String encodedAdditionalData = "";
		String additionalData = "";

		if (needToClearCache)
		{
			idpType = IdpType.fromName(data.getStringExtra(NidIDPDefine.EXTRA_IDP_TYPE));
			idpToken = data.getStringExtra(NidIDPDefine.EXTRA_IDP_TOKEN);
			additionalData = data.getStringExtra(NidIDPDefine.EXTRA_IDP_ADDITIONAL_DATA);
			try
			{
				// If encoding fails, encodedAdditionalData stays "", and that empty value is
				// cached and passed on.
				encodedAdditionalData = URLEncoder.encode(data.getStringExtra(NidIDPDefine.EXTRA_IDP_DATA), "UTF-8");
			}
			catch (Exception e)
			{
				new StringBuilder("encoding failed, msg:").append(e.getMessage());
				Toast.makeText(context, "SNS encoding error, msg:" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			// 캐쉬에 저장
			NLoginSession.reset();
			// Each IdpSession access is preceded by NLoginSession.reset(), and the read path below
			// keeps the same pairing.
			IdpSession.setType(idpType);
			NLoginSession.reset();
			IdpSession.setEncodedData(encodedAdditionalData);
			NLoginSession.reset();
			IdpSession.setToken(idpToken);
		}
		else
		{
			// 캐쉬에서 읽어옴
			NLoginSession.reset();
			idpType = IdpSession.getType();
			NLoginSession.reset();
			encodedAdditionalData = IdpSession.getEncodedData();
			NLoginSession.reset();
			idpToken = IdpSession.getToken();
		}

		handleIdpResult(idpType, idpToken, encodedAdditionalData, additionalData, overwrite, loginType);
	}

	/**
	 * RESULT_OK with data handles the result; 700 shows the provider's error message or a generic
	 * one; a cancel or an unknown code shows a toast; 701 returns with no toast. Every path
	 * returns true.
	 */
	private boolean handleSnsResultCode(int resultCode, Intent data)
	{
		Toast toast = null;

		if (RESULT_OK == resultCode)
		{
			if (data != null)
			{
				handleSnsResult(true, false, data);
				return true;
			}
			toast = Toast.makeText(this.context, LoginResourceIds.StringIds.nid_idp_no_data, Toast.LENGTH_SHORT);
		}
		else if (resultCode == 700)
		{
			String errorMessage;

			if (data == null || TextUtils.isEmpty(errorMessage = data.getStringExtra(NidIDPDefine.EXTRA_ERROR_MESSAGE)))
			{
				toast = Toast.makeText(this.context, "SNS error", Toast.LENGTH_SHORT);
			}
			else
			{
				toast = Toast.makeText(this.context, errorMessage, Toast.LENGTH_SHORT);

			}
		}
		else if (RESULT_CANCELED == resultCode)
		{
			toast = Toast.makeText(this.context, LoginResourceIds.StringIds.nloginresource_string_snslogin_cancel, Toast.LENGTH_SHORT);
		}
		else if (resultCode == 701)
		{
			return true;
		}
		else
		{
			toast = Toast.makeText(this.context, LoginResourceIds.StringIds.nloginresource_string_snslogin_noresult, Toast.LENGTH_SHORT);
		}

		if (toast != null)
		{
			toast.show();
		}

		return true;
	}

	@Override
	public void init()
	{
		super.init();

		// Overrides the false set in onCreate; when the extra is absent, the id field is enabled.
		isIdFieldEnable = getIntent().getBooleanExtra(IntentExtras.EXTRA_IS_ID_FIELD_ENABLE, true);
		userId = getIntent().getStringExtra(IntentExtras.EXTRA_ID);
		String errMsgTitle = getIntent().getStringExtra(IntentExtras.EXTRA_ERROR_MSG_TITLE);
		String errMsgText = getIntent().getStringExtra(IntentExtras.EXTRA_ERROR_MSG_TEXT);
		isTokenUpdate = getIntent().getBooleanExtra(IntentExtras.EXTRA_IS_TOKEN_UPDATE, false);
		isAuthOnly = getIntent().getBooleanExtra(IntentExtras.EXTRA_IS_AUTH_ONLY, false);
		checkUserStatus = getIntent().getBooleanExtra(IntentExtras.EXTRA_CHECK_USERSTATUS, false);

		// otherIdLoginLayout is bound in onCreate before init runs, so init must not be called any
		// earlier.
		if (isTokenUpdate)
		{
			otherIdLoginLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			otherIdLoginLayout.setVisibility(View.GONE);
		}

		// Done on the password keyboard takes the same path as the login button.
		passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				if (id == EditorInfo.IME_ACTION_DONE)
				{
					attemptSignIn();
					return true;
				}
				return false;
			}
		});

		// error message in title, message
		if (errMsgText != null)
		{
			showError(errMsgTitle, errMsgText);
		}

		simpleIdListView = (NLoginTabletSimpleIdListView)findViewById(LoginResourceIds.ViewIds.nloginresource_simpleid_listview);

		String msg = getResources().getString(LoginResourceIds.StringIds.nid_simple_id_description);
		simpleIdListView.initialize(this, msg, userId, false, true);
		// The first handler starts a simple login for the chosen id; the second only refreshes the
		// list.
		simpleIdListView.setHandlers(new SimpleIdHandler()
		{

			@Override
			public void onSelected(String id)
			{
				onSimpleIdSelected(id);
			}

		}, new SimpleIdHandler()
		{

			@Override
			public void onSelected(String id)
			{
				refreshSimpleIdList();
			}
		});
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsLoginActivityStarted", loginActivityStarted);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			loginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
		}
	}

	public void attemptSignIn()
	{
		String newid;
		String id = idView.getText().toString();
		final String pwd;

		// The typed id is normalized before any check; an empty id or an empty password shows an
		// input error and stops.
		id = TimeFormatter.normalize(id);
		newid = id;
		pwd = passwordView.getText().toString();

		if (newid.length() == 0)
		{
			showInputError(LoginAction.NORMAL_SIGNIN_INPUT_USERNAME);
			return;
		}
		else if (pwd.length() == 0)
		{
			showPasswordInputError(LoginAction.NORMAL_SIGNIN_INPUT_PASSWORD);
			return;
		}
		else
		{
			hideKeyboard();

			// When no further simple-login account can be added, only the simple-id error is shown
			// and no login starts.
			if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, newid))
			{
				final String finalId = newid;

				hideKeyboard();

				// 비밀번호 지움
				if (passwordView != null)
				{
					passwordView.setText("");
				}

				// Ids accepted by TimeFormatter.isValid sign in at once; other ids sign in
				// directly only when an authenticator is on internal memory, and otherwise only
				// after the permission dialog is accepted.
				if (TimeFormatter.isValid(finalId))
				{
					doSignIn(finalId, pwd);

					return;
				}
				else
				{
					if (NidAccountManager.isAnyAuthenticatorOnInternalMem(context) == false)
					{
						showAccountPermissionDialog(context.getPackageName(), finalId, pwd, new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// finalId and pwd were captured before the password field was
								// cleared, so the dialog can still sign in after attemptSignIn
								// returns.
								startSignIn(NLoginGlobalNormalSignInActivity.this, finalId, pwd);
							}
						});
						return;
					}
					else
					{
						doSignIn(finalId, pwd);
						return;
					}
				}
			}
			else
			{
				showSimpleIdError(true);
				return;
			}
		}
	}

	public void startNormalSignIn(String userId, String pwd, boolean isAuthonly)
	{
		startLogin(userId, pwd, "", "", true, true, isAuthonly, loginType);
	}

	public void onSimpleIdSelected(String userId)
	{
		startSimpleLogin(userId, true, this.loginType);
	}

	/**
	 * Both arguments are ignored; it only finishes the activity.
	 */
	public void finishWithResult(boolean nextStep, String id)
	{
		finish();
	}

	public void onSnsResultCallback(int resultCode, Intent data, CompletionCallback callback)
	{
		handleSnsResultCode(resultCode, data);
		callback.onCompleted();
	}

	public void refreshSimpleIdList()
	{
		simpleIdListView.setTargetId(userId);
	}

	@Override
	public void onLoginResult(boolean isNormalLogin, LoginRequestType loginRequestType, String userid, LoginResult loginResult)
	{
		super.onLoginResult(isNormalLogin, loginRequestType, userid, loginResult);
		// If loginResult or userInfo is null, the exception is swallowed and id stays null.
		String id = null;

		try
		{
			id = loginResult.userInfo.id;
		}
		catch (Exception e)
		{
		}

		// The userid argument takes priority over the id in the result; if both are empty, userId
		// keeps its earlier value.
		if (!TextUtils.isEmpty(userid))
		{
			userId = userid;
		}
		else if (!TextUtils.isEmpty(id))
		{
			userId = id;
		}

		if (loginResult.isSuccess() == true)
		{
			setResult(RESULT_OK);
			// A no-cookie token request finishes at once, and so does the case with no session
			// handler ready; otherwise the handler is started and the screen stays open.
			if (LoginRequestType.GET_TOKEN_NOCOOKIE.equals(loginRequestType))
			{
				finishWithResult(true, userid);
				return;
			}

			if (NLoginSession.sessionHandler == null || NLoginSession.sessionHandler.isReady() == false)
			{
				finishWithResult(true, userid);
				return;
			}

			NLoginSession.sessionHandler.start(context);
		}
		else
		{
			// After a failed token or SNS login, the resolved id is written back into the id
			// field.
			if (LoginRequestType.TOKEN.equals(loginRequestType) || LoginRequestType.SNS_LOGIN.equals(loginRequestType))
			{
				if (!TextUtils.isEmpty(userId))
				{
					idView.setText(userId);
				}
			}
		}

		// Runs after both success and failure so the list reflects the updated userId.
		refreshSimpleIdList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 2 with result 710 or 711 replays the cached SNS result, with overwrite set for
		// 711; other results for request 2 go to the base class, as do all requests other than 2
		// and 600.
		if (requestCode == 2)
		{
			if (resultCode == 710)
			{
				handleSnsResult(false, false, null);
			}
			else if (resultCode == 711)
			{
				handleSnsResult(false, true, null);
			}
			else
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (requestCode == 600)
		{
			handleSnsResultCode(resultCode, data);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick(View v)
	{
		if (v == loginButton)
		{
			attemptSignIn();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before the findViewById calls below, and init is called last
		// because it uses the views bound here.
		setContentView(LoginResourceIds.LayoutIds.nloginresource_activity_simple_id_add);
		// context is the field used later for toasts, account checks and the user status check.
		context = this;
		isIdFieldEnable = false;

		NidIDPContainer idpContainer = (NidIDPContainer)findViewById(LoginResourceIds.ViewIds.nid_idp_container);
		// INVISIBLE rather than GONE keeps the container's space in the layout.
		idpContainer.setVisibility(NidIDPDefine.IS_IDP_ENABLED ? View.VISIBLE : View.INVISIBLE);

		super.setupBaseView(this);

		otherIdLoginLayout = (LinearLayout)findViewById(LoginResourceIds.ViewIds.nloginglobal_simple_signin_other_id_login);

		titleView = (NLoginTabletTitleView)findViewById(LoginResourceIds.ViewIds.nloginresource_title_view);
		titleView.setBackButtonVisible(NidLoginDefine.TITLE_BACK_BUTTON_VISIBLE);

		descLayout = (LinearLayout)findViewById(LoginResourceIds.ViewIds.naveroauthlogin_layout_login_desc);
		descTextView = (TextView)findViewById(LoginResourceIds.ViewIds.naveroauthlogin_textview_login_desc);

		init();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		refreshSimpleIdList();

		// The flag makes this block run once per activity session; because it is restored from
		// saved state, a recreated activity skips it.
		if (loginActivityStarted == false)
		{
			loginActivityStarted = true;

			if (checkUserStatus) {
				runCheckUserStatus((Activity)context);
			}

			// Prefills the id field and enables it when an id was supplied or resolved by a login.
			if (this.userId != null && this.userId.length() > 0)
			{
				idView.setText(this.userId);
				idView.setEnabledGlobalEditView(true);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
