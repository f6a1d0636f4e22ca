/*
 * Runs a pronunciation-evaluation overlay on top of a web view activity, driven by page JavaScript
 * through the exposed interface. The bridge stores the page's POST parameters and posts requests
 * to mHandler, so that popup work happens on the main thread. Opening the overlay checks the
 * microphone permission, rebuilds a strip of 90 placeholder bars and starts recording through the
 * AudioRecordCreator singleton. The recorder reports back through a WeakHandler that forwards to
 * pronEvalHandler, which scrolls the level strip, shows the analysing state, passes results to the
 * page's showPronResult function and shows error dialogs. A subclass must call initSpeechRecModule
 * before any of this, and isActiving, set in onResume and onPause, gates showing the popup and
 * most handler updates.
 */
package com.nhn.android.naverdic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.media.AudioRecordCreator;
import com.nhn.android.naverdic.baselibrary.util.WeakHandler;
import com.nhn.android.naverdic.utils.CommonUtil;
import com.nhn.android.naverdic.utils.Global;
import com.nhn.android.naverdic.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public abstract class BaseWebviewPronEvalActivity extends BaseWebviewActivity {
	
	/**
	 * Stays null until initSpeechRecModule runs; onConfigurationChanged uses that null to skip
	 * rebuilding views before the module is set up.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Replaced on every initSpeechRecVoiceViews call; each popup is built around whichever root is
	 * current when it opens.
	 */
	private LinearLayout speech_rec_voice_form_root; 
	/**
	 * Live level strip: child 0 comes from the layout and is always kept, and the children after
	 * it are bars added by initVoiceForm and the recording handler.
	 */
	private LinearLayout speech_rec_voice_form_ll;
	/**
	 * Shown after recording ends, holding rescaled copies of the recorded bars.
	 */
	private LinearLayout speech_rec_voice_form_end_ll;
	private ProgressBar speech_rec_voice_form_pb;
	
	/**
	 * A new window is created each time the overlay opens; it is null until the first one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Receives recorder callbacks; created in initSpeechRecModule.
	 */
	private Handler pronEvalHandler; 

	protected Context mContext;
	/**
	 * Placeholder bar count; each recording update removes one bar and adds one, so the strip
	 * stays at this many bars plus child 0.
	 */
	private final static int voiceImgNum = 90;
	
	private ImageView speech_rec_title_iv;
	private TextView pron_eval_title_tv;
	private TextView speech_rec_voice_form_intro_txt_tv;
	private ImageView speech_rec_voice_form_national_flag_iv;
	private ImageView speech_rec_voice_form_example_txt_iv;
	private TextView speech_rec_voice_form_example_txt_tv;
	private TextView speech_rec_voice_form_close_tv;
	
	// 발음평가 post 파라미터
	private ArrayList<NameValuePair> postReqParams4PronEval;
	/**
	 * Every bar added during one recording, in order; read when recording finishes to build the
	 * compressed summary, reset for each new overlay and cleared on retry.
	 */
	private ArrayList<ImageView> removedViews;

	/**
	 * Values of msg.what that pronEvalHandler switches on; changing a value changes which branch a
	 * message reaches.
	 */
	public static final int PRON_EVAL_START = 200;	// 200 - 발음 평가 레이어 팝업 띄우고 바로 실행, 마이크 입력 시작을 알림
	public static final int PRON_EVAL_AUDIO_RECORDING = 201;	// 201 - 마이크 입력이 실행되는 동안 오디오의 입력크기를 받고 있음.
	public static final int PORN_EVAL_AUDIO_RECORD_FINISH = 202;	// 202 - 오디오 녹음이 끝났음. 평가대기 애니메이션 재생 , 평가결과 대기
	public static final int PRON_EVAL_AUDIO_RECORD_ERROR = 203; // 203 - 오디오 녹음 실패
	public static final int PRON_EVAL_AUDIO_EVAL_ERROR = 204;	// 204 - 평가 실패
	public static final int PRON_EVAL_AUDIO_RECORD_LAYER_HIDE = 205;	// 205 - 발음평가 레이어 hide
	public static final int PRON_EVAL_NETWORK_ERROR = 206;	// 206 - 네트워크 에러
	
	public static final int PRON_EVAL_SUCCESS = 207;	// 207 - 오디오 녹음이 끝났고 발음 평가가 끝났음.
	
	
	// 앱 js api 핸들러 메시지
	private Handler mHandler = new Handler() {

		// Built while the activity is constructed, so this runs on the main thread; the JavaScript
		// bridge methods, which are not called on that thread, route UI work here: what 1 opens
		// the overlay and what 2 applies label text.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //발음평가 레이어 팝업
				showPronEvalPopupLayer();
				break;
			case 2:
				// 발음평가 레이어 팝업 문구 변경.
				Object textObj = msg.obj;
				// optString gives "" for a missing key, and only non-empty values are applied, so
				// {"cancelBtn":"Close"} changes the close label and leaves the title and tip as
				// they were.
				if (null != textObj) {
					String textJsonStr = (String) textObj;
					try {
						JSONObject textJsonObj = new JSONObject(textJsonStr);
						String headerTitle = textJsonObj.optString("headerTitle");
						String cancelBtn = textJsonObj.optString("cancelBtn");
						String bottomHint = textJsonObj.optString("bottomHint");
						
						if(headerTitle.length() > 0 )
							pron_eval_title_tv.setText(headerTitle);
						
						if(cancelBtn.length() > 0 )
							speech_rec_voice_form_close_tv.setText(cancelBtn);
						
						if(bottomHint.length() > 0 )
							speech_rec_voice_form_example_txt_tv.setText(bottomHint);
						
					} catch (JSONException e) {
						// Malformed JSON is printed and dropped; the labels keep their current
						// text.
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Used below as the context for inflation, dialogs and the network checks.
		mContext = this;

	}

	/**
	 * Last value the page asked for through setTabBarVisibile.
	 */
	protected boolean isTabBarVisibile = true;

	protected boolean isActiving = true;	// app이 활성화 되어있는 상태

	@Override
	protected void onResume() {

		isActiving = true;
		super.onResume();


	}

	// 앱 js api
	public class NaverDictJsApi {

		/**
		 * Only forwards the JSON text with headerTitle, cancelBtn and bottomHint keys; parsing
		 * happens in mHandler on the main thread.
		 */
		@JavascriptInterface
		public void changePopupLayerText(String layerText) {

			Message msg = mHandler.obtainMessage();
			msg.obj = layerText;
			msg.what = 2;
			msg.sendToTarget();
		}

		/**
		 * Each top-level key becomes one POST parameter whose value is turned to text, so
		 * {"a":1,"b":"x"} gives a=1 and b=x. The list is replaced, not appended to, and if the
		 * string does not parse, the earlier list stays and no overlay is requested.
		 */
		@JavascriptInterface
		public void showPronEval(String paramsJsonObjStr) {
		
			try {
				JSONObject paramsJsonObj = new JSONObject(paramsJsonObjStr);
				Iterator<String> paramsKeys = paramsJsonObj.keys();
				postReqParams4PronEval = new ArrayList<NameValuePair>();
				
				while(paramsKeys.hasNext()) {
					String paramsElement = paramsKeys.next();
					postReqParams4PronEval.add(new BasicNameValuePair(paramsElement, paramsJsonObj.optString(paramsElement, "")));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			mHandler.sendEmptyMessage(1);
		}
		
		//탭바 visible/hide
		@JavascriptInterface
		public void setTabBarVisibile(final boolean isVisibile) {

			// Moves to the UI thread before storing the flag and calling the setTabBarShown hook
			// that subclasses override.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isVisibile) {
						isTabBarVisibile = true;
					} else {
						isTabBarVisibile = false;
					}

					setTabBarShown(isVisibile);

				}
			});
		}

	}


	@Override
	protected void onPause() {

		// Cleared before dismissing, so handler messages that arrive while paused skip UI work;
		// the dismissal also runs the popup's dismiss listener, which stops the recorder.
		isActiving = false;

		if(popupWindow!=null&&popupWindow.isShowing())
			popupWindow.dismiss();

		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Rebuilds the views only after initSpeechRecModule and only while no overlay shows,
		// because a showing popup still holds the old root. The rebuild replaces every view field,
		// so the next initVoiceForm fills the new strip.
		if(mLayoutInflater!=null&&(popupWindow==null||!popupWindow.isShowing())) {
			initSpeechRecVoiceViews();
		}

	}

	private int rootViewId;
	
	/**
	 * Must be called before the page can use the bridge: it sets the inflater that the view
	 * builder needs, creates the handler and only then registers the recorder callback and the
	 * JavaScript interface.
	 */
	protected void initSpeechRecModule(int rootViewId) {
		
		this.rootViewId = rootViewId;
		
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 음성입력 팝업창 레이아웃 생성
		initSpeechRecVoiceViews();
		
		pronEvalHandler = new pronEvalHandler();	// 발음평가 핸들러 추가
		
		// The callback returns true, marking each recorder message handled after passing it
		// straight to pronEvalHandler.handleMessage.
		AudioRecordCreator.getInstance().setRecorderHandler(new WeakHandler(msg -> { pronEvalHandler.handleMessage(msg); return true; }));

		mWebview.addJavascriptInterface(new NaverDictJsApi(), "naverDictAppJsApi");
	}
	
	/**
	 * Expects the popup to exist. Dismissing already stops recording through the dismiss listener,
	 * and the explicit stop follows it.
	 */
	public void cancleSpeechRecPopupwindow(View view) {

		popupWindow.dismiss();
		
		// 음파분석 중단 시킨다. 
		AudioRecordCreator.getInstance().stopRecordAndPronEval();

		// The cancel click is reported only when checkNetwork returns a non-zero value.
		if(CommonUtil.checkNetwork(mContext) != 0)
			CommonUtil.nClickRequest(mContext, Global.NSC, "sen.cancel");
	}
	
	/**
	 * 발음평가 레이아웃 생성
	 */
	@SuppressLint("InflateParams")
	private void initSpeechRecVoiceViews() {

		// Inflated with no parent; the popup window becomes its container when shown.
		speech_rec_voice_form_root = (LinearLayout) mLayoutInflater
				.inflate(R.layout.speech_rec_voice_form, null, false);

		speech_rec_voice_form_ll = (LinearLayout) speech_rec_voice_form_root
				.findViewById(R.id.speech_rec_voice_form_ll);
		speech_rec_voice_form_end_ll = (LinearLayout) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_end_ll);
		speech_rec_voice_form_pb = (ProgressBar) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_pb);
		
		speech_rec_title_iv = (ImageView) speech_rec_voice_form_root
				.findViewById(R.id.speech_rec_title_iv);
		// The title image, intro text, flag and example image are hidden, so only the title text
		// and the tip text show, although later code still sets their content.
		speech_rec_title_iv.setVisibility(View.GONE);
		
		pron_eval_title_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.pron_eval_title_tv);	// 발음평가 타이틀 
		pron_eval_title_tv.setVisibility(View.VISIBLE);
		
		speech_rec_voice_form_intro_txt_tv = (TextView) speech_rec_voice_form_root
				.findViewById(R.id.speech_rec_voice_form_intro_txt_tv);
		speech_rec_voice_form_intro_txt_tv.setVisibility(View.GONE);
		
		speech_rec_voice_form_national_flag_iv = (ImageView) speech_rec_voice_form_root
				.findViewById(R.id.speech_rec_voice_form_national_flag_iv);
		speech_rec_voice_form_national_flag_iv.setVisibility(View.GONE);
		
		speech_rec_voice_form_example_txt_iv = (ImageView) speech_rec_voice_form_root
				.findViewById(R.id.speech_rec_voice_form_example_txt_iv);
		speech_rec_voice_form_example_txt_iv.setVisibility(View.GONE);
		
		speech_rec_voice_form_example_txt_tv = (TextView) speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_example_txt_tv);	// 발음평가 발음팁
		speech_rec_voice_form_example_txt_tv.setVisibility(View.VISIBLE);
		
		speech_rec_voice_form_close_tv = (TextView)speech_rec_voice_form_root.findViewById(R.id.speech_rec_voice_form_close_tv); // close 텍스트	
		
	}


	/**
	 * 발음평가 레이어 초기화
	 */
	@SuppressLint("InflateParams") 
	private void initVoiceForm() {

		// Resets the overlay to its recording state: progress hidden, title image set to the
		// recording picture, summary strip hidden and live strip shown.
		speech_rec_voice_form_pb.setVisibility(View.GONE);
		speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);	// 녹음시작 큰 마이크
		speech_rec_voice_form_end_ll.setVisibility(View.GONE);
		speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
		
		// These three views were hidden in initSpeechRecVoiceViews; they get content but stay
		// invisible.
		String speechSpeakKoHint = getResources().getString(R.string.speech_rec_speak_ko_hint);
		speech_rec_voice_form_intro_txt_tv.setText(speechSpeakKoHint);
		speech_rec_voice_form_national_flag_iv.setImageResource(R.drawable.speech_korea_flag);
		speech_rec_voice_form_example_txt_iv.setImageResource(R.drawable.speech_korea_example_txt);
		
		// Returns without a popup when isActiving is false; the steps below run either way.
		showVoiceFormUpwin();

		// Removes bars left from an earlier session so the strip starts with exactly child 0 plus
		// 90 bars.
		if(speech_rec_voice_form_ll.getChildCount()>1)	// 첫번째 뷰만 남겨두고 나머지 뷰 삭제
			speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount()-1);

		// Each placeholder is 2 dp wide and 50 dp tall, with a 1 dp left margin.
		for (int i = 0; i < voiceImgNum; i++)
		{
			ImageView ivtest = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.img_voice_item, null);
			LayoutParams params = new LayoutParams(CommonUtil.dip2px(mContext, 2),CommonUtil.dip2px(mContext, 50));
			params.setMargins(CommonUtil.dip2px(mContext, 1), 0, 0, 0);
			ivtest.setLayoutParams(params);
			speech_rec_voice_form_ll.addView(ivtest);
		}
		
		// A checkNetwork result of 0 takes the network-error path in pronEvalHandler instead of
		// starting the recorder.
		if(CommonUtil.checkNetwork(mContext)==0) {	// 네트워크 예외처리
			
			// 네트워크 에러
			pronEvalHandler.sendEmptyMessage(PRON_EVAL_NETWORK_ERROR); 
		} else {

			// Records with the parameters stored by showPronEval; level, finish, result and error
			// messages come back through pronEvalHandler.
			AudioRecordCreator.getInstance().startRecordAndPronEval(postReqParams4PronEval);
		}

	}

	/**
	 * 탭바 표시 여부 변경, 하위 클래스에서 재정의한다.
	 * @param isShown
	 */
	public void setTabBarShown(boolean isShown) {

	}

	@SuppressWarnings("deprecation")
	private void showVoiceFormUpwin() {

		if(isActiving) {	// 엑티비티 running 상태일 때만 팝업 띄운다. 

			// Locked here and unlocked only in the dismiss listener, so each shown popup pairs
			// with one unlock.
			CommonUtil.lockScreenOrientation(this);
			
			// Full-screen and focusable, with an empty bitmap drawable set as its background.
			popupWindow = new PopupWindow(speech_rec_voice_form_root,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					true);

			popupWindow
					.setBackgroundDrawable(new BitmapDrawable(getResources()));
			// Anchored to the view whose id was passed to initSpeechRecModule.
			popupWindow.showAtLocation((View) findViewById(rootViewId),
					Gravity.CENTER, 0, 0);
			// Every dismissal ends here: cancel, a dialog button, an evaluation error, a hide
			// request or onPause. It stops the recorder, restores the live-strip visibility for
			// the next session and unlocks orientation.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

				@Override
				public void onDismiss() {

					AudioRecordCreator.getInstance().stopRecordAndPronEval();
					
					speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
					speech_rec_voice_form_end_ll.setVisibility(View.GONE);

					CommonUtil.unlockScreenOrientation(BaseWebviewPronEvalActivity.this);	// 스크린 회전방향 잠김 해제

				}  });
			popupWindow.update();

		}
	}

	/**
	 * 발음평가 레이어 팝업 띄우기
	 */
	private void showPronEvalPopupLayer() {
		
		// On Marshmallow or later without the microphone permission, this asks for it with request
		// code 111 and opens nothing; the overlay opens on a later request once the permission is
		// granted.
		if (CommonUtil.isOrGreaterThanMarshmallow() && ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 111);
		} else if (popupWindow == null || !popupWindow.isShowing()) {
			removedViews = new ArrayList<ImageView>();
			initVoiceForm(); // 레이어 초기화
		}
	}
	
	/**
	 * 발음평가 핸들러
	 *
	 */
	@SuppressWarnings("deprecation")
	private class pronEvalHandler extends Handler {

		/**
		 * Synchronized, and called directly by the recorder's WeakHandler callback rather than
		 * through this handler's own queue.
		 */
		@Override
		public synchronized void handleMessage(Message msg) {
			
			switch (msg.what) {
			case PRON_EVAL_AUDIO_RECORDING: 
				
				// Needs an active activity and a strip with bars; otherwise the level update is
				// dropped and recording is stopped.
				if (isActiving&& speech_rec_voice_form_ll.getChildCount() > 1)
				{
					// The Double level is cut toward zero, so 57.9 becomes 57.
					int voiceDecibels =((Double) msg.obj).intValue();
					
					// Removing index 1 keeps child 0 and shifts the bars left, so the strip
					// scrolls like a meter.
					speech_rec_voice_form_ll.removeViewAt(1);// 가장 오래된 음파 뷰 제거

					ImageView ivtest = (ImageView) LayoutInflater
							.from(mContext).inflate(
									R.layout.img_voice_item, null);
					// Unlike the 2 by 50 dp placeholders, new bars wrap their content, so each
					// bar's size follows its drawable.
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.setMargins(CommonUtil.dip2px(mContext, 1), 0, 0, 0);
					ivtest.setLayoutParams(params);

					// Below 50 gives dot_01, each whole step from 50 to 67 moves one drawable
					// higher, and 68 or more gives dot_20. For example, 57 falls in [startNum+7,
					// startNum+8) and gets img_dot_09. Every integer hits exactly one branch, so
					// one bar is always added.
					int startNum = 50;// 음파분석 dot 그리기 시작 벨류

					if (voiceDecibels < startNum)
					{
						ivtest.setImageResource(R.drawable.img_dot_01);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum <= voiceDecibels
							&& voiceDecibels < startNum + 1)
					{
						ivtest.setImageResource(R.drawable.img_dot_02);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 1 <= voiceDecibels
							&& voiceDecibels < startNum + 2)
					{
						ivtest.setImageResource(R.drawable.img_dot_03);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 2 <= voiceDecibels
							&& voiceDecibels < startNum + 3)
					{
						ivtest.setImageResource(R.drawable.img_dot_04);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 3 <= voiceDecibels
							&& voiceDecibels < startNum + 4)
					{
						ivtest.setImageResource(R.drawable.img_dot_05);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 4 <= voiceDecibels
							&& voiceDecibels < startNum + 5)
					{
						ivtest.setImageResource(R.drawable.img_dot_06);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 5 <= voiceDecibels
							&& voiceDecibels < startNum + 6)
					{
						ivtest.setImageResource(R.drawable.img_dot_07);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 6 <= voiceDecibels
							&& voiceDecibels < startNum + 7)
					{
						ivtest.setImageResource(R.drawable.img_dot_08);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 7 <= voiceDecibels
							&& voiceDecibels < startNum + 8)
					{
						ivtest.setImageResource(R.drawable.img_dot_09);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 8 <= voiceDecibels
							&& voiceDecibels < startNum + 9)
					{
						ivtest.setImageResource(R.drawable.img_dot_10);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 9 <= voiceDecibels
							&& voiceDecibels < startNum + 10)
					{
						ivtest.setImageResource(R.drawable.img_dot_11);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 10 <= voiceDecibels
							&& voiceDecibels < startNum + 11)
					{
						ivtest.setImageResource(R.drawable.img_dot_12);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 11 <= voiceDecibels
							&& voiceDecibels < startNum + 12)
					{
						ivtest.setImageResource(R.drawable.img_dot_13);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 12 <= voiceDecibels
							&& voiceDecibels < startNum + 13)
					{
						ivtest.setImageResource(R.drawable.img_dot_14);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 13 <= voiceDecibels
							&& voiceDecibels < startNum + 14)
					{
						ivtest.setImageResource(R.drawable.img_dot_15);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 14 <= voiceDecibels
							&& voiceDecibels < startNum + 15)
					{
						ivtest.setImageResource(R.drawable.img_dot_16);
						speech_rec_voice_form_ll.addView(ivtest);
					}else if (startNum + 15 <= voiceDecibels
							&& voiceDecibels < startNum + 16)
					{
						ivtest.setImageResource(R.drawable.img_dot_17);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 16 <= voiceDecibels
							&& voiceDecibels < startNum + 17)
					{
						ivtest.setImageResource(R.drawable.img_dot_18);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 17 <= voiceDecibels
							&& voiceDecibels < startNum + 18)
					{
						ivtest.setImageResource(R.drawable.img_dot_19);
						speech_rec_voice_form_ll.addView(ivtest);
					} else if (startNum + 18 <= voiceDecibels)
					{
						ivtest.setImageResource(R.drawable.img_dot_20);
						speech_rec_voice_form_ll.addView(ivtest);
					}

					// After one removal and one addition the children are 0 to 90, so index 90 is
					// the bar just added.
					ImageView iv = (ImageView) speech_rec_voice_form_ll
							.getChildAt(90);
					removedViews.add(iv);  
				} else

					AudioRecordCreator.getInstance().stopRecordAndPronEval();

				break;
				
			// Clears the previous summary except its first child, then shows the progress bar and
			// the analysing title.
			case PORN_EVAL_AUDIO_RECORD_FINISH:	// 녹음이 끝났음
				
				if(isActiving) {
					
				if (speech_rec_voice_form_end_ll.getChildCount() > 1)
					speech_rec_voice_form_end_ll.removeViews(1, speech_rec_voice_form_end_ll.getChildCount()-1);

				speech_rec_voice_form_pb.setVisibility(View.VISIBLE);
				speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer02);	// '분석 중' 큰 마이크
				
				// The summary is built and shown only for more than 150 bars; with 150 or fewer
				// the live strip stays visible. The scale is 150 divided by the count, so 300 bars
				// give 0.5 and each bitmap is halved in both directions.
				if (removedViews.size() > 150)	{// 	음파분석뷰의 Item이 150개 이상일때 압축시켜서 보여준다.

					float scale = (float) 150
							/ (float) removedViews.size();
					Matrix matrix = new Matrix();
					matrix.postScale(scale, scale);
					for (final ImageView view : removedViews) {

						Drawable tempDra = view.getDrawable();
						BitmapDrawable db = (BitmapDrawable) tempDra; // 이미지를 수신하지 않고 안드로이드에서 처리하는  dot 일경우 캐스팅 에러 남.
						Bitmap bm = db.getBitmap();
						// A bar with a null or empty bitmap is skipped, and a failure while
						// copying one bitmap skips only that bar.
						if (bm!=null&&bm.getWidth() > 0 && bm.getHeight() > 0) 
						try {
							Bitmap newbm = Bitmap.createBitmap(bm, 0,
									0, bm.getWidth(),
									bm.getHeight(), matrix, true);

							ImageView tempView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.img_voice_item, null);
							tempView.setImageBitmap(newbm);
							speech_rec_voice_form_end_ll.addView(tempView);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					speech_rec_voice_form_ll.setVisibility(View.GONE);
					speech_rec_voice_form_end_ll.setVisibility(View.VISIBLE);
				}


				}

				break;
			// Does not close the popup; the result goes to the page as the only reaction.
			case PRON_EVAL_SUCCESS:	// 발음 평가 성공
				String evalResultStr = msg.obj.toString(); 
								
				LogUtil.d(evalResultStr);
				// quote turns the result into an escaped JavaScript string literal, so {"a":1}
				// arrives as the string "{\"a\":1}" rather than as an object.
				mWebview.loadUrl("javascript:showPronResult(" + JSONObject.quote(evalResultStr) +")");
								
				break;
				
			// Recording stops even when inactive; the dialog shows only while active, and its
			// button closes the overlay.
			case PRON_EVAL_NETWORK_ERROR:	// 네트워크 에러
				
				AudioRecordCreator.getInstance().stopRecordAndPronEval();
				
				if (isActiving) {

					AlertDialog noNetWorkDialog = new AlertDialog.Builder(mContext).create();

					String speech_rec_no_network_error_title = getResources().getString(R.string.speech_rec_no_network_error_title);
					String speech_rec_no_network_error_content = getResources().getString(R.string.speech_rec_no_network_error_content);
					String speech_rec_network_error_sure_btn = getResources().getString(R.string.speech_rec_error_sure_btn);

					noNetWorkDialog.setTitle(speech_rec_no_network_error_title);
					noNetWorkDialog.setMessage(speech_rec_no_network_error_content);
					noNetWorkDialog.setButton(DialogInterface.BUTTON_POSITIVE , speech_rec_network_error_sure_btn,
							new DialogInterface.OnClickListener() {

						public void onClick(
								DialogInterface dialog,
								int which) {

							// Dismissing runs the popup's dismiss listener, which unlocks
							// orientation and resets the strips.
							popupWindow.dismiss();

						}
					});

					noNetWorkDialog.show();

				}
				
				break;
			// Closes the overlay before telling the page the evaluation failed.
			case PRON_EVAL_AUDIO_EVAL_ERROR:	// 발음 평가 에러
				
				if (isActiving) {

					popupWindow.dismiss();

					// 문제되는 결과값
					String resultJsonStr = "{\"resultScore\": \"0\", \"resultStatus\": \"1\"}";
					// Unlike the success branch, this passes an object literal, not a quoted
					// string, with score 0 and status 1.
					mWebview.loadUrl("javascript:showPronResult("+resultJsonStr+")"); 
				}
				
				break;
			// The recorder is stopped first; the retry dialog appears only while the overlay shows
			// and the activity is active.
			case PRON_EVAL_AUDIO_RECORD_ERROR:	// 오디오 녹음 실패
				
				AudioRecordCreator.getInstance().stopRecordAndPronEval();
				
				if (popupWindow.isShowing() && isActiving) {

					AlertDialog srErroralert = new AlertDialog.Builder(mContext).create();

					String speech_rec_error_title = getResources().getString(R.string.speech_rec_error_title);
					
					String speech_rec_error_content = getResources().getString(R.string.speech_rec_error_content);
					
					String speech_rec_error_sure_btn = getResources().getString(R.string.speech_rec_error_sure_btn);

					srErroralert.setTitle(speech_rec_error_title);
					srErroralert.setMessage(speech_rec_error_content);
					srErroralert.setButton(DialogInterface.BUTTON_POSITIVE , speech_rec_error_sure_btn,
							new DialogInterface.OnClickListener() {

						public void onClick(
								DialogInterface dialog,
								int which) {

							// Retry repeats initVoiceForm's strip setup (90 placeholders after
							// child 0) and restarts recording with the same stored parameters.
							removedViews.clear();

							if (speech_rec_voice_form_ll.getChildCount() > 1)
								speech_rec_voice_form_ll.removeViews(1, speech_rec_voice_form_ll.getChildCount()-1);

							for (int i = 0; i < 90; i++)
							{
								ImageView ivtest = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.img_voice_item, null);
								LayoutParams params = new LayoutParams(CommonUtil.dip2px(mContext, 2),CommonUtil.dip2px(mContext, 50));
								params.setMargins(CommonUtil.dip2px(mContext, 1), 0, 0, 0);
								ivtest.setLayoutParams(params);
								speech_rec_voice_form_ll.addView(ivtest);

							}
							
							AudioRecordCreator.getInstance().startRecordAndPronEval(postReqParams4PronEval);
						}
					});

					srErroralert.show();

					// Puts the overlay back in its recording state behind the dialog.
					speech_rec_voice_form_pb.setVisibility(View.GONE);
					speech_rec_title_iv.setImageResource(R.drawable.title_voice_layer01);
					speech_rec_voice_form_ll.setVisibility(View.VISIBLE);
					speech_rec_voice_form_end_ll.setVisibility(View.GONE);

				}
				
				break;
				
			// Closes the overlay on request; the dismiss listener then stops the recorder.
			case PRON_EVAL_AUDIO_RECORD_LAYER_HIDE:
				
				if(isActiving && popupWindow != null && popupWindow.isShowing() ) {

					popupWindow.dismiss();
				}
				
				break;
			default:
				break;
			}
		}

	}
}
