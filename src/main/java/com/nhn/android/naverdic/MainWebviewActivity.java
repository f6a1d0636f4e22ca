/*
 * Main screen: it shows the dictionary home page in a web view set up through BaseWebviewActivity,
 * with a bottom bar added beneath it. Links outside the home page are caught in customProcessUrl
 * and opened in other activities. The first finished page load clears the web view history, so
 * back navigation starts from the home page. Back presses that cannot go back use a two-press
 * exit: the first shows a reminder and sets exitingStatus, a delayed handler message clears it
 * after three seconds, and a second press within that time calls removeAllActivityFromList.
 */
package com.nhn.android.naverdic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.navercorp.nid.login.NidLoginManager;
import com.nhn.android.naverdic.core.common.login.LoginManager;
import com.nhn.android.naverdic.settings.SettingActivity;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.DialogUtil;
import com.nhn.android.naverdic.utils.Global;
import com.nhn.android.naverdic.views.Bottom;

/**
 * 메인 웹뷰 화면
 */
public class MainWebviewActivity extends BaseWebviewActivity {
	private LinearLayout mMainWebviewBottomll;
	private Bottom mBottom;
	private Context mContext;

	private boolean exitingStatus = false;
	/**
	 * Starts true so that the first page to finish loading clears the history; until then, back
	 * presses take the exit path.
	 */
	private boolean isClearingHistory = true;

	/**
	 * customProcessUrl compares against this with equals, and only this exact address is opened
	 * with ACTION_VIEW instead of inside the app.
	 */
	private static final String ALL_SERVICE_URL = "http://m.naver.com/services.html?f=svc.dic";

	// 用于存储偏好设置的局部变量
	private SharedPreferences storedPre;
	/**
	 * Used only to store the first-launch flag.
	 */
	private SharedPreferences.Editor storedPreEdt;

	/**
	 * 初始化消息处理者
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is posted three seconds after the first back press; its arrival ends the
			// window in which a second press exits.
			switch (msg.what) {
			case 0:
				exitingStatus = false;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_webview_activity);
		
		// Defaults to false when the intent lacks the extra.
		isStartedByWelcomePage = getIntent().getBooleanExtra("isStartedByWelcomePage", false);
		
		mContext = this;
		
		// Mode 0 is Context.MODE_PRIVATE.
		storedPre = getSharedPreferences("naverdicapp", 0);
		storedPreEdt = storedPre.edit();
		
		// Must run before the bottom bar is added below, because it fetches the container that
		// receives the bar.
		initViews();
		
		setMyCacheMode(1);
		
		// 初始化webview
		initWebView();
		
		mBottom = Bottom.getBottomInstance(mContext, 0);
		mMainWebviewBottomll.addView(mBottom);
		
		addActivityToList(this);
		
		// 如果是第一次启动本应用则在手机桌面创建本应用的快捷方式 
		boolean isLanchedFirstTime = storedPre.getBoolean("isLanchedFirstTime", true);
		// The flag is committed before the dialog opens, so the shortcut prompt appears only on
		// the first launch, whatever the user chooses.
		if(isLanchedFirstTime){
			storedPreEdt.putBoolean("isLanchedFirstTime", false);
			storedPreEdt.commit();
			DialogUtil.showDialogCreateDeskShortCut(mContext);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAttachedToWindow() {
		// Set to true here and in onStop, so the bottom bar's home button flag is re-enabled when
		// this screen is attached or stopped.
		Bottom.IS_HOMEPAGE_BTN_CLICKABLE = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Bottom.IS_HOMEPAGE_BTN_CLICKABLE = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated on each prepare, so exactly one of login or logout
		// remains and it matches the current login state.
		menu.clear();
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_webview_activity_menu, menu);
		
		if(NidLoginManager.INSTANCE.isLoggedIn()){
			menu.removeItem(R.id.main_menu_login);
		} else {
			menu.removeItem(R.id.main_menu_logout);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// An unlisted item leaves the name empty, yet a click request is still sent when the
		// network check returns nonzero.
		String nclickName = "";
		switch (item.getItemId()) {
		case R.id.main_menu_add_home_icon:
			DialogUtil.showDialogCreateDeskShortCut(mContext);
			nclickName = "opt.wallpaper";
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
			removeAllActivityFromList();
			nclickName = "opt.setting";
			break;
		}

		if (CommonUtil.checkNetwork(mContext) != 0) {
			CommonUtil.nClickRequest(mContext, Global.NSC, nclickName);
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// 界面中webview可以后退且不是主页返回时初始化history才可以后退，否则点两次退出本应用
		if (mWebview.canGoBack() && !isClearingHistory) {
			mWebview.goBack();
		} else if (!exitingStatus) {
			Toast.makeText(this, R.string.exit_remind, Toast.LENGTH_SHORT).show();
			exitingStatus = true;
			// After the message arrives, the next press shows the reminder again instead of
			// exiting.
			mHandler.sendEmptyMessageDelayed(0, 3000);
		} else {
			removeAllActivityFromList();
		}
	}

	@Override
	protected void creatRes() {
		mWebview = (WebView) findViewById(R.id.main_webview_wv);
		// Supplies the web view and the home address to the base class.
		mUrl = Global.NAVER_DIC_HOME_URL;
		isProcessNaverHomeURL = false;
	}

	// 自定义的处理url的方法，返回true代表自定义处理，
	@Override
	protected boolean customProcessUrl(String url) {
		boolean returnBool = false;
		// URLs that contain the home or home-blog pattern return false and stay in this web view;
		// any other URL returns true and is opened elsewhere. The checks below run in order, so a
		// URL that matches a handwriting page and a later pattern goes to the handwriting screen.
		if (!(url.contains(Global.NAVER_DIC_HOME_BLOG_URL_PATTERN) || url.contains(Global.NAVER_DIC_HOME_URL))) {
			returnBool = true;
			if (url.contains("m.hanja.naver.com/html/mobile/hanja_writing.html") || url.contains("m.cndic.naver.com/html/writing.html") || url.contains("m.jpdic.naver.com/ime.nhn")) {
				Intent handwriteIntent = new Intent(mContext, HwInputDicWebviewActivity.class);
				handwriteIntent.putExtra("hwInputDicUrlIntentKey", url);
				startActivity(handwriteIntent);
				overridePendingTransition(R.anim.right_in_left_out, R.anim.popup_alpa_out_long_time);
			} else if (url.contains("m.wordbook.naver.com/endic/")) {// 去往单词本
				Intent wordbookIntent = new Intent();
				wordbookIntent.setClass(getApplicationContext(), DicWebviewActivity.class);
				wordbookIntent.putExtra("dic_url", url);
				startActivity(wordbookIntent);
				overridePendingTransition(0, 0);
			} else if (url.contains("m.jpdic.naver.com/talk")) {// 去往日中翻译
				// This target receives no URL extra, unlike the other branches.
				Intent krjpTransIntent = new Intent();
				krjpTransIntent.setClass(getApplicationContext(), KrJpTransWebviewActivity.class);
				startActivity(krjpTransIntent);
				overridePendingTransition(0, 0);
			} else if (url.contains(Global.WEBTRANS_MAIN_URL_PATTERN)) {// 去往网页翻译
				Intent webTransIntent = new Intent();
				webTransIntent.setClass(getApplicationContext(), DicWebviewActivity.class);
				webTransIntent.putExtra("dic_url", url);
				startActivity(webTransIntent);
				overridePendingTransition(0, 0);
			} else {
				Intent dicIntent = new Intent();
				dicIntent.putExtra("dic_url", url);
				// dic_url is set in both cases; only the exact all-services address leaves for an
				// external ACTION_VIEW handler, and every other URL opens in DicWebviewActivity.
				if(url.equals(ALL_SERVICE_URL)){
					dicIntent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					dicIntent.setData(uri);
				} else {
					dicIntent.setClass(getApplicationContext(), DicWebviewActivity.class);
				}
				startActivity(dicIntent);
				overridePendingTransition(0, 0);
			}
		}
		return returnBool;
	}
	
	// 页面加载完毕后的自定义处理界面
	@Override
	protected void customActionOnPageFinished(WebView view, String url) {
		//当需要清空history时进入，一般情况启动应用过后isClearingHistory为true，这时打开webview加载的界面即首页而启动
		//这时清除history，就是说在打开应用加载webview之前的webview的history为空，这样在打开应用后能在webview里继续点其他
		//进行webview的前进反退，但在webview中点首页等于重新加载首页，webview的前进反退都将不能进行
		super.customActionOnPageFinished(view, url);
		if(isClearingHistory){
			view.clearHistory();
			isClearingHistory = false;
		}
	}

	private void initViews() {
		mMainWebviewBottomll = (LinearLayout) findViewById(R.id.main_webview_bottom_ll);
	}
}
