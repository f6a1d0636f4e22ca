/*
 * Hosts the Korean–Japanese translation web page and adds spoken input to it. Page script calls
 * showSpeechRec through the JavaScript bridge registered in onCreate; that call stores the
 * language and posts message 1 to mHandler. mHandler then builds and shows the full-screen voice
 * popup in initVoiceForm and calls recognize on sr. Messages handled by SpeechRecHandler drive the
 * popup: a new level bar per update, a compressed waveform at the end of input, error and
 * no-network dialogs, and loading a detail page for the recognized text. The popup views,
 * removedViews and isActiving are shared by both handlers, and isActiving gates most UI work so
 * nothing is shown while the activity is paused.
 */
package com.nhn.android.naverdic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.naver.speech.main.SpeechRecognizerResult;
import com.navercorp.nid.login.NidLoginManager;
import com.nhn.android.naverdic.core.common.login.LoginManager;
import com.nhn.android.minibrowser.MiniWebBrowser;
import com.nhn.android.naverdic.settings.SettingActivity;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.DialogUtil;
import com.nhn.android.naverdic.utils.Global;
import com.nhn.android.naverdic.views.Bottom;
import com.nhn.android.speechRec.SpeechRecognise;

import java.util.ArrayList;

/**
 * 韩日翻译页面，支持语音识别输入 <br>
 */
@SuppressLint("InflateParams")
public class KrJpTransWebviewActivity extends BaseWebviewActivity{
	/**
	 * Substring that marks the talk page; customProcessUrl keeps such URLs in this WebView instead
	 * of opening another activity.
	 */
	public final static String NAVER_KR_JP_TRANS_TALK_URL_PATTERN
	                           = "m.jpdic.naver.com/talk";
	private final String NAVER_DIC_HOME_URL_PATTERN = "m.dic.naver.com";
	/**
	 * True during the three seconds after a first back press with no WebView history left. A
	 * second press in that window calls removeAllActivityFromList, and mHandler message 0 clears
	 * the flag.
	 */
	private boolean exitingStatus = false;  //返回键状态
	private LinearLayout mDicWebviewBottomll;
	private Bottom mBottom;
	private Context mContext;
	private PopupWindow popupWindow;
	private LinearLayout speech_rec_voice_form_ll;
	private LinearLayout speech_rec_voice_form_root;
	private LinearLayout speech_rec_voice_form_end_ll;
	private ProgressBar speech_rec_voice_form_pb;
	private ImageView speech_rec_title_iv;
	private RelativeLayout krjp_trans_root_rl;
	private LayoutInflater mLayoutInflater;
	/**
	 * Level bars captured by SpeechRecHandler message 2, one per update; message 5 scales them
	 * into the end-of-input row. mHandler message 1 replaces it with a new list before each
	 * recording.
	 */
	private ArrayList<ImageView> removedViews;
	private TextView speech_rec_voice_form_intro_txt_tv;
	private ImageView speech_rec_voice_form_national_flag_iv;
	private ImageView speech_rec_voice_form_example_txt_iv;
	private Handler speechRecHandler;
	private SpeechRecognise sr;
	/**
	 * Language passed to recognize and used to pick the hint, flag and detail URL. Only the exact
	 * value "kr" is treated as Korean; any other string takes the Japanese path.
	 */
	private String currentlangType = "kr";
	/**
	 * True from onResume until onPause. The handler cases check it so popups and dialogs are not
	 * shown while the activity is not in the foreground.
	 */
	private boolean isActiving;

	/**
	 * Order matters here. The bridge is added only after initWebView. initViews must run before sr
	 * is built, because it creates speechRecHandler, which the SpeechRecognise constructor
	 * receives; swapped, the constructor would get null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        removeAllActivityFromList();
        addActivityToList(this);
		setContentView(R.layout.krjp_trans_webview_activity);
		isStartedByWelcomePage = getIntent().getBooleanExtra("isStartedByWelcomePage", false);
		mContext = this;
		setMyCacheMode(1);
		initWebView();	
		mWebview.addJavascriptInterface(new NaverdicKrJpTransForJS(), "naverdicKrJpTrans");
		initViews();
		sr = new SpeechRecognise(speechRecHandler);
	}

	/**
	 * Rebuilds the popup views only when no popup is showing, so a visible popup keeps the views
	 * its fields point to. The next showVoiceFormUpwin then uses the new root.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(popupWindow != null){
			if(!popupWindow.isShowing()){
				initSpeechViews();
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		isActiving = true;
		super.onResume();
	}
	
	@Override
	public void onAttachedToWindow() {
		Bottom.IS_KRJPTRANSPAGE_BTN_CLICKABLE = true;
		super.onAttachedToWindow();
	}
	
	/**
	 * Dismissing here also runs the popup's dismiss listener, which calls sr.stop and
	 * unlockScreenOrientation. isActiving is cleared first so handler messages arriving afterwards
	 * skip their UI work.
	 */
	@Override
	protected void onPause() {
		isActiving = false;
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The shared Bottom flag is reset to true here, as well as in onAttachedToWindow and
		// onNewIntent.
		Bottom.IS_KRJPTRANSPAGE_BTN_CLICKABLE = true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bottom.IS_KRJPTRANSPAGE_BTN_CLICKABLE = true;
		// Any new intent reloads the translation main page, whatever data the intent carries.
		mWebview.loadUrl(Global.KR_JP_TRANS_MAIN_PAGE_URL);
	}
	
	/**
	 * The menu is cleared and reinflated on each preparation so that exactly one of login and
	 * logout remains, matching the current login state. The add-home item is always removed.
	 */
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
        getMenuInflater().inflate(R.menu.main_webview_activity_menu, menu);
        menu.removeItem(R.id.main_menu_add_home_icon);
        if(NidLoginManager.INSTANCE.isLoggedIn())
    	{
    		menu.removeItem(R.id.main_menu_login);
    	}
    	else
    	{
    		menu.removeItem(R.id.main_menu_logout);
    	}
        return super.onPrepareOptionsMenu(menu);
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays empty for items not listed below. The click-tracking request after the switch is
		// sent whenever checkNetwork returns nonzero.
		String nclickName = "";
		switch (item.getItemId()) {
		case R.id.main_menu_add_home_icon:
			
			DialogUtil.showDialogCreateDeskShortCut(mContext);
			break;
		case R.id.main_menu_setting:
			Intent intent = new Intent(mContext, SettingActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
			removeAllActivityFromList();
			nclickName = "opt.setting";
			break;
		case R.id.main_menu_login:
			LoginManager.INSTANCE.startLogin(this);
			nclickName = "opt.login";
			break;
		case R.id.main_menu_logout:
			LoginManager.INSTANCE.startLoginInfo(this);
			nclickName = "opt.logout";
			break;
		}
		if(CommonUtil.checkNetwork(mContext)!=0)
		{
			CommonUtil.nClickRequest(mContext,Global.NSC,nclickName);
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Navigates WebView history first. With none left, the first press shows a reminder and starts
	 * a 3000 ms timer through mHandler message 0; a second press before the timer fires calls
	 * removeAllActivityFromList.
	 */
	@Override
	public void onBackPressed() {
		if(mWebview.canGoBack()){
			mWebview.goBack();
		}else{
			if(!exitingStatus){
				Toast.makeText(this, R.string.exit_remind, Toast.LENGTH_SHORT).show();
				exitingStatus = true;
				mHandler.sendEmptyMessageDelayed(0, 3000);
			}else{
				removeAllActivityFromList();
			}
		}
	}
	
	/**
	 * Fills the inherited mUrl, mProgress and mWebview with this layout's start URL, progress bar
	 * and WebView.
	 */
	@Override
	protected void creatRes(){
		mUrl = Global.KR_JP_TRANS_MAIN_PAGE_URL;
		mProgress = (android.widget.ProgressBar)findViewById(R.id.krjp_trans_webview_pb);
		mWebview = (WebView)findViewById(R.id.krjp_trans_webview_wv);
	}
	
	/**
	 * Returns false only for talk-page URLs, which stay here; every other URL opens another
	 * activity and returns true. The two help-page addresses are checked first and open in
	 * MiniWebBrowser. After that, dictionary-home URLs go to MainWebviewActivity, and anything
	 * else goes to DicWebviewActivity with the URL in the "dic_url" extra.
	 */
	@Override
	protected boolean customProcessUrl(String url) {
		boolean isFromOtherWebPage = true;
		Intent intent = null;
		if(url.contains("https://m.help.naver.com/support/issue/report.nhn?serviceNo=5609")){
			intent = new Intent(mContext, MiniWebBrowser.class);
			intent.setData(Uri.parse("https://m.help.naver.com/support/issue/report.nhn?serviceNo=5609"));
			startActivity(intent);
			overridePendingTransition(0, 0);
		}else if(url.contains("https://m.help.naver.com/support/service/main.nhn?serviceNo=5609")){
			intent = new Intent(mContext, MiniWebBrowser.class);
			intent.setData(Uri.parse("https://m.help.naver.com/support/service/main.nhn?serviceNo=5609"));
			startActivity(intent);
			overridePendingTransition(0, 0);
		}else if(url.contains(NAVER_KR_JP_TRANS_TALK_URL_PATTERN)){
			isFromOtherWebPage = false;
		}else{
			intent = new Intent();
			if(url.contains(NAVER_DIC_HOME_URL_PATTERN)){
				intent.setClass(getApplicationContext(), MainWebviewActivity.class);
			}else {
				intent.setClass(getApplicationContext(), DicWebviewActivity.class);
				intent.putExtra("dic_url", url);
			}
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
		return isFromOtherWebPage;
	}
	
	private void initViews(){
		mDicWebviewBottomll = (LinearLayout) findViewById(R.id.krjp_trans_webview_bottom_ll);
		mBottom = Bottom.getBottomInstance(mContext,2);
		mDicWebviewBottomll.addView(mBottom);
		krjp_trans_root_rl = (RelativeLayout)findViewById(R.id.krjp_trans_root_rl);
		mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		initSpeechViews();
		
		// speechRecHandler is created here, after the popup views. onCreate passes it to
		// SpeechRecognise right after this method returns.
		speechRecHandler =  new SpeechRecHandler();
	}
	
	/**
	 * Inflates a fresh popup root with no parent and caches its child views. Every popup field is
	 * reassigned, so references to the previous root's views are replaced on each call.
	 */
	private void initSpeechViews(){
		speech_rec_voice_form_root = (LinearLayout)mLayoutInflater.inflate(R.layout.speech_rec_voice_form, null,
				false);
		speech_rec_voice_form_ll = (LinearLayout)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_ll);
		speech_rec_voice_form_end_ll = (LinearLayout)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_end_ll);
		speech_rec_voice_form_pb = (ProgressBar)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_pb);
		speech_rec_title_iv = (ImageView)speech_rec_voice_form_root.findViewById(R.id.speech_rec_title_iv);
		speech_rec_voice_form_intro_txt_tv = (TextView)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_intro_txt_tv);
		speech_rec_voice_form_national_flag_iv = (ImageView)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_national_flag_iv);
		speech_rec_voice_form_example_txt_iv = (ImageView)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_example_txt_iv);
	}
	
	/**
	 * Dismissing triggers the popup's dismiss listener. The "spe.cancel" tracking request is sent
	 * only when checkNetwork returns nonzero.
	 */
	public void cancleSpeechRecPopupwindow(View v){
		popupWindow.dismiss();
		if(CommonUtil.checkNetwork(mContext)!=0)
		{
			CommonUtil.nClickRequest(mContext,Global.NSC,"spe.cancel");
		}
	}
	
	/**
	 * Builds and shows the voice popup and calls recognize. When isOrGreaterThanMarshmallow is
	 * true and the microphone permission is denied, it only requests the permission (code 111) and
	 * returns, so the popup appears on a later call once permission is granted.
	 */
	private void initVoiceForm(){
		//申请录音权限
		if(CommonUtil.isOrGreaterThanMarshmallow()){
			int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
			if(permission == PackageManager.PERMISSION_DENIED){
				ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.RECORD_AUDIO}, 111);
				return;
			}
		}
		// Resets the form to its listening look: progress hidden, first title image, bar row
		// visible, end row hidden.
		speech_rec_voice_form_pb.setVisibility(View.GONE);
		speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);
		speech_rec_voice_form_end_ll.setVisibility(View.GONE);
		speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
		
		if(currentlangType.equals("kr")){
			String speech_rec_speak_ko_hint = getResources().getString(R.string.speech_rec_speak_ko_hint);
			speech_rec_voice_form_intro_txt_tv.setText(speech_rec_speak_ko_hint);
			speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_korea_flag);
			speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_korea_example_txt);
		}else{
			String speech_rec_speak_ja_hint = getResources().getString(R.string.speech_rec_speak_ja_hint);
			speech_rec_voice_form_intro_txt_tv.setText(speech_rec_speak_ja_hint);
			speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_japan_flag);
			speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_japan_example_txt);
		}
		
		// The popup is shown before the bars are reset. showVoiceFormUpwin shows nothing when
		// isActiving is false.
		showVoiceFormUpwin();
		
		// Keeps the first child and drops all bars, then adds 90 flat bars, each 2 dp wide and 50
		// dp high with a 1 dp left margin. With one fixed first child this leaves 91 children,
		// which SpeechRecHandler message 2 relies on.
		if(speech_rec_voice_form_ll.getChildCount()>1){
			speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount()-1);	
		}
		for(int i = 0; i < 90; i++){
			ImageView ivtest = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.img_voice_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 2),CommonUtil.dip2px(mContext, 50));
			params.setMargins(CommonUtil.dip2px(mContext, 1), 0, 0, 0);
			ivtest.setLayoutParams(params);
			speech_rec_voice_form_ll.addView(ivtest);
		}
		
		// Without network, message 6 goes to speechRecHandler instead, and that case shows the
		// no-network dialog.
		if(CommonUtil.checkNetwork(mContext)!=0)
		{
			sr.recognize(currentlangType);
		}else{
			speechRecHandler.sendEmptyMessage(6);
		}
	}
	
	/**
	 * Acts only while active. It calls lockScreenOrientation, shows a new full-screen, focusable
	 * popup centered on the root layout, and registers a dismiss listener. The listener calls
	 * sr.stop, restores the bar row and calls unlockScreenOrientation, so the lock and unlock are
	 * paired through it.
	 */
	private void showVoiceFormUpwin(){
		if(isActiving){
			CommonUtil.lockScreenOrientation(this);
			popupWindow = new PopupWindow(speech_rec_voice_form_root, 
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,true);  
			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
			popupWindow.showAtLocation(krjp_trans_root_rl, Gravity.CENTER, 0, 0);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					sr.stop();
					speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
					speech_rec_voice_form_end_ll.setVisibility(View.GONE);
					CommonUtil.unlockScreenOrientation(KrJpTransWebviewActivity.this);
				}
			});
			popupWindow.update();
		}
	}
	
	/**
	 * WebView invokes bridge methods off the main thread. showSpeechRec therefore only records the
	 * language and posts message 1 to mHandler, which does the view work on the main thread.
	 */
	public class NaverdicKrJpTransForJS {
		@JavascriptInterface
        public void showSpeechRec(String transType) {
			currentlangType = transType;
			mHandler.sendEmptyMessage(1);
        }
	}
	
	/**
	 *类名称: SpeechRecHandler <br>
	 *类描述: 语音识别专用异步handler <br>
	 */
	private class SpeechRecHandler extends Handler {
		@Override
		public synchronized void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 first calls sr.stop. When the popup is showing and the activity is active,
			// it shows an error dialog whose button clears removedViews, rebuilds the 90 bars and
			// calls recognize again. The form is reset to its listening look at once.
			case 1:
				sr.stop();
				if (popupWindow.isShowing() && isActiving) {
					AlertDialog srErroralert = new AlertDialog.Builder(mContext)
							.create();
					String speech_rec_error_title = getResources().getString(
							R.string.speech_rec_error_title);
					String speech_rec_error_content = getResources().getString(
							R.string.speech_rec_error_content);
					String speech_rec_error_sure_btn = getResources()
							.getString(R.string.speech_rec_error_sure_btn);
					srErroralert.setTitle(speech_rec_error_title);
					srErroralert.setMessage(speech_rec_error_content);
					srErroralert.setButton(AlertDialog.BUTTON_POSITIVE,
							speech_rec_error_sure_btn,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									removedViews.clear();
									if (speech_rec_voice_form_ll.getChildCount() > 1) {
										speech_rec_voice_form_ll.removeViews(
												1, speech_rec_voice_form_ll
														.getChildCount() - 1);
									}
									for (int i = 0; i < 90; i++) {
										ImageView ivtest = (ImageView) LayoutInflater
												.from(mContext).inflate(
														R.layout.img_voice_item,
														null);
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												CommonUtil.dip2px(mContext, 2),
												CommonUtil.dip2px(mContext, 50));
										params.setMargins(CommonUtil.dip2px(
												mContext, 1), 0, 0, 0);
										ivtest.setLayoutParams(params);
										speech_rec_voice_form_ll.addView(ivtest);
									}
									sr.recognize(currentlangType);
								}
							});
					srErroralert.show();
					speech_rec_voice_form_pb.setVisibility(View.GONE);
					speech_rec_title_iv
							.setImageResource(R.drawable.title_voice_layer01);
					speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
					speech_rec_voice_form_end_ll.setVisibility(View.GONE);
				}
				break;
			// Message 2 carries a Double level in msg.obj. While active and with bars present, the
			// oldest bar at index 1 is removed and a new one is appended, so the row scrolls left
			// while its count stays fixed; otherwise sr.stop is called.
			case 2:
				if (isActiving && speech_rec_voice_form_ll.getChildCount() > 1) {
					int voiceDecibels = (int) ((Double) msg.obj).doubleValue();
					speech_rec_voice_form_ll.removeViewAt(1);// 删除第一个view
					ImageView ivtest = (ImageView) LayoutInflater.from(mContext)
							.inflate(R.layout.img_voice_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(CommonUtil.dip2px(mContext, 1), 0, 0, 0);
					ivtest.setLayoutParams(params);
					// The level is truncated to an int, and each one-unit step from 50 to 67 picks
					// the next dot image. Below 50 gives img_dot_01, and 68 and up gives
					// img_dot_20. For example, 55.8 becomes 55 and gives img_dot_07.
					if (voiceDecibels < 50) {
						ivtest.setImageResource(R.drawable.img_dot_01);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (50 <= voiceDecibels && voiceDecibels < 51) {
						ivtest.setImageResource(R.drawable.img_dot_02);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (51 <= voiceDecibels && voiceDecibels < 52) {
						ivtest.setImageResource(R.drawable.img_dot_03);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (52 <= voiceDecibels && voiceDecibels < 53) {
						ivtest.setImageResource(R.drawable.img_dot_04);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (53 <= voiceDecibels && voiceDecibels < 54) {
						ivtest.setImageResource(R.drawable.img_dot_05);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (54 <= voiceDecibels && voiceDecibels < 55) {
						ivtest.setImageResource(R.drawable.img_dot_06);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (55 <= voiceDecibels && voiceDecibels < 56) {
						ivtest.setImageResource(R.drawable.img_dot_07);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (56 <= voiceDecibels && voiceDecibels < 57) {
						ivtest.setImageResource(R.drawable.img_dot_08);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (57 <= voiceDecibels && voiceDecibels < 58) {
						ivtest.setImageResource(R.drawable.img_dot_09);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (58 <= voiceDecibels && voiceDecibels < 59) {
						ivtest.setImageResource(R.drawable.img_dot_10);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (59 <= voiceDecibels && voiceDecibels < 60) {
						ivtest.setImageResource(R.drawable.img_dot_11);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (60 <= voiceDecibels && voiceDecibels < 61) {
						ivtest.setImageResource(R.drawable.img_dot_12);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (61 <= voiceDecibels && voiceDecibels < 62) {
						ivtest.setImageResource(R.drawable.img_dot_13);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (62 <= voiceDecibels && voiceDecibels < 63) {
						ivtest.setImageResource(R.drawable.img_dot_14);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (63 <= voiceDecibels && voiceDecibels < 64) {
						ivtest.setImageResource(R.drawable.img_dot_15);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (64 <= voiceDecibels && voiceDecibels < 65) {
						ivtest.setImageResource(R.drawable.img_dot_16);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (65 <= voiceDecibels && voiceDecibels < 66) {
						ivtest.setImageResource(R.drawable.img_dot_17);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (66 <= voiceDecibels && voiceDecibels < 67) {
						ivtest.setImageResource(R.drawable.img_dot_18);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (67 <= voiceDecibels && voiceDecibels < 68) {
						ivtest.setImageResource(R.drawable.img_dot_19);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (68 <= voiceDecibels) {
						ivtest.setImageResource(R.drawable.img_dot_20);
						speech_rec_voice_form_ll.addView(ivtest);
					}
					// After remove-and-append, the new bar sits at index 90 when the row holds 91
					// children, so this records the bar just added.
					removedViews.add((ImageView) speech_rec_voice_form_ll
							.getChildAt(90));
				} else {
					sr.stop();
				}
				break;
			// Message 3 carries the result, and only the first candidate string is used.
			// Dismissing the popup first runs its listener. The text is URI-encoded and appended
			// to the detail URL for the current direction; for example, "a b" becomes "a%20b".
			// Only the Korean path shows the low-confidence dialog, when confidence is 0, and that
			// dialog's button only closes it.
			case 3:
				if (isActiving) {
					SpeechRecognizerResult srResult = (SpeechRecognizerResult) msg.obj;
					String value = srResult.getResults().get(0);
					int resultConfidence = srResult.getConfidence();
					popupWindow.dismiss();
					if (currentlangType.equals("kr")) {
						mWebview.loadUrl(Global.KR_JP_TRANS_DETAIL_PAGE_URL
								+ Uri.encode(value));
						if (resultConfidence == 0) {
							AlertDialog ald = new AlertDialog.Builder(mContext)
									.create();
							String speech_rec_eval_error_title = getResources()
									.getString(
											R.string.speech_rec_eval_error_title);
							String speech_rec_eval_error_content = getResources()
									.getString(
											R.string.speech_rec_eval_error_content);
							String speech_rec_eval_error_sure_btn = getResources()
									.getString(
											R.string.speech_rec_error_sure_btn);
							ald.setTitle(speech_rec_eval_error_title);
							ald.setMessage(speech_rec_eval_error_content);
							ald.setButton(AlertDialog.BUTTON_POSITIVE,
									speech_rec_eval_error_sure_btn,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							ald.show();
						}
					} else {
						mWebview.loadUrl(Global.JP_KR_TRANS_DETAIL_PAGE_URL
								+ Uri.encode(value));
					}
				}
				break;
			// Message 5 clears the end row down to its first child and shows the progress bar and
			// the second title image. When more than 150 bars were captured, each bar's bitmap is
			// scaled by 150/size (300 bars give 0.5) and appended to the end row, and the end row
			// then replaces the bar row. With 150 or fewer bars, the rows are not swapped.
			case 5:
				if (isActiving) {
					if (speech_rec_voice_form_end_ll.getChildCount() > 1) {
						speech_rec_voice_form_end_ll.removeViews(1,
								speech_rec_voice_form_end_ll.getChildCount() - 1);
					}
					speech_rec_voice_form_pb.setVisibility(View.VISIBLE);
					speech_rec_title_iv
							.setImageResource(R.drawable.title_voice_layer02);
					if (removedViews.size() > 150) {
						float scale = (float) 150 / removedViews.size();
						final Matrix matrix = new Matrix();
						matrix.postScale(scale, scale);
						
						for (ImageView imageView : removedViews) {
							Drawable tempDra = imageView.getDrawable();
							BitmapDrawable db = (BitmapDrawable) tempDra;
							Bitmap bm = db.getBitmap();
							// Bars whose drawable has no usable bitmap are skipped. A failure
							// creating one scaled copy is caught, so the remaining bars are still
							// added.
							if (bm != null && bm.getWidth()>0 && bm.getHeight()>0) {
								try {
									final Bitmap newbm = Bitmap.createBitmap(bm,
											0, 0, bm.getWidth(), bm.getHeight(),
											matrix, true);
									ImageView tempView = (ImageView) LayoutInflater
											.from(mContext).inflate(
													R.layout.img_voice_item,
													null);
									tempView.setImageBitmap(newbm);
									speech_rec_voice_form_end_ll
											.addView(tempView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
						speech_rec_voice_form_ll.setVisibility(View.GONE);
						speech_rec_voice_form_end_ll.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Message 6 is also sent by initVoiceForm when offline. After sr.stop, and only while
			// active, it shows a no-network dialog whose button dismisses the popup.
			case 6:
				sr.stop();
				if (isActiving) {
					AlertDialog noNetWorkDialog = new AlertDialog.Builder(
							mContext).create();
					String speech_rec_no_network_error_title = getResources()
							.getString(R.string.speech_rec_no_network_error_title);
					String speech_rec_no_network_error_content = getResources()
							.getString(R.string.speech_rec_no_network_error_content);
					String speech_rec_network_error_sure_btn = getResources()
							.getString(R.string.speech_rec_error_sure_btn);
					noNetWorkDialog.setTitle(speech_rec_no_network_error_title);
					noNetWorkDialog
							.setMessage(speech_rec_no_network_error_content);
					noNetWorkDialog.setButton(AlertDialog.BUTTON_POSITIVE,
							speech_rec_network_error_sure_btn,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									popupWindow.dismiss();
								}
							});
					noNetWorkDialog.show();
				}
				break;
			}
		}
	}
	
	/**
	 * Main-thread handler for this activity. Message 0 ends the back-press exit window, and
	 * message 1 starts a voice session requested by the script bridge.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				exitingStatus = false;
				break;
			case 1:
				// A new capture list is made before the showing check, so the list is replaced
				// even when the request is ignored because a popup is already up.
				removedViews = new ArrayList<ImageView>();
				if(popupWindow!=null&&popupWindow.isShowing()){break;}
				initVoiceForm();
				break;
			}
			super.handleMessage(msg);
		};
	};
}
