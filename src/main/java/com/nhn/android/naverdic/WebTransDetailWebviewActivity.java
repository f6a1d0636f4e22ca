/*
 * Hosts a web view that loads any page and translates it in place by injecting a remote translator
 * script, with a header of language flags, an original/translated toggle, a URL field and a bottom
 * bar for navigation, bookmarking, sharing and rating. Start-up wires the views, listeners, a
 * message handler and a JavaScript bridge, and page-load callbacks from the base activity then
 * drive script injection. The page reports its language pair back through the bridge, and the
 * handler applies it to the flags on the UI thread. The current pair lives as language codes in
 * the tags of the two flag text views, which every translate and recover call reads. Scroll
 * callbacks hide and show the bars and reset the content padding to match.
 */
package com.nhn.android.naverdic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.navercorp.nid.login.NidLoginManager;
import com.nhn.android.naverdic.core.common.login.LoginManager;
import com.nhn.android.naverdic.adapters.WebTransDropListAdapter;
import com.nhn.android.naverdic.baselibrary.util.BaseUtil;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.dialogfragments.WebTransGuidePopupFragment;
import di.GlobalSetting;
import com.nhn.android.naverdic.model.LangItem;
import com.nhn.android.naverdic.utils.AppConfigUtil;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.Global;
import com.nhn.android.naverdic.utils.LogUtil;
import com.nhn.android.naverdic.views.CustomWebview;
import com.nhn.android.navernotice.NaverNoticeData;
import com.nhn.android.navernotice.NaverNoticeManager;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;

/**
 * Implements the scroll listener and the animation listener itself, so the web view's scroll
 * events and the end of the bottom bar's show animation arrive as methods of this activity.
 */
@SuppressLint("InflateParams")
public class WebTransDetailWebviewActivity extends BaseWebviewActivity implements
		CustomWebview.ScrollListener, Animation.AnimationListener {
	/**
	 * Boolean extra; when true, the home button and the title go back to the calling screen
	 * instead of opening the translation main page in a new activity.
	 */
	public static final String IS_STARTED_BY_MAIN_PAGE_TAG = "IS_STARTED_BY_MAIN_PAGE_TAG";
	/**
	 * String extra naming the pair as original code, the character 2, then target code, for
	 * example "ko2en"; it is parsed in initLangByIntentWithTransType.
	 */
	public static final String TRANS_TYPE_TAG = "transType";
	/**
	 * String extra that, when present, replaces mUrl in creatRes.
	 */
	public static final String TRANS_URL_TAG = "transurl";
	/**
	 * Receives share results (what 0), language pairs from JavaScript (what 1) and delayed
	 * re-injection requests (what 3); all of them run on the thread that created it.
	 */
	private WeakHandler mWebTransHandler;
	/**
	 * Prefix of the link that gets shared; the Base64 and URL-encoded page address is appended to
	 * it in onBottomNaviBtnClick.
	 */
	private static final String webTransSharingURLHeader = "http://app.translate.naver.com/webTransPageShare.dic?sharingurl=";
	private AutoCompleteTextView webTrans_webview_inputarea_actv;
	private EditText mBookmarkName;
	private EditText mBookmarkContent;
	private Button mBookmarkAddBtn;
	private Button mBookmarkCancelBtn;
	private LinearLayout mBookmarkRootLL;
	private View mFullScreenVideoPlayView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private RelativeLayout mWebTransFlagContainerRl;
	private RelativeLayout mWebTransHeaderContainerRL;
	private RelativeLayout mWebTransWebviewContainerRL;
	private FrameLayout mWebtransFullscreenVideoFL;
	private RadioGroup mWebTransRG;
	private RadioButton mWebTransOriginRB;
	private RadioButton mWebTransTransRB;
	private LinearLayout mWebTransNaviBottomLL;
	private AlertDialog mBookmarkAlert;
	private Drawable mDelBtn;
	private Drawable mRefreshBtn;
	private RelativeLayout mWebTransFlagLeftRL;
	private RelativeLayout mWebTransFlagRightRL;
	private ImageView mWebTransFlagRightImageView;
	private PopupWindow dropDownListPopupWindow;
	private TextView mWebTransFlagLeftTextView;
	private TextView mWebTransFlagRightTextView;
	private InputMethodManager mInputMethodManager;
	private SharedPreferences storedPre;
	private boolean isTrans;
	/**
	 * Toggled by the Enter key listener so that only one of each down/up pair of Enter events
	 * starts a search.
	 */
	private boolean isEnter = true;
	/**
	 * Set once the web view reports reaching the bottom, so the bars stay visible while scrolling
	 * down; a scroll up clears it.
	 */
	private boolean isReachBottom = false;
	private ImageView mBottomNaviBackIv;
	private ImageView mBottomNaviForwardIv;
	/**
	 * Language codes captured just before a dropdown choice changes the flags, so the previous
	 * translation can be undone with the old pair.
	 */
	private String preLeftLangCode;
	private String preRightLangCode;
	/**
	 * Insertion order is the order the left dropdown lists languages; each item's trans languages
	 * are the targets allowed for it as source.
	 */
	private LinkedHashMap<String, LangItem> allLangsMap;
	private NaverNoticeManager naverNoticeManager;
	/**
	 * Rating sent with the next evaluation callback: "3", "2" or "1" for the first, second or
	 * third dialog choice.
	 */
	private String evaluationLevel = "3";
	/**
	 * Page URL captured when the user picks a rating, used both as the cookie source and as the
	 * reported URL when the page calls webTransEvaluation later.
	 */
	private String evaluationSourceUrl = "";
	private Context mContext;
	/**
	 * Count of resources loaded since the last page start; the translator script is injected when
	 * it reaches 3.
	 */
	private int resourceLoadedCount;
	private boolean isStartedByWebTransMainPage = false;
	private static final String NCLICK_REFERER = "client://notice";
	/**
	 * Each script polls every 10 ms until the document and its body exist, then appends a script
	 * element whose source uses the same scheme as the page, passes the app language in place of
	 * %s and adds a timestamp; the three variants differ only in host and file for the real,
	 * staging and dev phases.
	 */
	private static final String injectingScriptForReal = "void function(e){var t=setInterval(function(){if(e&&e.getElementsByTagName&&e.getElementById&&e.body){clearInterval(t);t=null;var j=window.location.href.indexOf(\"https\")==0?\"https\":\"http\";var n=e.createElement(\"script\");n.id=\"NaverTranslator-seeds\";n.charset=\"utf-8\",n.setAttribute(\"src\",j+\"://app.translate.naver.net/js/NaverTranslator.js?svc_code=naver_dict_mobile&skin_lang=%s&\"+Date.parse(new Date));e.body.appendChild(n)}},10)}(document)";
	private static final String injectingScriptForStg = "void function(e){var t=setInterval(function(){if(e&&e.getElementsByTagName&&e.getElementById&&e.body){clearInterval(t);t=null;var j=window.location.href.indexOf(\"https\")==0?\"https\":\"http\";var n=e.createElement(\"script\");n.id=\"NaverTranslator-seeds\";n.charset=\"utf-8\",n.setAttribute(\"src\",j+\"://stg.app.translate.naver.net/js/StgNaverTranslator.js?svc_code=naver_dict_mobile&skin_lang=%s&\"+Date.parse(new Date));e.body.appendChild(n)}},10)}(document)";
	private static final String injectingScriptForDev = "void function(e){var t=setInterval(function(){if(e&&e.getElementsByTagName&&e.getElementById&&e.body){clearInterval(t);t=null;var j=window.location.href.indexOf(\"https\")==0?\"https\":\"http\";var n=e.createElement(\"script\");n.id=\"NaverTranslator-seeds\";n.charset=\"utf-8\",n.setAttribute(\"src\",j+\"://dev.app.translate.naver.net/js/DevNaverTranslator.js?svc_code=naver_dict_mobile&skin_lang=%s&\"+Date.parse(new Date));e.body.appendChild(n)}},10)}(document)";
	/**
	 * One of the three scripts above, formatted once in onCreate with the current app language
	 * code.
	 */
	private String injectingScript;
	/**
	 * Last pair the page reported through setTransType_extend; it is pushed back into each page
	 * when loading finishes.
	 */
	private String currentTargetCode;
	private String currentOriginalCode;

	/**
	 * 수신한 Intent를 확인하여 이 Activity가 MainPage로부터 호출된 건지를 확인한다.
	 * 
	 * @param savedInstanceState
	 */
	@SuppressLint("AddJavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before anything else so the home and title buttons know how to leave; onNewIntent
		// refreshes it.
		isStartedByWebTransMainPage = getIntent().getBooleanExtra(IS_STARTED_BY_MAIN_PAGE_TAG, false);
		// Runs before setContentView because it only reads the intent and may set mUrl or finish
		// the activity.
		initWhenStartedByOtherApp(getIntent());
		setMyZoomable(true);
		setContentView(R.layout.webtrans_detail_webview_activity);
		mContext = this;

		final String currentAppLangCode = DictApplication.Companion.getCurrentLangCode();

		// Picks the script variant by build phase; any phase other than "dev" or "stg" gets the
		// real one.
		if (AppConfigUtil.getInstance().getPhase().equals("dev")) {
			injectingScript = String.format(injectingScriptForDev, currentAppLangCode);
		} else if (AppConfigUtil.getInstance().getPhase().equals("stg")) {
			injectingScript = String.format(injectingScriptForStg, currentAppLangCode);
		} else {
			injectingScript = String.format(injectingScriptForReal, currentAppLangCode);
		}
		LogUtil.d(injectingScript);

		// Holds the guide-popup flag and the update version values written by the notice callback.
		storedPre = getSharedPreferences("naverdicapp", Context.MODE_PRIVATE);
		isTrans = true;

		// Views must be found before the web view setup and handlers, because later steps touch
		// the radio group, text field and flags.
		initViews();
		initWebView();
		initHandlers();

		// Uses mWebview, which creatRes assigns, so this must come after initWebView; the page
		// reaches these methods as naverdicWebtrans.
		mWebview.addJavascriptInterface(new NaverdicWebTransForJS(), "naverdicWebtrans");

		// The radio check happens before initAndAddListeners registers the change listener, so
		// this first check sends no translate or recover script to the page.
		if (isTrans) {
			mWebTransRG.check(R.id.webtrans_detail_webview_trans_rb);
		} else {
			mWebTransRG.check(R.id.webtrans_detail_webview_origin_rb);
		}

		initAndAddListeners();
		// Must run before initLangByIntentWithTransType, which looks codes up in this map.
		initAllLangsMap();

		/**
		 * CustomWebviewScrollListener : 스크롤 방향에 따라 상단/하단 바를 제어한다.
		 */
		((CustomWebview) mWebview).setCustomWebviewScrollListener(this);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Tells the base activity not to filter the portal home URL in this screen.
		setIsFilteringNaverHomeUrl(false);

		// Sets the flags from the transType extra; for "ko2en" the left shows Korean and the right
		// English.
		initLangByIntentWithTransType(getIntent());

	}

	/**
	 * 백그라운드 상태에서 새 Intent를 받으면 공유된 URL을 다시 로드한다.
	 * 
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The flag is refreshed on every new intent, but the shared URL is reloaded only when the
		// activity was in the background.
		isStartedByWebTransMainPage = intent.getBooleanExtra(IS_STARTED_BY_MAIN_PAGE_TAG, false);
		if (isBackground) {
			initWhenStartedByOtherApp(intent);
			mWebview.loadUrl(mUrl);
		}
	}

	@Override
	protected void onPause() {
		// Leaves full-screen video mode before pausing so the custom view and its callback are
		// released.
		if (mWebtransFullscreenVideoFL.isShown()) {
			customHideCustomview();
		}
		super.onPause();
	}

	private void initViews() {
		mWebtransFullscreenVideoFL = (FrameLayout) findViewById(R.id.webtrans_detail_fullscreen_video_fl);
		mWebTransFlagContainerRl = (RelativeLayout) findViewById(R.id.webtrans_detail_webview_nationalflag_rl);
		mWebTransHeaderContainerRL = (RelativeLayout) findViewById(R.id.webtrans_detail_header_container_rl);
		mWebTransWebviewContainerRL = (RelativeLayout) findViewById(R.id.web_trans_webview_container_rl);
		mWebTransNaviBottomLL = (LinearLayout) findViewById(R.id.webtrans_detail_webview_bottomnavi_ll);
		webTrans_webview_inputarea_actv = (AutoCompleteTextView) findViewById(R.id.webtrans_detail_webview_inputarea_actv);
		mWebTransRG = (RadioGroup) findViewById(R.id.webtrans_detail_webview_rg);
		mWebTransOriginRB = (RadioButton) findViewById(R.id.webtrans_detail_webview_origin_rb);
		mWebTransTransRB = (RadioButton) findViewById(R.id.webtrans_detail_webview_trans_rb);
		mBottomNaviBackIv = (ImageView) findViewById(R.id.webtrans_detail_webview_bottomnavi_back_iv);
		mBottomNaviForwardIv = (ImageView) findViewById(R.id.webtrans_detail_webview_bottomnavi_forward_iv);
		// Back and forward start disabled; customActionOnPageFinished enables them from the web
		// view's history.
		mBottomNaviBackIv.setEnabled(false);
		mBottomNaviForwardIv.setEnabled(false);
		mDelBtn = getResources().getDrawable(R.drawable.btn_search_delete_nor);
		mRefreshBtn = getResources().getDrawable(R.drawable.btn_webtrans_refresh);
		mWebTransFlagRightImageView = (ImageView) findViewById(R.id.webtrans_detail_webview_nationalflag_right_iv);
		mWebTransFlagLeftTextView = (TextView) findViewById(R.id.webtrans_detail_webview_nationalflag_left_tv);
		mWebTransFlagRightTextView = (TextView) findViewById(R.id.webtrans_detail_webview_nationalflag_right_tv);
		// The bookmark dialog layout is inflated once here and reused by the single dialog built
		// lazily on the first bookmark click.
		mBookmarkRootLL = (LinearLayout) getLayoutInflater().inflate(R.layout.webtrans_detail_bookmark_alert, null);
		mBookmarkName = (EditText) mBookmarkRootLL.findViewById(R.id.webTrans_detail_boomark_name);
		mBookmarkContent = (EditText) mBookmarkRootLL.findViewById(R.id.webTrans_detail_boomark_content);
		mBookmarkAddBtn = (Button) mBookmarkRootLL.findViewById(R.id.webTrans_detail_bookmark_add_btn);
		mBookmarkCancelBtn = (Button) mBookmarkRootLL.findViewById(R.id.webTrans_detail_bookmark_cancel_btn);
		mWebTransFlagLeftRL = (RelativeLayout) findViewById(R.id.webtrans_detail_webview_nationalflag_left_rl);
		mWebTransFlagRightRL = (RelativeLayout) findViewById(R.id.webtrans_detail_webview_nationalflag_right_rl);
	}

	private void initAndAddListeners() {

		mWebTransRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The codes are read from the flag tags at the moment of the switch, so both modes
				// use the pair currently shown.
				final String originalLangCode = (String) mWebTransFlagLeftTextView.getTag();
				final String targetLangCode = (String) mWebTransFlagRightTextView.getTag();

				switch (checkedId) {
				case R.id.webtrans_detail_webview_origin_rb:
					mWebTransOriginRB.setTextColor(Color.parseColor("#000000"));
					mWebTransTransRB.setTextColor(Color.parseColor("#6F7075"));

					// Hiding the flag bar shrinks the top padding: 0 when the bottom bar is
					// hidden, otherwise 41dp on top and 45dp at the bottom.
					if (mWebTransFlagContainerRl.getVisibility() == View.VISIBLE) {
						mWebTransFlagContainerRl.setVisibility(View.GONE);
						if (mWebTransNaviBottomLL.getVisibility() == View.GONE) {
							mWebTransWebviewContainerRL.setPadding(0, 0, 0, 0);
						} else {
							mWebTransWebviewContainerRL.setPadding(0,
									CommonUtil.dip2px(mContext, 41f), 0,
									CommonUtil.dip2px(mContext, 45f));
						}
					}

					// Asks the page's translator to restore the original text for the current
					// pair.
					mWebview.loadUrl("javascript:NaverTranslator.recover_extend('" + originalLangCode + "', '"
							+ targetLangCode + "');");

					// Click logging is sent only when checkNetwork returns nonzero, that is, when
					// a connection is reported; the same guard appears before every nClickRequest
					// below.
					if (CommonUtil.checkNetwork(mContext) != 0) {
						CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "wtp.original");
					}

					break;
				case R.id.webtrans_detail_webview_trans_rb:
					mWebTransOriginRB.setTextColor(Color.parseColor("#6F7075"));
					mWebTransTransRB.setTextColor(Color.parseColor("#000000"));
					// Showing the flag bar again adds 41dp at the top: 41dp alone when the bottom
					// bar is hidden, otherwise 82dp on top and 45dp at the bottom.
					if (mWebTransFlagContainerRl.getVisibility() == View.GONE) {
						mWebTransFlagContainerRl.setVisibility(View.VISIBLE);
						if (mWebTransNaviBottomLL.getVisibility() == View.GONE) {
							mWebTransWebviewContainerRL.setPadding(0,
									CommonUtil.dip2px(mContext, 41f), 0, 0);
						} else {
							mWebTransWebviewContainerRL.setPadding(0,
									CommonUtil.dip2px(mContext, 82f), 0,
									CommonUtil.dip2px(mContext, 45f));
						}
					}

					mWebview.loadUrl("javascript:NaverTranslator.translate_extend('" + originalLangCode + "', '"
							+ targetLangCode + "');");

					if (CommonUtil.checkNetwork(mContext) != 0) {
						CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "wtp.translation");
					}
					break;
				default:
					break;
				}
			}

		});

		// The platform delivers Enter to this listener for both key down and key up; the isEnter
		// toggle lets the first event search and the second only resets the flag, and any other
		// key resets it too.
		webTrans_webview_inputarea_actv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean isProcessed = false;

				switch (keyCode) {
				case android.view.KeyEvent.KEYCODE_ENTER:
					if (isEnter) {
						isEnter = false;
						onSearchBtnClick(v);
						isProcessed = true;
					} else {
						isEnter = true;
					}
					break;
				default:
					isEnter = true;
					break;
				}

				return isProcessed;
			}
		});

		webTrans_webview_inputarea_actv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The delete icon shows only while the field has text and focus; clearing the text
				// removes any icon.
				if (s.length() > 0) {
					if (webTrans_webview_inputarea_actv.isFocused()) {
						webTrans_webview_inputarea_actv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDelBtn,
								null);
					}
				} else {
					webTrans_webview_inputarea_actv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		webTrans_webview_inputarea_actv.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (event.getX() > webTrans_webview_inputarea_actv.getWidth()
							- CommonUtil.dip2px(mContext, 50f)) {
						if (webTrans_webview_inputarea_actv.isFocused()) {
							webTrans_webview_inputarea_actv.setText("http://");

							if (CommonUtil.checkNetwork(mContext) != 0) {
								CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "wtp.del");
							}

						} else {
							mWebview.reload();

							if (CommonUtil.checkNetwork(mContext) != 0) {
								CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "wtp.refresh");
							}
							return true;
						}
					}

				default:
					break;
				}

				return false;
			}
		});

		webTrans_webview_inputarea_actv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Focus swaps the end icon between delete and refresh and hides the radio group
				// while typing; losing focus also closes the keyboard.
				if (hasFocus) {
					webTrans_webview_inputarea_actv.setCompoundDrawablesWithIntrinsicBounds(null, null, mDelBtn, null);
					mWebTransRG.setVisibility(View.GONE);
				} else {
					webTrans_webview_inputarea_actv.setCompoundDrawablesWithIntrinsicBounds(null, null, mRefreshBtn,
							null);
					mInputMethodManager.hideSoftInputFromWindow(webTrans_webview_inputarea_actv.getWindowToken(), 0);
					mWebTransRG.setVisibility(View.VISIBLE);
				}

			}
		});

		mBookmarkAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works only while the dialog is showing; it sends the URL and title fields with
				// the cookies of the translation main URL, then hides the keyboard and dismisses.
				if (mBookmarkAlert != null && mBookmarkAlert.isShowing()) {
					final CookieManager cm = CookieManager.getInstance();
					final String cookieStr = cm.getCookie(Global.WEBTRANS_MAIN_URL);
					CommonUtil.requestBookmarkAdded(mBookmarkContent.getText().toString(), mBookmarkName.getText()
							.toString(), cookieStr);
					mInputMethodManager.hideSoftInputFromWindow(mBookmarkName.getWindowToken(), 0);
					// Moves focus off the name field so the next time the dialog opens no edit
					// field keeps focus.
					mBookmarkRootLL.requestFocus();
					mBookmarkAlert.dismiss();

					if (CommonUtil.checkNetwork(mContext) != 0) {
						CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.confirm");
					}
				}
			}
		});

		mBookmarkCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mBookmarkAlert != null && mBookmarkAlert.isShowing()) {
					mInputMethodManager.hideSoftInputFromWindow(mBookmarkName.getWindowToken(), 0);
					mBookmarkRootLL.requestFocus();
					mBookmarkAlert.dismiss();
				}
				
				// The cancel click is logged even when the dialog was not showing.
				if (CommonUtil.checkNetwork(mContext) != 0) {
					CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.cancel");
				}
			}
		});
	}

	private void initHandlers() {
		mWebTransHandler = new WeakHandler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					// A null title becomes empty; a title of 20 characters is cut to its first 15
					// before the header line and the text in msg.obj are joined for the share
					// chooser.
					String title = mWebview.getTitle();
					if (title == null) {
						title = "";
					}
					// Messages of this kind without an object open no chooser.
					if (msg.obj != null) {
						if (title.length() >= 15) {
							title = title.substring(0, 15);
						}
						title = " [네이버 일본어 웹번역]\n" + title + "\n" + msg.obj.toString();
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, title);
						String chooserTitel = getResources().getString(R.string.chooser_title);
						startActivity(Intent.createChooser(intent, chooserTitel));
					}
					break;
				case 1:
					// Sent by setTransType_extend from the JavaScript bridge; bridge calls do not
					// run on the UI thread, so the codes are stored and the flags updated here.
					Bundle data = msg.getData();
					String originalCode = data.getString("originalCode");
					String targetCode = data.getString("targetCode");

					currentOriginalCode = originalCode;
					currentTargetCode = targetCode;

					// updateLangLayer runs after the flags are set, so an unsupported target is
					// replaced by the first target the new source allows.
					updateLangShownViews(originalCode, targetCode);
					updateLangLayer();
					break;
				case 3:
					// Delayed re-injection scheduled by customReceivedSslError; it then falls
					// through to default and returns true.
					mWebview.loadUrl("javascript:" + injectingScript);

				default:
					break;
				}

				return true;
			}

		});
	}

	private void initAllLangsMap() {
		allLangsMap = new LinkedHashMap<String, LangItem>();
		final Resources currenRes = getResources();
		// Korean is the only source with several targets; English, Japanese and both Chinese codes
		// can target only Korean.
		final LangItem koLangItem = new LangItem("ko", currenRes.getString(R.string.webtrans_lang_ko));
		final String[] koTransLangs = { "en", "ja", "zhCN", "zhTW" };
		koLangItem.setTransLangs(koTransLangs);
		allLangsMap.put("ko", koLangItem);

		final LangItem enLangItem = new LangItem("en", currenRes.getString(R.string.webtrans_lang_en));
		final String[] enTransLangs = { "ko" };
		enLangItem.setTransLangs(enTransLangs);
		allLangsMap.put("en", enLangItem);

		final LangItem jaLangItem = new LangItem("ja", currenRes.getString(R.string.webtrans_lang_ja));
		final String[] jaTransLangs = { "ko" };
		jaLangItem.setTransLangs(jaTransLangs);
		allLangsMap.put("ja", jaLangItem);

		final LangItem zhCNLangItem = new LangItem("zhCN",
				currenRes.getString(R.string.webtrans_lang_zh_cn));
		final String[] zhCNTransLangs = { "ko" };
		zhCNLangItem.setTransLangs(zhCNTransLangs);
		allLangsMap.put("zhCN", zhCNLangItem);

		final LangItem zhTWLangItem = new LangItem("zhTW",
				currenRes.getString(R.string.webtrans_lang_zh_tw));
		final String[] zhTWTransLangs = { "ko" };
		zhTWLangItem.setTransLangs(zhTWTransLangs);
		allLangsMap.put("zhTW", zhTWLangItem);
	}

	private void initLangByIntentWithTransType(Intent intent) {
		final String transType = intent.getStringExtra(TRANS_TYPE_TAG);
		if (transType != null) {
			// The split is at the first "2": "zhCN2ko" gives "zhCN" and "ko". With no "2" (index
			// -1) or a leading "2" (index 0) the extra is ignored; an unknown code leaves the
			// flags unchanged in updateLangShownViews.
			final int langSplitPos = transType.indexOf("2");
			if (langSplitPos > 0) {
				final String originalLangCode = transType.substring(0, langSplitPos);
				final String targetLangCode = transType.substring(langSplitPos + 1, transType.length());
				updateLangShownViews(originalLangCode, targetLangCode);
				updateLangLayer();
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The guide shows while the preference is missing or true; this class does not write it.
		if (storedPre.getBoolean("showWebtransGuide", true)) {
			try {
				final WebTransGuidePopupFragment popupFragment = WebTransGuidePopupFragment.newInstance();
				popupFragment.show(getSupportFragmentManager(), "WEB_TRANS_GUIDE_FRAGMENT_TAG");
			} catch (IllegalStateException exception) {
				exception.printStackTrace();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full-screen video, then walks the web history, and only with no
		// history sets result code 2 and closes.
		if (mWebtransFullscreenVideoFL.isShown()) {
			customHideCustomview();
		} else if (mWebview.canGoBack()) {
			mWebview.goBack();
		} else {
			setResult(2);
			super.onBackPressed();
		}
	}

	@Override
	protected void creatRes() {
		mWebview = (WebView) findViewById(R.id.web_trans_webview_wv);

		// When the extra is present it replaces any URL set earlier from shared text.
		String transURL = getIntent().getStringExtra(TRANS_URL_TAG);

		if (transURL != null) {
			mUrl = transURL;
		}

		mProgress = (ProgressBar) findViewById(R.id.webtrans_detail_webview_pb);

		// Turns off the base activity's special handling of the portal home URL for this screen.
		isProcessNaverHomeURL = false;

	}

	@Override
	protected boolean customProcessUrl(String url) {

		// Returning false leaves every URL to the base activity's default handling.
		return false;
	}

	@Override
	public void customActionOnPageStart(WebView view, String url) {
		super.customActionOnPageStart(view, url);
		// Each new page starts in translated mode; the radio buttons stay unclickable until the
		// page finishes so no toggle script runs mid-load.
		if (mWebTransRG.getCheckedRadioButtonId() == R.id.webtrans_detail_webview_origin_rb) {
			mWebTransRG.check(R.id.webtrans_detail_webview_trans_rb);
		}
		mWebTransOriginRB.setClickable(false);
		mWebTransTransRB.setClickable(false);
		// The field is focused briefly while its text is set, then focus returns to the web view;
		// that focus change restores the refresh icon and the radio group and hides the keyboard.
		webTrans_webview_inputarea_actv.requestFocus();
		webTrans_webview_inputarea_actv.setText(url);
		mWebview.requestFocus();
		// Network images are blocked until the page finishes, where they are turned back on.
		view.getSettings().setBlockNetworkImage(true);
		resourceLoadedCount = 0;
	}

	@Override
	protected void customActionOnLoadResource(WebView view, String url) {
		super.customActionOnLoadResource(view, url);
		// Injection happens once per page, on exactly the third loaded resource; if fewer than
		// three load, nothing is injected here.
		resourceLoadedCount++;
		if (resourceLoadedCount == 3 && isTrans) {
			mWebview.loadUrl("javascript:" + injectingScript);
		}
	}

	@TargetApi(14)
	@Override
	protected void customReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.customReceivedSslError(view, handler, error);
		// When isGreaterThanHoneycomb is true, only errors on URLs that contain the translator
		// script host schedule re-injection; otherwise every error does. The message fires 1.5
		// seconds later.
		if (CommonUtil.isGreaterThanHoneycomb()) {
			if (error.getUrl().contains("app.translate.naver.net")) {
				mWebTransHandler.sendEmptyMessageDelayed(3, 1500);
			}
		} else {
			mWebTransHandler.sendEmptyMessageDelayed(3, 1500);
		}
	}

	@Override
	protected void customActionOnPageFinished(WebView view, String url) {
		super.customActionOnPageFinished(view, url);
		view.getSettings().setBlockNetworkImage(false);
		mWebTransOriginRB.setClickable(true);
		mWebTransTransRB.setClickable(true);
		if (view.canGoBack()) {
			mBottomNaviBackIv.setEnabled(true);
		} else {
			mBottomNaviBackIv.setEnabled(false);
		}
		// Forward is enabled only while the web view has forward history, for example after a back
		// step.
		if (view.canGoForward()) {
			mBottomNaviForwardIv.setEnabled(true);
		} else {
			mBottomNaviForwardIv.setEnabled(false);
		}

		// JSONObject.quote turns each code into a JavaScript string literal, so "ko" is written as
		// "ko" with quotes; this restores the pair last reported by the page into the new page's
		// translator.
		if (!TextUtils.isEmpty(currentOriginalCode) && !TextUtils.isEmpty(currentTargetCode)) {
			final String excutingScript = "NaverTranslator.srcLang = " + JSONObject.quote(currentOriginalCode) + ";"
					+ " NaverTranslator.tarLang = " + JSONObject.quote(currentTargetCode) + ";console.info('');";
			mWebview.loadUrl("javascript:" + excutingScript);
		}

	}

	@Override
	protected void customShowCustomview(View view, WebChromeClient.CustomViewCallback callback) {
		super.customShowCustomview(view, callback);
		// The video view and callback are kept so customHideCustomview can notify and remove them
		// later.
		mFullScreenVideoPlayView = view;
		mCustomViewCallback = callback;
		mWebtransFullscreenVideoFL.setVisibility(View.VISIBLE);
		mWebtransFullscreenVideoFL.addView(mFullScreenVideoPlayView);
		
	}

	@Override
	protected void customHideCustomview() {
		super.customHideCustomview();
		// Both are null checked, so hiding is harmless when no video was shown.
		if (mCustomViewCallback != null) {
			mCustomViewCallback.onCustomViewHidden();
		}
		if (mFullScreenVideoPlayView != null) {
			mWebtransFullscreenVideoFL.removeView(mFullScreenVideoPlayView);
		}
		mWebtransFullscreenVideoFL.setVisibility(View.GONE);
	}

	@Override
	protected View customGetVideoLoadingProgressView() {
		// A plain progress bar serves as the loading view while a full-screen video starts.
		return new ProgressBar(mContext);
	}

	/**
	 * 네이버ICON 버튼 기능 구현
	 * 
	 * @param view
	 */

	public void onTitleBtnClick(View view) {
		switch (view.getId()) {
		// 네이버 홈으로
		case R.id.webtrans_detail_webview_naverLogo_ib:

			// Opens the portal's mobile home in whatever app handles ACTION_VIEW, with no
			// transition animation; this activity stays open.
			Intent dicIntent = new Intent();
			dicIntent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("https://m.naver.com");
			dicIntent.setData(uri);
			startActivity(dicIntent);
			overridePendingTransition(0, 0);

			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "gnb.naver");
			}

			break;
		// 사전 홈으로
		case R.id.webtrans_detail_webview_dichome_ib:

			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "gnb.dichome");
			}

			// The dictionary home opens in DicWebviewActivity through the dic_url extra, and this
			// activity finishes.
			Intent mainDicIntent = new Intent();
			mainDicIntent.putExtra("dic_url", Global.NAVER_DIC_HOME_URL);
			mainDicIntent.setClass(getApplicationContext(), DicWebviewActivity.class);
			startActivity(mainDicIntent);
			overridePendingTransition(0, 0);
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * bottom menu button를 구성한다
	 * 
	 * @param view
	 */
	public void onBottomNaviBtnClick(View view) {
		switch (view.getId()) {
		/**
		 * BottomNavi的“首页”按钮，点击后回到番译首页
		 */
		case R.id.webtrans_detail_webview_bottomnavi_home_iv:
			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.home");
			}

			// super.onBackPressed skips this class's override, so history and full-screen video
			// are not checked; the activity simply closes back to the caller.
			if (!isStartedByWebTransMainPage) {
				goWebTransMainPage();
			} else {
				super.onBackPressed();
			}

			break;
		/**
		 * BottomNavi的“BACK”按钮，点击后回到前一页
		 */
		case R.id.webtrans_detail_webview_bottomnavi_back_iv:
			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.prev");
			}

			// Called without checking history; the button is enabled only when
			// customActionOnPageFinished found back history.
			mWebview.goBack();
			break;
		/**
		 * BottomNavi的“前进”按钮，点击后回到后一页
		 */
		case R.id.webtrans_detail_webview_bottomnavi_forward_iv:
			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.next");
			}

			mWebview.goForward();
			break;
		/**
		 * BottomNavi的“收藏”按钮 
		 * 第一步，检查用户是否已经登录，如果还没登录，则跳转到登录页面 
		 * 若已经登录，检查收藏夹Dialog实例是否已经实例化，如果没有则实例化
		 * 
		 * 第二步，获取网页的信息（e.g URL，title等）显示到Dialog，点击Dialog的“新增”按钮，则在后台完成Bookmark收藏操作
		 * 
		 */
		case R.id.webtrans_detail_webview_bottomnavi_bookmark_iv:
			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.bookmark");
			}

			// When not logged in, the click starts login and shows no dialog; the user must press
			// the button again afterward.
			if (!NidLoginManager.INSTANCE.isLoggedIn()) {
				LoginManager.INSTANCE.startLogin(WebTransDetailWebviewActivity.this);
				break;
			}

			// The dialog is built once and reused, so the fields are refilled with the current
			// title and URL on each show.
			if (mBookmarkAlert == null) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setView(mBookmarkRootLL);
				builder.setInverseBackgroundForced(true);
				mBookmarkAlert = builder.create();
			}
			
			mBookmarkName.setText(mWebview.getTitle());
			mBookmarkContent.setText(mWebview.getUrl());
			mBookmarkAlert.show();

			break;
		/**
		 * 分享按钮的响应函数
		 */
		case R.id.webtrans_detail_webview_bottomnavi_share_iv:
			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.share");
			}

			if (mWebview != null) {
				if (mWebview.getUrl() != null) {
					// Base64.DEFAULT breaks lines with newlines, which URL encoding turns into
					// "%0A"; removing them leaves one unbroken token after the sharing prefix.
					String encodedUrl = Base64.encodeToString(mWebview.getUrl().getBytes(), Base64.DEFAULT);
					try {
						encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					encodedUrl = encodedUrl.replace("%0A", "");
					final String sharingURl = webTransSharingURLHeader + encodedUrl;
					// The handler is passed along so the result can come back as a what 0 message
					// that opens the share chooser.
					CommonUtil.reduceURLUseMe2doAndShare(mWebTransHandler, sharingURl);
				}
			}

			break;
		/**
		 * 评估
		 * 
		 * 用户可以打分,同时把此条记录的URL,分数,给出分数时的 原始内容, 翻译内容 都上传到服务器
		 * 需要提前记录评估时页面的URL(即evaluationSourceUrl),因为用户选择完 评估等级后,再进行评估.在这期间用户可能 已经跳转到了其它页面,因此要提前记录.
		 */
		case R.id.webtrans_detail_webview_bottomnavi_appraisal_iv:
			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "btm.rate");
			}

			final AlertDialog.Builder assertBuilder = new AlertDialog.Builder(mContext);
			assertBuilder.setTitle(R.string.webtrans_detail_assert_dialog_title);
			final String content1 = getResources().getString(R.string.webtrans_detail_assert_dialog_content_1);
			final String content2 = getResources().getString(R.string.webtrans_detail_assert_dialog_content_2);
			final String content3 = getResources().getString(R.string.webtrans_detail_assert_dialog_content_3);
			final CharSequence[] assertList = { content1, content2, content3 };
			assertBuilder.setItems(assertList, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					String nclickname = "btm.best";
					// Choices 0, 1 and 2 map to ratings "3", "2" and "1"; any other index keeps
					// the "btm.best" name and the previous rating.
					switch (which) {
					case 0:
						nclickname = "btm.best";
						evaluationLevel = "3";
						break;
					case 1:
						nclickname = "btm.good";
						evaluationLevel = "2";
						break;
					case 2:
						nclickname = "btm.poor";
						evaluationLevel = "1";
						break;
					default:
						break;
					}

					// The URL is saved before asking the page to evaluate, since the page answers
					// later through webTransEvaluation and the user may have moved on by then.
					evaluationSourceUrl = mWebview.getUrl();
					mWebview.loadUrl("javascript:NaverTranslator.transEvaluation()");

					if (CommonUtil.checkNetwork(mContext) != 0) {
						CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", nclickname);
					}
				}

			});

			AlertDialog assertDialog = assertBuilder.create();
			assertDialog.show();

			break;
		default:
			break;
		}
	}

	private void goWebTransMainPage() {

		final Intent dicIntent = new Intent(getApplicationContext(), DicWebviewActivity.class);
		// The main page URL carries the device language tag as locale and gnb=on; the new activity
		// replaces this one.
		final String transMainPageUrl = Global.WEBTRANS_MAIN_URL + "?locale="
				+ BaseUtil.INSTANCE.getLanguageTag() + "&gnb=on";

		dicIntent.putExtra("dic_url", transMainPageUrl);
		startActivity(dicIntent);
		overridePendingTransition(0, 0);
		finish();

	}

	public void onSearchBtnClick(View view) {
		if (!mWebview.isFocused()) {
			mWebview.requestFocus();
		}

		final String url = webTrans_webview_inputarea_actv.getText().toString();
		if (url.contains("http")) {
			mWebview.loadUrl(url);
		} else {
			mWebview.loadUrl("http://" + url);
		}

		if (CommonUtil.checkNetwork(mContext) != 0) {
			CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "sch.search");
		}
	}

	public void onFlagBtnClick(View view) {

		// Swapping works only in translated mode; in original mode the click does nothing.
		if (mWebTransRG.getCheckedRadioButtonId() == R.id.webtrans_detail_webview_trans_rb) {
			final String previousOrgLangCode = (String) mWebTransFlagLeftTextView.getTag();
			final String previousTargetLangCode = (String) mWebTransFlagRightTextView.getTag();
			// The page is first restored with the old pair, then the flags are swapped and
			// translated with the new pair, so ko to en becomes en to ko.
			mWebview.loadUrl("javascript:NaverTranslator.recover_extend('" + previousOrgLangCode + "', '"
					+ previousTargetLangCode + "');");
			changeTransTypeView();
			final String originalLangCode = (String) mWebTransFlagLeftTextView.getTag();
			final String targetLangCode = (String) mWebTransFlagRightTextView.getTag();
			mWebview.loadUrl("javascript:NaverTranslator.translate_extend('" + originalLangCode + "', '"
					+ targetLangCode + "');");

			if (CommonUtil.checkNetwork(mContext) != 0) {
				CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "wtp.lang");
			}
		}

	}

	public void onDicTitleClick(View view) {
		if (CommonUtil.checkNetwork(mContext) != 0) {
			CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", "gnb.apptrans");
		}

		// Same exit rule as the bottom home button: go back to the caller when opened from the
		// main page, otherwise open the main page.
		if (!isStartedByWebTransMainPage) {
			goWebTransMainPage();
		} else {
			super.onBackPressed();
		}
	}

	private void changeTransTypeView() {

		// Swaps text and tag of the two flags; the tags must be set or toString throws.
		final String originalLangCode = mWebTransFlagLeftTextView.getTag().toString();
		final String targetLangCode = mWebTransFlagRightTextView.getTag().toString();

		final String originalLangTxt = mWebTransFlagLeftTextView.getText().toString();
		final String targetLangTxt = mWebTransFlagRightTextView.getText().toString();

		mWebTransFlagLeftTextView.setText(targetLangTxt);
		mWebTransFlagLeftTextView.setTag(targetLangCode);
		mWebTransFlagRightTextView.setText(originalLangTxt);
		mWebTransFlagRightTextView.setTag(originalLangCode);
	}

	@Override
	public void onScrollUp() {

		// Bars come back on any upward scroll while the bottom bar is hidden, and the bottom lock
		// is released.
		if (mWebTransHeaderContainerRL != null && mWebTransNaviBottomLL != null && !mWebTransNaviBottomLL.isShown()) {
			showBottomNavbarAndTitle();
		}

		isReachBottom = false;

		if (!mWebview.isFocused()) {
			mWebview.requestFocus();
		}
	}

	@Override
	public void onScrollDown() {
		// Bars hide on a downward scroll only while shown and before the bottom was reached; the
		// content keeps 41dp top padding if the flag bar is visible, else none.
		if (mWebTransHeaderContainerRL != null && mWebTransNaviBottomLL != null && mWebTransNaviBottomLL.isShown()
				&& !isReachBottom) {
			if (mWebTransFlagContainerRl.getVisibility() == View.GONE) {

				mWebTransWebviewContainerRL.setPadding(0, 0, 0, 0);
			} else {

				mWebTransWebviewContainerRL.setPadding(0, CommonUtil.dip2px(mContext, 41), 0, 0);
			}
			// The header loses its 40dp top padding so it slides out with the bottom bar.
			mWebTransHeaderContainerRL.setPadding(0, 0, 0, 0);
			mWebTransNaviBottomLL.setVisibility(View.GONE);
			final Animation animnforHeader = AnimationUtils.loadAnimation(mContext, R.anim.webtrans_header_top_out);
			final Animation animnforBottomNavi = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out_top_in);
			mWebTransNaviBottomLL.startAnimation(animnforBottomNavi);
			mWebTransHeaderContainerRL.startAnimation(animnforHeader);
		}

		if (!mWebview.isFocused()) {
			mWebview.requestFocus();
		}

	}

	@Override
	public void onReachBottom() {

		// Reaching the bottom shows the bars once; the flag then keeps onScrollDown from hiding
		// them again.
		if (!isReachBottom && !mWebTransNaviBottomLL.isShown()) {
			showBottomNavbarAndTitle();
		}
		isReachBottom = true;
	}

	private void showBottomNavbarAndTitle() {

		mWebTransNaviBottomLL.setVisibility(View.VISIBLE);
		// The header gets 40dp top padding back, and only the bottom bar animation has this
		// activity as listener, so onAnimationEnd fixes the content padding once it ends.
		mWebTransHeaderContainerRL.setPadding(0, CommonUtil.dip2px(mContext, 40f), 0, 0);
		final Animation animnforHeader = AnimationUtils.loadAnimation(mContext, R.anim.webtrans_header_top_in);
		final Animation animnforBottomNavi = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in_top_out);
		animnforBottomNavi.setAnimationListener(this);
		mWebTransNaviBottomLL.startAnimation(animnforBottomNavi);
		mWebTransHeaderContainerRL.startAnimation(animnforHeader);

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// After the bars are shown the content needs 45dp at the bottom and 41dp on top, or 82dp
		// when the flag bar is also visible.
		if (mWebTransFlagContainerRl.getVisibility() == View.GONE) {
			mWebTransWebviewContainerRL.setPadding(0,
					CommonUtil.dip2px(mContext, 41f), 0,
					CommonUtil.dip2px(mContext, 45f));
		} else {
			mWebTransWebviewContainerRL.setPadding(0, CommonUtil.dip2px(mContext, 82f),
					0, CommonUtil.dip2px(mContext, 45f));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	private void initWhenStartedByOtherApp(Intent intent) {
		final String sharedUrlFromOtherApp = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (sharedUrlFromOtherApp != null) {
			// Older installed version codes below 200 send the user to the welcome screen and
			// finish this activity instead of loading the shared text.
			if (GlobalSetting.Companion.getInstalledAppVersionCode() < 200) {
				final Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
				startActivity(welcomeIntent);
				finish();
			} else {
				// The first web URL found in the shared text is taken from the first capture
				// group; text with no URL, or with a URL containing the main translation pattern,
				// finishes the activity.
				final Matcher matcher = Patterns.WEB_URL.matcher(sharedUrlFromOtherApp);
				if (matcher.find()) {
					final String url = matcher.group(1);
					if (!url.contains(Global.WEBTRANS_MAIN_URL_PATTERN)) {
						if (!URLUtil.isNetworkUrl(url)) {
							mUrl = "http://" + url;
						} else {
							mUrl = url;
						}
						initNoticeModule();
						return;
					}
				}
				finish();
			}
		}
	}

	private void initNoticeModule() {
		naverNoticeManager = NaverNoticeManager.getInstance();
		// The notice manager is initialized with 1 in any phase other than "real" and 0 in the
		// real phase, with the same service name, agent and referer.
		if (!AppConfigUtil.getInstance().getPhase().equals("real")) {
			naverNoticeManager.init(1, "dic", getNClicksUserAgent(), NCLICK_REFERER);
		} else {
			naverNoticeManager.init(0, "dic", getNClicksUserAgent(), NCLICK_REFERER);
		}

		naverNoticeManager.setCompletedNaverNoticeHandler(new NaverNoticeManager.CompletedNaverNotice() {

			@Override
			public void onCompletedNaverNotice() {
				final NaverNoticeData updateInfo = naverNoticeManager.getSavedUpdateInfo();
				// When update info exists, its version code and name are saved for other screens;
				// with no info nothing is written.
				if (updateInfo != null) {
					final SharedPreferences.Editor storedPreEdt = storedPre.edit();
					storedPreEdt.putString("updated_version_code", updateInfo.getUpdateVersion());
					storedPreEdt.putString("updated_version_name", updateInfo.getUpdateVersionName());
					storedPreEdt.apply();
				}
			}
		});
	}

	private String getNClicksUserAgent() {

		// Agent string made of a fixed notice prefix, the OS release and the device model.
		return "notice/1.2.0 (android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
	}

	/**
	 * 左边国旗按钮的响应函数
	 * 
	 * @param leftView
	 */
	public void onLangSwitcherLeftClick(final View leftView) {
		final String currenLeftLangCode = (String) mWebTransFlagLeftTextView.getTag();
		final ArrayList<LangItem> leftItems = new ArrayList<LangItem>();
		// The left list offers every known language except the current left one, in map order; a
		// missing or empty tag opens nothing.
		if (currenLeftLangCode != null && currenLeftLangCode.length() >= 1) {
			for (LangItem itm : allLangsMap.values()) {
				if (!itm.getLangCode().equals(currenLeftLangCode)) {
					leftItems.add(itm);
				}
			}
			showDropDownListView(leftView, mWebTransFlagLeftTextView, leftItems);
			leftView.setBackgroundResource(R.drawable.webtrans_detail_national_left_select_bg);
		}

	}

	/**
	 * 右边国旗按钮的响应函数
	 * 
	 * @param rightView
	 */
	public void onLangSwitcherRightClick(final View rightView) {
		final String currentRightLangCode = (String) mWebTransFlagRightTextView.getTag();
		final String currentLeftLangCode = (String) mWebTransFlagLeftTextView.getTag();

		// The right list offers the targets the current left language allows, minus the current
		// right one; from "ko" with "en" shown it lists ja, zhCN and zhTW.
		if (currentLeftLangCode != null && currentRightLangCode != null && currentLeftLangCode.length() >= 1
				&& currentRightLangCode.length() >= 1) {
			final LangItem currentleftItem = allLangsMap.get(currentLeftLangCode);
			final ArrayList<LangItem> rightItems = new ArrayList<LangItem>();
			final String[] supportedLangs = currentleftItem.getTransLangs();
			for (final String supptLang : supportedLangs) {
				if (!supptLang.equals(currentRightLangCode)) {
					rightItems.add(allLangsMap.get(supptLang));
				}
			}
			// With a one-target source such as "en" showing "ko", the list is empty and no popup
			// appears.
			if (rightItems.size() >= 1) {
				showDropDownListView(rightView, mWebTransFlagRightTextView, rightItems);
				rightView.setBackgroundResource(R.drawable.webtrans_detail_national_right_select_bg);
			}
		}
	}

	private void showDropDownListView(final View parentView, final TextView parentTextview,
			final ArrayList<LangItem> langItems) {

		final LinearLayout dropDownView = (LinearLayout) getLayoutInflater().inflate(R.layout.webtrans_dropdown_list,
				null);
		// A focusable popup with a non-null background is what lets outside touches dismiss it;
		// the width is set to the pressed flag's width.
		dropDownListPopupWindow = new PopupWindow(dropDownView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		dropDownListPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		dropDownListPopupWindow.setTouchable(true);
		dropDownListPopupWindow.setOutsideTouchable(true);
		dropDownListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		dropDownListPopupWindow.setWidth(parentView.getWidth());
		dropDownListPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the popup dismiss it and are consumed.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dropDownListPopupWindow.dismiss();
					return true;
				}
				return false;
			}

		});
		dropDownListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Both flag backgrounds are reset on any dismiss, since either side may have been
				// highlighted.
				mWebTransFlagLeftRL.setBackgroundResource(R.drawable.webtrans_detail_national_left_bg);
				mWebTransFlagRightRL.setBackgroundResource(R.drawable.webtrans_detail_national_right_bg);

			}
		});
		dropDownListPopupWindow.setContentView(dropDownView);
		dropDownListPopupWindow.showAsDropDown(parentView);
		final ListView dropDownListview = (ListView) dropDownView.findViewById(R.id.webtrans_dropdown_listview);
		dropDownListview.setAdapter(new WebTransDropListAdapter(mContext, langItems));
		dropDownListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The old pair is captured before the tag changes, so excuteJS2TransContent can
				// recover with it.
				preLeftLangCode = (String) mWebTransFlagLeftTextView.getTag();
				preRightLangCode = (String) mWebTransFlagRightTextView.getTag();

				final LangItem langItm = (LangItem) parent.getAdapter().getItem(position);
				final String lang = langItm.getLangCode();
				parentTextview.setTag(lang);
				parentTextview.setText(langItm.getLangFullName());
				// updateLangLayer may also change the right flag, for example picking "en" on the
				// left while "ja" is on the right switches the right to "ko".
				updateLangLayer();
				excuteJS2TransContent();
				dropDownListPopupWindow.dismiss();

				// NClick：选择语言相关
				String nclickName = "wtp.";
				if (parentTextview.getId() == R.id.webtrans_detail_webview_nationalflag_left_tv) {
					nclickName += "in";
				} else {
					nclickName += "out";
				}
				switch (lang) {
				case "en":
					nclickName += "eng";
					break;
				case "ja":
					nclickName += "jp";
					break;
				case "ko":
					nclickName += "kor";
					break;
				}

				if (CommonUtil.checkNetwork(mContext) != 0) {
					CommonUtil.nClickRequest(mContext, "Mjpdic.apptrans", nclickName);
				}
			}
		});
	}

	private void updateLangShownViews(final String originalCode, final String targetCode) {
		final LangItem originalItem = allLangsMap.get(originalCode);
		final LangItem targetItem = allLangsMap.get(targetCode);
		// Unknown codes change nothing: both must be keys of allLangsMap before tags, texts and
		// accessibility descriptions are set.
		if (originalItem != null && targetItem != null) {
			final String originalTxt = originalItem.getLangFullName();
			final String targetTxt = targetItem.getLangFullName();

			mWebTransFlagLeftTextView.setTag(originalCode);
			mWebTransFlagRightTextView.setTag(targetCode);

			final String contentDesLeft = String.format(
					getResources().getString(R.string.accessibility_webtrans_switch_base_lang), originalTxt);
			mWebTransFlagLeftTextView.setText(originalTxt);
			mWebTransFlagLeftTextView.setContentDescription(contentDesLeft);

			final String contentDesRight = String.format(
					getResources().getString(R.string.accessibility_webtrans_switch_target_lang), targetTxt);
			mWebTransFlagRightTextView.setText(targetTxt);
			mWebTransFlagRightTextView.setContentDescription(contentDesRight);
		}
	}

	/**
	 * 左侧语言不支持当前右侧语言时，右侧改为第一个支持的语言
	 */
	private void updateLangLayer() {
		final String leftLangCode = (String) mWebTransFlagLeftTextView.getTag();
		final String rightLangCode = (String) mWebTransFlagRightTextView.getTag();
		final LangItem leftItem = allLangsMap.get(leftLangCode);

		if (leftItem != null) {
			final String[] leftSupportedTransLangs = leftItem.getTransLangs();
			boolean isCurrentRightItemSupported = false;
			// Checks whether the right code is among the left's allowed targets; the right tag may
			// be null, which never matches.
			for (final String transLangCode : leftSupportedTransLangs) {
				if (transLangCode.equals(rightLangCode)) {
					isCurrentRightItemSupported = true;
					break;
				}
			}

			if (isCurrentRightItemSupported == false) {
				// An unsupported right side is replaced by the left's first allowed target, such
				// as "en" for "ko".
				if (leftSupportedTransLangs != null && leftSupportedTransLangs.length > 0) {
					final String firstLangCode = leftSupportedTransLangs[0];
					final LangItem firstLangItem = allLangsMap.get(firstLangCode);
					if (firstLangItem != null) {
						mWebTransFlagRightTextView.setTag(firstLangItem.getLangCode());
						mWebTransFlagRightTextView.setText(firstLangItem.getLangFullName());
					}
				}
			}

			// The arrow on the right flag is shown only when the source allows more than one
			// target, which in this map is only "ko".
			if (leftSupportedTransLangs != null && leftSupportedTransLangs.length > 1) {
				mWebTransFlagRightImageView.setVisibility(View.VISIBLE);
			} else {
				mWebTransFlagRightImageView.setVisibility(View.GONE);
			}
		}
	}

	private void excuteJS2TransContent() {
		// Uses the pair saved before the dropdown change to undo the old translation, then
		// translates with the pair now shown.
		mWebview.loadUrl("javascript:NaverTranslator.recover_extend('" + preLeftLangCode + "', '" + preRightLangCode
				+ "');");
		final String originalCode = (String) mWebTransFlagLeftTextView.getTag();
		final String targetCode = (String) mWebTransFlagRightTextView.getTag();
		mWebview.loadUrl("javascript:NaverTranslator.translate_extend('" + originalCode + "', '" + targetCode + "');");
	}

	/**
	 * 웹페이지의 JS에서 호출하는 인터페이스
	 */
	private class NaverdicWebTransForJS {

		/**
		 * JS通知翻译方向后，通过Handler更新翻译方向显示的TextView和ImageView.
		 * 
		 * @param originalCode
		 *            番译方向原始的语言代码
		 * @param targetCode
		 *            番译方向得到最终的语言代码
		 */
		@JavascriptInterface
		public void setTransType_extend(final String originalCode, final String targetCode) {

			// The codes travel in a Bundle with what 1, so the flag views are changed on the
			// handler's thread rather than the bridge thread.
			final Message msg = Message.obtain();
			final Bundle data = new Bundle();
			LogUtil.d(originalCode + " ----> " + targetCode);
			data.putString("originalCode", originalCode);
			data.putString("targetCode", targetCode);
			msg.setData(data);
			msg.what = 1;
			mWebTransHandler.sendMessage(msg);
		}

		/**
		 * @return 返回WebView的宽度
		 */
		@JavascriptInterface
		public int getWebviewWidth() {
			// Returns the web view's width in pixels as currently laid out.
			return mWebview.getWidth();
		}

		/**
		 * 被设置到JS回调对象的评估回调接口
		 * 
		 * @param serviceTypeCode
		 *            评估的服务ID
		 * @param sourceContent
		 *            下面两个翻译的原始内容
		 * @param resultContent
		 *            翻译后的内容
		 * @param reResultContent
		 *            由目标语言到原始语言翻译的内容
		 */
		@JavascriptInterface
		public void webTransEvaluation(final String serviceTypeCode, final String sourceContent,
				final String resultContent, final String reResultContent) {
			// Cookies are read for the URL saved when the rating was chosen, not the page now
			// shown.
			final CookieManager cm = CookieManager.getInstance();
			final String cookieStr = cm.getCookie(evaluationSourceUrl);

			// Sends the page's texts together with the saved URL and the rating chosen in the
			// dialog.
			CommonUtil.requestWebTransEvaluation(serviceTypeCode, sourceContent, resultContent, reResultContent,
					evaluationSourceUrl, evaluationLevel, cookieStr);
		}
	}

}
