/*
 * Shows a handwriting-input web page for one of three dictionaries, chosen by a radio group whose
 * last choice is saved in the "naverdicapp" preferences. creatRes picks the start URL from the
 * intent or the saved choice, and initviews checks the matching button. Changing the button
 * disables the group, stores the new target in mLoadingUrl, and asks the page for its current
 * input. The page returns that input through the naverdicHWinput bridge, and mHandler reloads the
 * new page on the UI thread with the input attached. The buttons are enabled again when the page
 * finishes loading, fails, or logs that its input functions are missing.
 */
package com.nhn.android.naverdic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.navercorp.nid.login.NidLoginManager;
import com.nhn.android.naverdic.core.common.login.LoginManager;
import com.nhn.android.naverdic.settings.SettingActivity;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.DialogUtil;
import com.nhn.android.naverdic.utils.Global;

public class HwInputDicWebviewActivity extends BaseWebviewActivity {

	/** 이 앱 SharedPreferences 의 currentCheckedBtn key **/
	private final String CURRENT_CHECKED_BTN = "currentCheckedBtn";

	// radio button 저장 값
	private final String HANJA_BTN = "hanjaBtn";
	private final String CN_BTN = "cnBtn";
	private final String JP_BTN = "jpBtn";

	private Context mContext;

	/**
	 * mLoadingUrl is the page chosen by the last radio change, and mInputValue is the text the
	 * page sent back. Both start empty. The bridge writes mInputValue and mHandler reads it.
	 */
	private String mLoadingUrl = "", mInputValue = "";

	private RadioGroup mHwinputDicWebviewRg;

	private SharedPreferences mStoredPre;
	/**
	 * A single editor is taken in onCreate and reused by onDestroy.
	 */
	private SharedPreferences.Editor mStoredPreEdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hwinput_dic_webview_activity);

		mContext = this;

		/** 앱 SharedPreferences **/
		mStoredPre = getSharedPreferences("naverdicapp",
				Context.MODE_PRIVATE);
		mStoredPreEdt = mStoredPre.edit();

		/** webview custom cache **/
		setMyCacheMode(1);

		initWebView();

		// initviews calls mUrl.contains, so mUrl (set in creatRes) must already be non-null when
		// this runs.
		initviews();

		/** webview javascript interface 설정 **/
		mWebview.addJavascriptInterface(new NaverdicHwInputForJS(),
				"naverdicHWinput");

		/** activity list에 현재 activity 추가 **/
		addActivityToList(this);
	}

	/**
	 * The saved string is read back by creatRes the next time this screen opens without a URL
	 * extra.
	 */
	@Override
	protected void onDestroy() {
		
		/** 현재 선택된 radio button의 id 저장 **/
		int currentCheckedBtnId = mHwinputDicWebviewRg.getCheckedRadioButtonId();
		String currentCheckedBtn;
		
		// If no button is checked (id -1) or the id is unknown, the value falls back to HANJA_BTN.
		// creatRes uses the same default when reading.
		switch (currentCheckedBtnId) {
		case R.id.hwinput_dic_webview_hanja_rb:
			currentCheckedBtn = HANJA_BTN;
			break;
		case R.id.hwinput_dic_webview_cn_rb:
			currentCheckedBtn = CN_BTN;
			break;
		case R.id.hwinput_dic_webview_jp_rb:
			currentCheckedBtn = JP_BTN;
			break;
		default:
			currentCheckedBtn = HANJA_BTN;
			break;
		}
		mStoredPreEdt.putString(CURRENT_CHECKED_BTN, currentCheckedBtn);
		// commit writes synchronously, so the choice is stored before the activity is torn down.
		mStoredPreEdt.commit();
		
		
		super.onDestroy();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu is shown, so clearing first keeps items from being added
		// twice.
		menu.clear();

		getMenuInflater().inflate(R.menu.main_webview_activity_menu, menu); 

		/** 홈화면 아이콘 추가 menu item 재거 **/
		menu.removeItem(R.id.main_menu_add_home_icon);

		/** 로그인 상태에 따란  menu item 처리 **/
		if (NidLoginManager.INSTANCE.isLoggedIn()) {
			// Only one of the login and logout items stays, depending on the login state.
			menu.removeItem(R.id.main_menu_login);
		} else {
			menu.removeItem(R.id.main_menu_logout);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than login, logout and settings leave this empty. The log call below still
		// runs with it.
		String nclickName = "";
		switch (item.getItemId()) {
		case R.id.main_menu_add_home_icon:
			DialogUtil.showDialogCreateDeskShortCut(mContext);
			break;

		case R.id.main_menu_login:
			LoginManager.INSTANCE.startLogin(this);

			nclickName = "opt.login";
			break;

		case R.id.main_menu_logout:
			LoginManager.INSTANCE.startLoginInfo(this);

			nclickName = "opt.logout";
			break;

		case R.id.main_menu_setting:
			Intent intent = new Intent(mContext, SettingActivity.class);
			startActivity(intent);

			overridePendingTransition(0, 0);

			/** activity list의 activity 모두 제거 **/
			removeAllActivityFromList();

			nclickName = "opt.setting";
			break;
		}

		/** nclick 로그 **/
		if (CommonUtil.checkNetwork(mContext) != 0) {
			// A checkNetwork result of 0 counts as no network, so the click log is sent only
			// otherwise.
			CommonUtil.nClickRequest(mContext, Global.NSC, nclickName);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(R.anim.popup_alpa_in,
				R.anim.right_out_left_in);
	}

	@Override
	protected void creatRes() {
		mWebview = (WebView) findViewById(R.id.hwinput_dic_webview_wv);

		mUrl = getIntent().getStringExtra(
				"hwInputDicUrlIntentKey");
		String checkBtn = mStoredPre.getString(CURRENT_CHECKED_BTN, HANJA_BTN);

		// A URL passed in the intent wins. For example, with no extra and the saved value "jpBtn",
		// the Japanese handwriting URL is used.
		if (mUrl == null) {
			if (checkBtn.equals(CN_BTN)) {
				mUrl = Global.NAVER_CN_DIC_HANDWRITE_URL;
			} else if (checkBtn.equals(JP_BTN)) {
				mUrl = Global.NAVER_JP_DIC_HANDWRITE_URL;
			} else {
				mUrl = Global.NAVER_HANJA_DIC_HANDWRITE_URL;
			}
		}
	}

	@Override
	protected boolean customProcessUrl(String url) {
		// Every URL that reaches here opens in DicWebviewActivity under the "dic_url" extra, and
		// the method returns true in every case.
		Intent dicIntent = new Intent(getApplicationContext(), DicWebviewActivity.class);
		dicIntent.putExtra("dic_url", url);
		startActivity(dicIntent);
		overridePendingTransition(0,0);
		
		return true;
	}

	@Override
	protected void customActionOnPageFinished(WebView view, String url) {
		// The radio change disabled the buttons until this load ends.
		super.customActionOnPageFinished(view, url);
		
		// url load 가 모두 끝났다면, radio button의 클릭이 가능하도록 한다.
		setRadioBtnsClickable(true);
	}

	@Override
	protected void customReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Re-enabling here as well means a failed load does not leave the buttons locked.
		super.customReceivedError(view, errorCode, description, failingUrl);

		// url load 가 모두 끝났다면, radio button의 클릭이 가능하도록 한다.
		setRadioBtnsClickable(true);
	}

	@Override
	protected void customConsoleMessage(ConsoleMessage consoleMessage) {
		// These two errors mean the page has no getInputValue or setInputValue to carry the input
		// over.
		String msg = consoleMessage.message().toString();
		
		/** Uncaught ReferenceError: getInputValue is not defined
		 *  Uncaught TypeError: Cannot call method 'setInputValue' of undefined 발생시 url 새로 load **/
		if (msg.contains("getInputValue is not defined") 
				|| msg.contains("'setInputValue' of undefined")) {
			// radio button의 클릭이 가능하도록 한다.
			setRadioBtnsClickable(true);
			
			// Loads the chosen page directly, without the input handoff. mLoadingUrl is still
			// empty if no radio change has happened yet.
			mWebview.loadUrl(mLoadingUrl);
		}

		super.customConsoleMessage(consoleMessage);
	}

	private void initviews() {
		mHwinputDicWebviewRg = (RadioGroup) findViewById(R.id.hwinput_dic_webview_rg);

		// The initial button is checked before the listener is attached, so this check does not
		// start a load. A URL that matches neither the Chinese nor the Japanese page checks hanja.
		if (mUrl.contains(Global.NAVER_CN_DIC_HANDWRITE_URL)) {
			mHwinputDicWebviewRg.check(R.id.hwinput_dic_webview_cn_rb);
		} else if (mUrl.contains(Global.NAVER_JP_DIC_HANDWRITE_URL)) {
			mHwinputDicWebviewRg.check(R.id.hwinput_dic_webview_jp_rb);
		} else {
			mHwinputDicWebviewRg.check(R.id.hwinput_dic_webview_hanja_rb);
		}

		mHwinputDicWebviewRg
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The buttons stay disabled until the page finishes, fails, or reports missing
				// functions, so a second tap cannot replace mLoadingUrl during a handoff.
				setRadioBtnsClickable(false);

				String nclickName = "";

				// An unknown id keeps the previous mLoadingUrl. The javascript: URL below has the
				// page pass getInputValue() to the bridge's setInputValue, which starts the actual
				// load.
				switch (checkedId) {
				case R.id.hwinput_dic_webview_hanja_rb:
					mLoadingUrl = Global.NAVER_HANJA_DIC_HANDWRITE_URL;
					nclickName = "ime.hanja";
					break;

				case R.id.hwinput_dic_webview_jp_rb:
					mLoadingUrl = Global.NAVER_JP_DIC_HANDWRITE_URL;
					nclickName = "ime.jpdic";
					break;

				case R.id.hwinput_dic_webview_cn_rb:
					mLoadingUrl = Global.NAVER_CN_DIC_HANDWRITE_URL;
					nclickName = "ime.cndic";
					break;
				}

				/** webview loadUrl -> javascript:getInputValue 호출 **/
				mWebview.loadUrl("javascript:window.naverdicHWinput.setInputValue(getInputValue());");

				/** nclick 로그 **/
				if (CommonUtil.checkNetwork(mContext) != 0) {
					CommonUtil.nClickRequest(mContext, Global.NSC, nclickName);
				}
			}
		});
	}

	/**
	 * radio button 클릭 가능/불가능 설정
	 * @param isClickable 클릭 가능하면 true, 불가능하면 false
	 */
	private void setRadioBtnsClickable(boolean isClickable) {
		// Applies to each direct child of the group.
		for (int i = 0; i < mHwinputDicWebviewRg.getChildCount(); i++) {
			mHwinputDicWebviewRg.getChildAt(i).setClickable(isClickable);
		}
	}

	// webview JavascriptInterface class
	public class NaverdicHwInputForJS {
		@JavascriptInterface
		/**
		 * webview js 함수 getInputValue에서 넘어온 값(mInputValue) 처리 함수
		 * @param inputValue interface로 부터 넘어온 java script 값
		 */
		public void setInputValue(String inputValue) {
			// Bridge methods run off the UI thread and WebView must be driven on it, so the load
			// is posted to mHandler as message 0.
			mInputValue = inputValue;

			mHandler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		/**
		 * webview js에서 IME 닫기 요청 처리 함수
		 */
		public void closeIME() {
			// Message 1 makes the handler call onBackPressed on the UI thread.
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so both cases touch the WebView there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String loadingUrlwithWord = mLoadingUrl;
				// For example, the Chinese page with input "abc" loads that URL plus "#sword=abc",
				// and empty input loads the bare URL. The text is appended as-is.
				if (mInputValue.length() > 0) {
					loadingUrlwithWord += "#sword=" + mInputValue;
				}
				mWebview.loadUrl(loadingUrlwithWord);
				
				break;
			case 1:
				onBackPressed();
				break;
			}
		};
	};

}
